package com.example.cleanassistant.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.update.UpdateChecker;

/**
 * Started at launch: runs the update check, then stops.
 */
public class CoreService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new UpdateChecker().execute();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
