/*
 * Lists the packages of other running processes and sums the size of files with given extensions.
 * The sum takes its files from StorageScanner under SizeFormatter's path and filters them through
 * hasExtension.
 */
package app.clean.core.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProcessUtil {

    /**
     * The packages of the running processes, other than this app's.
     */
    public static List<String> getBackgroundPackages(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<String> packages = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null; the caller then gets an empty list.
        if (processes == null) {
            return packages;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
                // A package hosted in several processes is added once, at its first sighting;
                // contains keeps that order but scans the list each time.
                if (!pkg.equals(context.getPackageName()) && !packages.contains(pkg)) {
                    packages.add(pkg);
                }
            }
        }
        return packages;
    }

    /**
     * The size of the files under path (relative: under external storage) whose extension is
     * one of extensions.
     */
    public static long getSizeByExtensions(String path, String... extensions) {
        long size = 0;
        for (File file : StorageScanner.listFiles(SizeFormatter.resolve(path))) {
            if (hasExtension(file, extensions)) {
                size += file.length();
            }
        }
        return size;
    }

    public static boolean hasExtension(File file, String... extensions) {
        // Only the file name is lower-cased, so extensions must be given in lower case: IMG.JPG
        // matches jpg but not JPG.
        String name = file.getName().toLowerCase();
        for (String extension : extensions) {
            // The dot keeps a.xapk from matching apk. With no extensions the result is false.
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }
}
