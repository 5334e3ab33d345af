/*
 * Helpers for installing and opening app packages. installApk and isApkReady derive the APK path
 * from the title in the same way, under the app's external Downloads directory, so a file saved
 * under that name can be found again. DownloadRecords decides whether that file counts as
 * complete.
 */
package app.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import app.AppHolder;
import app.common.DownloadRecords;

import java.io.File;

public class ApkUtils {

    public static boolean isInstalled(Context ctx, String packageName) {
        if (packageName == null || packageName.isEmpty())
            return false;
        PackageInfo packageInfo = null;
        try {
            // An unknown package throws here; the exception is swallowed and leaves packageInfo
            // null, so the method returns false.
            packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean installApk(Context ctx, String title) {
        String fileName = FileNames.toFileName(title) + ".apk";
        File file = new File(AppHolder.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                data = FileProvider.getUriForFile(ctx, AppHolder.getContext().getPackageName() + ".fileprovider", file);
                // NEW_TASK lets this start from a Context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(data, "application/vnd.android.package-archive");

            } else {
                data = Uri.fromFile(file);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
            return true;
        }
        return false;
    }

    public static boolean isApkReady(String title) {

        String fileName = FileNames.toFileName(title) + ".apk";
        File file = new File(AppHolder.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        // Both must hold: the file exists and the download record marks this title as downloaded.
        if (file.exists())
        return DownloadRecords.getInstance().isDownloaded(title);
        else
            return false;
    }

    public static void launchApp(Context ctx, String packageName) {
        PackageManager packageManager = ctx.getPackageManager();
        // Null when the package is missing or has no launcher activity; then nothing is started.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) ctx.startActivity(intent);
    }
}
