/*
 * Starts the download service with the URL as intent data and the title as the "title" extra.
 */
package app.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sdk.download.DownloadService;

public class DownloadLauncher {

    public static void startDownload(Context ctx, String downloadUrl, String title) {
        Intent intent = new Intent(ctx, DownloadService.class);
        intent.putExtra("title", title);
        intent.setData(Uri.parse(downloadUrl));
        ctx.startService(intent);
    }


    public static void startDownloadAndInstall(Context ctx, String downloadUrl, String title,boolean isInstall) {
        // A null or empty URL returns before any service is started.
        if (TextUtils.isEmpty(downloadUrl)){
            return;
        }
        Intent intent = new Intent(ctx, DownloadService.class);
        intent.putExtra("title", title);
        // Only this method sends "isInstall"; startDownload leaves the extra out.
        intent.putExtra("isInstall", isInstall);
        intent.setData(Uri.parse(downloadUrl));
        ctx.startService(intent);
    }
}
