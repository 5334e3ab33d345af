/*
 * Stores three on/off choices in the private settings preferences file, each false until set. The
 * shared instance is made on first use and needs AppHolder.init to have run, or reading the
 * context fails.
 */
package app.clean.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppHolder;

/**
 * The user's choices: the agreement, the floating window and the lock screen.
 */
public class AppSettings {
    public static AppSettings instance;
    public SharedPreferences prefs;

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public AppSettings() {
        prefs = AppHolder.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean isAgreed() {
        return prefs.getBoolean("agreed", false);
    }

    public void setAgreed() {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees true.
        prefs.edit().putBoolean("agreed", true).apply();
    }

    public boolean isFloatWindowEnabled() {
        return prefs.getBoolean("floatWindow", false);
    }

    public void setFloatWindowEnabled(boolean enabled) {
        prefs.edit().putBoolean("floatWindow", enabled).apply();
    }

    public boolean isLockEnabled() {
        return prefs.getBoolean("lock", false);
    }

    public void setLockEnabled(boolean enabled) {
        prefs.edit().putBoolean("lock", enabled).apply();
    }
}
