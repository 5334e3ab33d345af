/*
 * Robolectric tests for the splash screen's first-run agreement flow. assertExits installs a
 * temporary SecurityManager that turns System.exit into a thrown ExitCalled, so a screen that ends
 * the process can be tested without stopping the test JVM. It is shared with MainActivityTest.
 * launch builds the activity, gives it window focus and drains the looper, which is when the
 * splash is expected to start its services and show the dialog. The tests cover the links in the
 * agreement text, refusal, acceptance, and a second launch that goes straight to the main screen.
 */
package com.example.cleanassistant.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.example.cleanassistant.R;
import com.example.cleanassistant.service.CleanerService;
import com.example.cleanassistant.service.CoreService;
import com.example.cleanassistant.ui.mine.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import app.clean.core.util.AppSettings;
import lib.sdk.CleanupManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * It extends SecurityException so it can be thrown from checkExit and travel out of
     * System.exit to the catch in assertExits.
     */
    static class ExitCalled extends SecurityException {
    }

    /** Runs action and asserts that it ended the process (System.exit), which is trapped. */
    static void assertExits(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        // The empty checkPermission lets every other check pass, including the restore in finally.
        // Only exit is blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
        try {
            action.run();
            // fail throws AssertionError, which the ExitCalled catch does not swallow.
            fail("the process was not ended");
        } catch (ExitCalled expected) {
            // ended
        } finally {
            // Restores the earlier manager whether or not the action exited.
            System.setSecurityManager(old);
        }
    }

    @Before
    public void setUp() {
        // Clears the stored agreement and the cleanup manager so every test starts as a first
        // launch.
        AppSettings.instance = null;
        CleanupManager.instance = null;
    }

    private SplashActivity launch() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash reacts to gaining focus, and idle runs the work that posts.
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void clickSpan(TextView text, int start) {
        Spanned spanned = (Spanned) text.getText();
        // Clicks the first clickable span covering the character at start. It throws if no span
        // covers that character.
        spanned.getSpans(start, start + 1, ClickableSpan.class)[0].onClick(text);
    }

    @Test
    public void firstLaunchStartsTheServicesAndShowsTheAgreement() {
        SplashActivity splash = launch();
        assertEquals(CoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(CleanerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(CleanupManager.get().started);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.textInfo);
        // Characters 103 to 108 hold the first linked title. The second link is clicked at 110.
        assertEquals("《用户协议》", text.getText().subSequence(103, 109).toString());
        clickSpan(text, 103);
        Intent agreement = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("http://app.example/youhua/agreement_service.html", agreement.getStringExtra("url"));
        // Resets the click guard so the second quick click is not ignored.
        splash.lastClickTime = 0;
        clickSpan(text, 110);
        assertEquals("http://app.example/youhua/agreement_Privacy.html",
                shadowOf(splash).getNextStartedActivity().getStringExtra("url"));

        // Refusing ends the process and stores no agreement.
        assertExits(() -> dialog.findViewById(R.id.agreement_no).performClick());
        assertFalse(AppSettings.getInstance().isAgreed());
    }

    @Test
    public void agreeStoresTheFlagAndALaterLaunchGoesStraightToMain() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreement_yes).performClick();
        assertTrue(AppSettings.getInstance().isAgreed());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ShadowDialog.reset();
        SplashActivity later = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        later.lastClickTime = 0;
        later.onWindowFocusChanged(false); // the focus going to MainActivity opens nothing more
        assertNull(shadowOf(later).getNextStartedActivity());
    }
}
