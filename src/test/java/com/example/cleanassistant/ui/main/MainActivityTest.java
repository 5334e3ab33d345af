/*
 * Robolectric tests for the main screen. Each test first clears the settings and update-cache
 * singletons and the static lock-screen flag, then marks the agreement as accepted. Tabs are
 * checked by looking up fragments tagged with their class name and testing whether they are added
 * and visible. The tests also cover the hint after a refused permission, the two-press back exit
 * trapped by assertExits, and services started from stored settings. The last test follows the
 * lock-screen service: screen off opens the cached page, and user present starts the service
 * again.
 */
package com.example.cleanassistant.ui.main;

import static com.example.cleanassistant.ui.main.SplashActivityTest.assertExits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.List;

import androidx.fragment.app.Fragment;

import com.example.cleanassistant.R;
import com.example.cleanassistant.service.WindowsService;
import com.example.cleanassistant.service.lock_screen.DisplayLockService;
import com.example.cleanassistant.ui.home.HomeFragment;
import com.example.cleanassistant.ui.mine.MyFragment;
import com.example.cleanassistant.ui.mine.WebActivity;
import com.example.cleanassistant.ui.news.News2Fragment;
import com.example.cleanassistant.ui.news.NewsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.clean.core.util.AppSettings;
import app.update.UpdateCache;
import lib.clean.core.lock.state.LockScreenState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PAGE = "http://app.example/youhua/show.html";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Nulling the singletons makes the next getInstance build fresh objects, so no stored
        // values leak between tests.
        AppSettings.instance = null;
        UpdateCache.instance = null;
        LockScreenState.enabled = false;
        AppSettings.getInstance().setAgreed();
    }

    private MainActivity start() {
        // setup runs create through resume. The idle then runs work those steps posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static boolean shown(MainActivity main, Class<?> page) {
        // Each fragment is looked up by its full class name as its tag.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(page.getName());
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    private static void select(MainActivity main, int item) {
        main.homeBottomTab.setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchBetweenHomeNewsAndMine() {
        MainActivity main = start();
        assertTrue(shown(main, HomeFragment.class));
        select(main, R.id.item_news);
        assertTrue(shown(main, NewsFragment.class));
        assertFalse(shown(main, HomeFragment.class));
        select(main, R.id.item_mine);
        assertTrue(shown(main, MyFragment.class));
        select(main, R.id.item_home);
        assertTrue(shown(main, HomeFragment.class));

        // Once a show page is cached, the news tab is expected to show News2Fragment instead of
        // NewsFragment.
        UpdateCache.getInstance(app).setUrlShow(PAGE);
        select(main, R.id.item_news);
        assertTrue(shown(main, News2Fragment.class));
    }

    @Test
    public void refusedPermissionShowsTheHintAndBackTwiceExits() throws Exception {
        MainActivity main = start();
        // A permission the manifest does not declare is refused without asking.
        List<String> declared = Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        assertTrue(declared.containsAll(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)));
        // Request code 1024 with a denied storage result is expected to show the permission hint
        // toast.
        main.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed, shows a hint and does not finish. The second press is
        // expected to end the process.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertExits(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    }

    @Test
    public void storedFloatingWindowFlagStartsTheWindow() {
        // The flag must be stored before start, since the service is expected to start during
        // launch.
        AppSettings.getInstance().setFloatWindowEnabled(true);
        start();
        assertEquals(WindowsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void cachedPageTurnsOnTheLockScreen() {
        UpdateCache.getInstance(app).setUrlShow(PAGE);
        start();
        assertTrue(LockScreenState.enabled);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DisplayLockService.class.getName(), service.getComponent().getClassName());

        // Starting the service with the intent MainActivity sent lets it react to the screen
        // broadcasts that follow.
        Robolectric.buildService(DisplayLockService.class, service).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        // Screen off opens the web screen with the cached page as its url extra.
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(PAGE, page.getStringExtra("url"));

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        // User present is expected to start the lock service again.
        assertEquals(DisplayLockService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
