/*
 * Carries the results of a storage scan, as final fields, from the thread that measured them into
 * one call of CleanFileActivity.showSizes. The constructor only stores its values. run first
 * checks the activity's state and leaves the activity untouched when it is finishing or destroyed.
 */
package common.clean.app.ui.home.screen;

import com.example.cleanassistant.ui.home.ui.CleanFileActivity;

/**
 * Hands the sizes a background scan found to CleanFileActivity.showSizes on the main thread,
 * unless the screen has been left.
 */
public class ShowSizesRunnable implements Runnable {
    /**
     * The screen to update. This runnable holds it for as long as it is queued, even after the
     * screen has closed.
     */
    public final CleanFileActivity activity;
    public final long apkSize, musicSize, bigFileSize, videoSize, latelyFileSize;
    public final long qqPhoto, qqCache, qqFile, qqAudio, qqVideo, wxCache, wxAudio, wxVideo;
    public final long totalStorage, freeStorage;

    /**
     * Only stores the values; nothing is read or computed until run.
     */
    public ShowSizesRunnable(CleanFileActivity activity, long apkSize, long musicSize, long bigFileSize,
                             long videoSize, long latelyFileSize, long qqPhoto, long qqCache, long qqFile,
                             long qqAudio, long qqVideo, long wxCache, long wxAudio, long wxVideo,
                             long totalStorage, long freeStorage) {
        this.activity = activity;
        this.apkSize = apkSize;
        this.musicSize = musicSize;
        this.bigFileSize = bigFileSize;
        this.videoSize = videoSize;
        this.latelyFileSize = latelyFileSize;
        this.qqPhoto = qqPhoto;
        this.qqCache = qqCache;
        this.qqFile = qqFile;
        this.qqAudio = qqAudio;
        this.qqVideo = qqVideo;
        this.wxCache = wxCache;
        this.wxAudio = wxAudio;
        this.wxVideo = wxVideo;
        this.totalStorage = totalStorage;
        this.freeStorage = freeStorage;
    }

    @Override
    public void run() {
        // A screen left before the scan ends has its views unbound.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Reached only after the state check above, so showSizes is called on a screen that is
        // still live.
        activity.showSizes(apkSize, musicSize, bigFileSize, videoSize, latelyFileSize, qqPhoto, qqCache,
                qqVideo, qqFile, qqAudio, wxCache, wxAudio, wxVideo, totalStorage, freeStorage);
    }
}
