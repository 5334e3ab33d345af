package com.example.cleanassistant.service.lock_screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import lib.clean.core.lock.state.LockScreenState;

/**
 * On unlock (USER_PRESENT) starts DisplayLockService again while the lock screen is on.
 */
public class RestartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!LockScreenState.enabled) {
            return;
        }
        Intent service = new Intent(context, DisplayLockService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }
}
