package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppHolder;

/**
 * The titles whose download has finished.
 */
public class DownloadRecords {
    public static DownloadRecords instance;
    public SharedPreferences prefs;

    public static synchronized DownloadRecords getInstance() {
        if (instance == null) {
            instance = new DownloadRecords();
        }
        return instance;
    }

    public DownloadRecords() {
        prefs = AppHolder.getContext().getSharedPreferences("downloads", Context.MODE_PRIVATE);
    }

    public boolean isDownloaded(String title) {
        return prefs.getBoolean(title, false);
    }

    public void setDownloaded(String title) {
        prefs.edit().putBoolean(title, true).apply();
    }
}
