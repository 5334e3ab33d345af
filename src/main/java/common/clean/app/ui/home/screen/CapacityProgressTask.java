package common.clean.app.ui.home.screen;

import com.example.cleanassistant.ui.home.ui.CleanFileActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Each run moves the ring and its number one percent up, on the main thread; at the used
 * percentage, or once its activity is finishing or destroyed, it cancels its timer.
 */
public class CapacityProgressTask extends TimerTask {
    public final CleanFileActivity activity;
    public final double percent;
    public final Timer timer;
    public int progress;

    public CapacityProgressTask(CleanFileActivity activity, double percent, Timer timer) {
        this.activity = activity;
        this.percent = percent;
        this.timer = timer;
    }

    @Override
    public void run() {
        if (progress >= (int) percent) {
            timer.cancel();
            return;
        }
        int value = ++progress;
        activity.runOnUiThread(() -> {
            // A screen left before the ring is full has its views unbound.
            if (activity.isFinishing() || activity.isDestroyed()) {
                timer.cancel();
                return;
            }
            activity.progressCir.setProgress(value);
            activity.progressTv.setText(String.valueOf(value));
        });
    }
}
