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
        if (processes == null) {
            return packages;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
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
        return sizeByExtensions(SizeFormatter.resolve(path), extensions);
    }

    private static long sizeByExtensions(File file, String... extensions) {
        File[] children = file.listFiles();
        if (children == null) {
            String name = file.getName().toLowerCase();
            for (String extension : extensions) {
                if (file.isFile() && name.endsWith("." + extension)) {
                    return file.length();
                }
            }
            return 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeByExtensions(child, extensions);
        }
        return size;
    }
}
