/*
 * Robolectric tests for the home fragment inside MainActivity. Each test resets the singletons,
 * fixes memory at 1 GB free of 4 GB, and registers storage figures for the data and external
 * directories. The tests check the shown percentages, the one-tap clean, the update dialog built
 * from UpdateCache, and the entry buttons. A custom ActivityManager shadow makes each kill free
 * 300 KB, so the clean reports a known amount. The entry buttons must ask for usage access while
 * it is denied and open their own screens once it is allowed.
 */
package com.example.cleanassistant.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.example.cleanassistant.R;
import com.example.cleanassistant.ui.home.ui.AutoStartManageActivity;
import com.example.cleanassistant.ui.home.ui.CleanFileActivity;
import com.example.cleanassistant.ui.home.ui.CleanOkActivity;
import com.example.cleanassistant.ui.home.ui.MemoryCleanActivity;
import com.example.cleanassistant.ui.home.ui.RepeatFileActivity;
import com.example.cleanassistant.ui.home.ui.RubbishCleanActivity;
import com.example.cleanassistant.ui.home.ui.SoftwareManageActivity;
import com.example.cleanassistant.ui.main.MainActivity;
import com.sdk.download.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import app.clean.core.util.AppSettings;
import app.update.UpdateCache;
import app.update.UpdateData;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeFragmentTest.FreeingActivityManager.class)
public class HomeFragmentTest {
    private static final long GB = 1024L * 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();

    /** Killing a process frees 300 KB, as the system would report afterwards. */
    @Implements(ActivityManager.class)
    public static class FreeingActivityManager extends ShadowActivityManager {
        /**
         * Calls the standard shadow first so the killed package is still recorded, then raises
         * available memory by 300 × 1024 bytes.
         */
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            super.killBackgroundProcesses(packageName);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            getMemoryInfo(info);
            info.availMem += 300 * 1024;
            setMemoryInfo(info);
        }
    }

    @Before
    public void setUp() {
        // Clearing the cached singletons makes each test build fresh settings and update data,
        // instead of inheriting them from an earlier test.
        UpdateCache.instance = null;
        AppSettings.instance = null;
        // Records agreement before MainActivity is built, as every test here expects to reach the
        // home fragment directly.
        AppSettings.getInstance().setAgreed();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 1 GB free of 4 GB gives 75% used and 25% remaining, the figures the first test expects.
        info.availMem = GB;
        info.totalMem = 4 * GB;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(info);
        // Arguments are total, free and available blocks. The data directory has 40 of 100 blocks
        // available and external storage has 0 of 100, so 160 of 200 blocks are used, which is
        // 80%.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 40, 40);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
    }

    private HomeFragment start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities(); // the startup permission request
        // The fragment is looked up by the tag MainActivity gives it, its class name.
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
    }

    private static void idle(long millis) throws InterruptedException {
        // The real sleep lets background work finish before idle runs whatever it posted to the
        // main looper.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent click(HomeFragment home, int id) throws InterruptedException {
        // Resetting lastClickTime before every click means the fragment's click-time check sees
        // each click from the same starting point, so back-to-back clicks are not dropped.
        home.lastClickTime = 0;
        home.rootView.findViewById(id).performClick();
        idle(0);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void showsMemoryAndStorageFromTheSystem() {
        HomeFragment home = start();
        // The figures come from the 1 GB available and 4 GB total set in setUp.
        assertEquals("75%", home.progress.getText().toString());
        assertEquals("1GB/4GB", home.capacity.getText().toString());
        assertEquals("内存剩余 25%", home.memory_tv.getText().toString());
        assertEquals("存储已用 80%", home.file_tv.getText().toString());
    }

    @Test
    public void oneTapCleanKillsOtherPackagesAndOpensTheResult() throws Exception {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // The running process lists both this app and another package; only the other one may be
        // killed.
        process.pkgList = new String[]{app.getPackageName(), "com.other.app"};
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(java.util.Collections.singletonList(process));
        HomeFragment home = start();

        home.clean.performClick();
        // The shadow remembers the last package passed to killBackgroundProcesses.
        assertEquals("com.other.app", ((ShadowActivityManager) Shadow.extract(am)).getBackgroundPackage());
        Intent result = null;
        // Polls at most 40 times, about 25 ms apart, for the result screen that the clean starts
        // asynchronously.
        for (int i = 0; i < 40 && result == null; i++) {
            idle(25);
            result = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(CleanOkActivity.class.getName(), result.getComponent().getClassName());
        // The freed size is the 300 KB added by FreeingActivityManager for the single killed
        // package.
        assertEquals("300KB", result.getStringExtra("size"));
    }

    @Test
    public void newerCachedUpdateShowsTheDialogAndItsButtonDownloads() {
        UpdateCache cache = UpdateCache.getInstance(app);
        UpdateData data = new UpdateData();
        // The test expects version "1" to show no dialog and version "2" to show one.
        data.newVersion = "1";
        cache.setUpdateData(data);
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        data.newVersion = "2";
        data.title = "清理助手 1.1";
        // Entries separated by semicolons must appear as separate lines in the dialog message.
        data.updateVersionInfo = "优化清理速度;修复已知问题";
        cache.setUpdateData(data);
        cache.setUploadUrl("http://updates.example/apk/cleanassistant.apk");
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("清理助手 1.1", shadowOf(dialog).getTitle().toString());
        assertEquals("优化清理速度\n修复已知问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // The positive button hands the cached upload URL to DownloadService as the intent data.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://updates.example/apk/cleanassistant.apk", download.getDataString());

        cache.setForce(true); // a forced update can't be put off
        start();
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void entriesOpenTheirScreensAndAskForUsageAccess() throws Exception {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With usage stats access denied, the rubbish and software entries must open the usage
        // access settings instead of their screens.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        HomeFragment home = start();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, click(home, R.id.app_rublish_clean).getAction());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, click(home, R.id.app_software_manage).getAction());
        // Denied entries start only the settings screen, not the feature screen as well.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once access is allowed, each entry must open its own activity.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertEquals(RubbishCleanActivity.class.getName(), click(home, R.id.app_rublish_clean).getComponent().getClassName());
        assertEquals(SoftwareManageActivity.class.getName(), click(home, R.id.app_software_manage).getComponent().getClassName());
        assertEquals(MemoryCleanActivity.class.getName(), click(home, R.id.app_memory_clean).getComponent().getClassName());
        assertEquals(CleanFileActivity.class.getName(), click(home, R.id.app_file_clean).getComponent().getClassName());
        assertEquals(AutoStartManageActivity.class.getName(), click(home, R.id.similar_picture).getComponent().getClassName());
        assertEquals(RepeatFileActivity.class.getName(), click(home, R.id.duplicate_file).getComponent().getClassName());
    }
}
