/*
 * Hosts the settings fragment in a plain AppCompatActivity and checks its floating window and lock
 * switches against the overlay permission, the device brand and the flags kept in AppSettings. It
 * also checks which activity or service each row or switch starts. ShadowSettings and ShadowBuild
 * fix the permission and brand before show. The host's shadow records the intents started,
 * including those for a result, which receiveResult then answers. freshSettings drops the
 * AppSettings singleton before each test so getInstance builds a new one.
 */
package com.example.cleanassistant.ui.mine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.clean.core.util.AppSettings;

import com.example.cleanassistant.R;
import com.example.cleanassistant.service.WindowsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    private MyFragment fragment;
    private ShadowActivity activity;
    /**
     * The application shadow records services started and stopped, which the window switch tests
     * read in order.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void freshSettings() {
        AppSettings.instance = null;
    }

    private void show() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new MyFragment();
        // commitNow adds the fragment synchronously, so its views and switches exist when show
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        activity = shadowOf(host);
    }

    private void click(int id) {
        // Zeroing lastClickTime before each click keeps the fragment's time check from dropping
        // clicks that follow one another in one test.
        fragment.lastClickTime = 0;
        fragment.rootView.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsVersionAndStoredSwitches() {
        // The flag is set before show, so the checked switch must come from the stored flag when
        // the view is built.
        AppSettings.getInstance().setFloatWindowEnabled(true);
        show();
        assertEquals("v1.0", fragment.version.getText().toString());
        assertTrue(fragment.openWindows.isChecked());
        // The lock flag was never set, so its switch starts unchecked.
        assertFalse(fragment.openLock.isChecked());
    }

    @Test
    public void windowSwitchStartsAndStopsServiceAndStoresFlag() {
        ShadowSettings.setCanDrawOverlays(true);
        show();
        // With the overlay permission granted, the first click starts WindowsService and stores
        // the flag. The second click stops the service, starts nothing and clears the flag.
        fragment.openWindows.performClick();
        assertEquals(WindowsService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertTrue(AppSettings.getInstance().isFloatWindowEnabled());

        fragment.openWindows.performClick();
        assertEquals(WindowsService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertNull(app.getNextStartedService());
        assertFalse(AppSettings.getInstance().isFloatWindowEnabled());
    }

    @Test
    public void withoutPermissionAsksForItAndRefusalTurnsSwitchesOff() {
        ShadowSettings.setCanDrawOverlays(false);
        show();
        // Without the permission the click opens the system overlay settings for this package, for
        // a result, and starts no service while waiting.
        fragment.openWindows.performClick();
        Intent asked = activity.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals("package:com.example.cleanassistant", asked.getDataString());
        assertNull(app.getNextStartedService());

        // A refused result shows the failure toast, turns both switches off and leaves the window
        // flag false.
        activity.receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals("权限授予失败，无法开启悬浮窗", ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.openWindows.isChecked());
        assertFalse(fragment.openLock.isChecked());
        assertNull(app.getNextStartedService());
        assertFalse(AppSettings.getInstance().isFloatWindowEnabled());
    }

    @Test
    public void lockWaitsForTheOverlayPermissionAndItsRefusalAsksNoMore() {
        ShadowSettings.setCanDrawOverlays(false);
        ShadowBuild.setBrand("Xiaomi");
        show();
        // On Xiaomi the lock also needs the overlay permission, so only that request is made. The
        // app details page is not opened and the lock flag stays unset.
        fragment.openLock.performClick();
        Intent asked = activity.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertNull(activity.getNextStartedActivityForResult());
        assertFalse(AppSettings.getInstance().isLockEnabled());

        ShadowBuild.setBrand("OPPO");
        activity.receiveResult(asked, Activity.RESULT_CANCELED, null);
        // After the refusal the lock switch is unchecked and no further screen is requested.
        assertFalse(fragment.openLock.isChecked());
        assertNull(activity.getNextStartedActivityForResult());
    }

    @Test
    public void lockSwitchOnXiaomiOpensSettingsAndStoresFlagOtherBrandsStoreNothing() {
        ShadowSettings.setCanDrawOverlays(true);
        ShadowBuild.setBrand("Xiaomi");
        show();
        // With the permission and a Xiaomi brand, turning the lock on opens this app's details
        // settings. It also shows a toast whose custom view holds the open_xiaomi text, and stores
        // the lock flag.
        fragment.openLock.performClick();
        Intent settings = activity.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.cleanassistant", settings.getDataString());
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(fragment.getString(R.string.open_xiaomi), text.getText().toString());
        assertTrue(AppSettings.getInstance().isLockEnabled());

        ShadowBuild.setBrand("OPPO");
        // On another brand the click opens nothing and writes no flag, so the true stored before
        // is kept.
        fragment.openLock.performClick();
        assertNull(activity.getNextStartedActivity());
        assertTrue(AppSettings.getInstance().isLockEnabled());
    }

    @Test
    public void rowsOpenWebPagesStoreAndSettings() {
        show();
        // Each agreement row starts WebActivity with a url extra. Building that activity from the
        // same intent checks that it shows the row's title and loads exactly that URL.
        int[] rows = {R.id.user_agreement, R.id.privacy_policy};
        String[] titles = {"用户协议", "隐私政策"};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            Intent intent = activity.getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            assertEquals(titles[i], web.title.getText().toString());
            assertEquals(intent.getStringExtra("url"), shadowOf(web.webView).getLastLoadedUrl());
        }

        // The rating row opens the store page for this package through a market: URI.
        click(R.id.evaluation_and_scoring);
        Intent market = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.cleanassistant", market.getDataString());

        click(R.id.system_privacy_rights);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, activity.getNextStartedActivity().getAction());
    }
}
