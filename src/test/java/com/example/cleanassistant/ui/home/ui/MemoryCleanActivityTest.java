/*
 * Robolectric tests of the memory cleaning screen and the result screen it opens. The helpers
 * replace the memory figures and running processes on the shadow ActivityManager. They then sleep
 * in real time and drain the main looper, so that the activity's background and delayed work can
 * post its results before the checks run. The first test follows one full pass: the shown figures,
 * a refresh after memory changes, the kill on clean, back being held during the clean, and the
 * hand-off to the result screen. The second test checks the result text and the star button.
 */
package com.example.cleanassistant.ui.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MemoryCleanActivityTest {
    /**
     * Bytes in one gigabyte. GB is a long, so products such as 4 * GB stay in long arithmetic and
     * cannot overflow int.
     */
    private static final long GB = 1024L * 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Replaces the memory info the shadow ActivityManager reports, so later reads by the activity
     * see the new figures.
     */
    static void setMemory(Context context, long avail, long total) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = avail;
        info.totalMem = total;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /**
     * Fakes a single running process whose name is the first package and whose package list holds
     * every package given. At least one package is required, or packages[0] throws.
     */
    static void setProcesses(Context context, String... packages) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = packages[0];
        process.pkgList = packages;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Arrays.asList(process));
    }

    /**
     * The sleep gives work on other threads time to post back, and idle then runs whatever the
     * main looper has queued.
     */
    static void waitAndIdle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsRefreshesAndCleans() throws Exception {
        setMemory(app, GB, 4 * GB);
        setProcesses(app, "com.other.app", app.getPackageName());
        MemoryCleanActivity screen = Robolectric.buildActivity(MemoryCleanActivity.class).setup().get();
        waitAndIdle(100);
        // 1GB free of 4GB means 3GB is used, and 3/4 shows as 75%.
        assertEquals("1GB/4GB", screen.capacity.getText().toString());
        assertEquals("75%", screen.memoryTv.getText().toString());

        setMemory(app, 2 * GB, 4 * GB);
        // The wait is longer than a second so that at least one periodic refresh can run. 2GB free
        // of 4GB then reads as 50%.
        waitAndIdle(1100);
        assertEquals("50%", screen.memoryTv.getText().toString());

        screen.clean.performClick();
        // The shadow records the last package passed to a background kill. The app's own package
        // is listed second, so if it were killed too, it would be the recorded one instead.
        assertEquals("com.other.app", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .getBackgroundPackage());
        // While the clean is running, back is consumed (returns true) and does not close the
        // screen.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(screen.isFinishing());

        Intent result = null;
        // Polls up to 40 times at 25 ms each, about one second, and stops at the first started
        // activity.
        for (int i = 0; i < 40 && result == null; i++) {
            waitAndIdle(25);
            result = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(CleanOkActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("-1", result.getStringExtra("size"));
        assertTrue(screen.isFinishing());
        // With a new process list in place, a second clean would record the new package. The
        // unchanged package proves no second clean ran.
        setProcesses(app, "com.second.app");
        screen.clean.performClick(); // a second tap starts no second clean
        assertEquals("com.other.app", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .getBackgroundPackage());

        CleanOkActivity ok = Robolectric.buildActivity(CleanOkActivity.class, result).setup().get();
        assertEquals("内存已为最佳状态", ok.cleanOkSize.getText().toString());
    }

    @Test
    public void cleanOkShowsTheSizeAndTheStarOpensTheStorePage() {
        Intent intent = new Intent(app, CleanOkActivity.class).putExtra("size", "300MB");
        CleanOkActivity ok = Robolectric.buildActivity(CleanOkActivity.class, intent).setup().get();
        assertEquals("已为您释放300MB内存", ok.cleanOkSize.getText().toString());

        ok.findViewById(com.example.cleanassistant.R.id.star).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The star is expected to open the market details page for this app's own package with
        // ACTION_VIEW.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
    }
}
