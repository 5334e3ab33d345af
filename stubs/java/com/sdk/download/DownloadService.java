package com.sdk.download;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.common.DownloadRecords;
import app.install.ApkUtils;
import app.install.FileNames;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement for the download SDK's service, which no registry here serves: downloads the
 * intent's URL with OkHttp into the app's external Downloads folder as
 * FileNames.toFileName(title) + ".apk", records it in DownloadRecords and, with "isInstall",
 * starts the install.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(() -> {
            String title = intent.getStringExtra("title");
            File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(dir, FileNames.toFileName(title) + ".apk");
            Request request = new Request.Builder().url(intent.getData().toString()).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (response.isSuccessful()) {
                    dir.mkdirs();
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    DownloadRecords.getInstance().setDownloaded(title);
                    if (intent.getBooleanExtra("isInstall", false)) {
                        ApkUtils.installApk(this, title);
                    }
                }
            } catch (Exception e) {
                file.delete();
            }
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
