/*
 * Robolectric test of the floating memory overlay service. It feeds fake memory figures through
 * the ActivityManager shadow and checks that the overlay is added to the window manager with the
 * used-memory percentage. It then advances the looper by one refresh interval and checks that the
 * text is updated. A click on the overlay must start MemoryCleanActivity, and destroying the
 * service must remove the view.
 */
package com.example.cleanassistant.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;

import com.example.cleanassistant.ui.home.ui.MemoryCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WindowsServiceTest {

    /**
     * Replaces the memory info that the system service reports; the service reads these figures
     * the next time it refreshes.
     */
    private static void setMemory(long avail, long total) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = avail;
        info.totalMem = total;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(info);
    }

    @Test
    public void overlayShowsUsedMemoryRefreshesOpensMemoryCleanAndGoesOnDestroy() {
        // 250 available out of 1000 total means 750 used, so the label must read "75%".
        setMemory(250, 1000);
        ServiceController<WindowsService> controller = Robolectric.buildService(WindowsService.class).create();
        WindowsService service = controller.get();
        shadowOf(getMainLooper()).idle();
        // The window manager shadow records which views were added, so the test can check the
        // overlay without a real window.
        ShadowWindowManagerImpl windows = Shadow.extract(service.windowManager);
        assertTrue(windows.getViews().contains(service.floatView));
        assertEquals("75%", service.floatView.getText().toString());

        setMemory(500, 1000);
        // Advancing virtual time by exactly one refresh interval runs the service's next update:
        // 500 of 1000 available gives "50%".
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(WindowsService.REFRESH_INTERVAL));
        assertEquals("50%", service.floatView.getText().toString());

        service.floatView.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MemoryCleanActivity.class.getName(), open.getComponent().getClassName());
        // The started intent is launched and then torn down, so the screen must set up and destroy
        // cleanly when opened from the overlay.
        ActivityController<MemoryCleanActivity> screen = Robolectric.buildActivity(MemoryCleanActivity.class, open).setup();
        screen.destroy();

        // Destroying the service must take the overlay view back out of the window manager.
        controller.destroy();
        assertFalse(windows.getViews().contains(service.floatView));
    }
}
