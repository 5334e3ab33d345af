package com.example.cleanassistant.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

/**
 * Deletes the files and folders whose paths it is handed, off the UI thread, then stops.
 */
public class CleanerService extends Service {
    public static final String EXTRA_PATHS = "paths";

    public static void clean(Context context, ArrayList<String> paths) {
        context.startService(new Intent(context, CleanerService.class).putStringArrayListExtra(EXTRA_PATHS, paths));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started without paths (as at launch) it only stops.
        ArrayList<String> paths = intent.getStringArrayListExtra(EXTRA_PATHS);
        new Thread(() -> {
            if (paths != null) {
                for (String path : paths) {
                    delete(new File(path));
                }
            }
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
