/*
 * Robolectric tests for four tool screens and the cleaner service they hand work to. The screens
 * are rubbish cleaning, installed software, duplicate files and boot-time apps. The helpers
 * install fake packages into the shadow package manager and write real files under external
 * storage. The service is run with the exact intent a screen started, and each test waits until it
 * stops itself. waitUntil polls with real sleeps and looper idles until background scans fill the
 * adapters. row lays out a RecyclerView and finds a row by its shown name or path, which is how
 * the tests reach checkboxes and rows to click.
 */
package com.example.cleanassistant.ui.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cleanassistant.R;
import com.example.cleanassistant.service.CleanerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import lib.sdk.CleanupManager;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every file the tests write lives under this root.
     */
    private final File root = Environment.getExternalStorageDirectory();

    @Test
    public void rubbishListsCachesAndJunkThenCleansOnlyCheckedThroughCleanerService() throws Exception {
        // Alpha is installed, so its cache row is expected to show the label. com.example.gone is
        // never installed, so its row shows the package name.
        install("com.example.alpha", "Alpha", 0, false);
        File cache = write("Android/data/com.example.alpha/cache/img.bin", new byte[3072]);
        write("Android/data/com.example.gone/cache/a.bin", new byte[1024]);
        File log = write("Download/old.log", new byte[1024]);
        File apk = write("Download/setup.apk", new byte[2048]);
        // The mp3 is never listed. The total is 3072 + 1024 + 1024 + 2048 = 7168 bytes, which
        // shows as 7KB.
        File song = write("Music/song.mp3", new byte[512]);
        new File(root, "Empty").mkdirs();
        // Clears the singleton so no state from an earlier test carries into this scan.
        CleanupManager.instance = null;
        RubbishCleanActivity activity = Robolectric.buildActivity(RubbishCleanActivity.class).setup().get();
        waitUntil(() -> activity.fileAdapter.getItemCount() > 0);

        assertEquals("共发现垃圾 7KB", text(activity.total));
        assertEquals("3KB", text(row(activity.cacheRec, "Alpha").findViewById(R.id.size)));
        assertEquals("1KB", text(row(activity.cacheRec, "com.example.gone").findViewById(R.id.size)));
        // The three file rows are old.log, setup.apk and the Empty directory.
        assertEquals(3, activity.fileAdapter.getItemCount());
        assertEquals("2KB", text(row(activity.fileRec, "setup.apk").findViewById(R.id.size)));
        row(activity.fileRec, "Empty");

        // With nothing checked, clean starts no service and shows a toast.
        click(activity.findViewById(R.id.clean));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("请先勾选要处理的项", ShadowToast.getTextOfLatestToast());

        // A cache row is checked through its checkbox, and a file row is checked by clicking the
        // whole row.
        row(activity.cacheRec, "Alpha").findViewById(R.id.checkBox).performClick();
        row(activity.fileRec, "old.log").performClick();
        click(activity.findViewById(R.id.clean));
        Intent intent = shadowOf(app).getNextStartedService();
        // The cache row sends its cache directory, not the file inside it. Checked cache paths
        // come before file paths.
        assertEquals(Arrays.asList(cache.getParent(), log.getPath()), intent.getStringArrayListExtra(CleanerService.EXTRA_PATHS));
        assertEquals(1, activity.cacheAdapter.getItemCount());
        assertEquals(2, activity.fileAdapter.getItemCount());
        // The checked rows leave their lists: 7KB - 3KB - 1KB = 3KB.
        assertEquals("共发现垃圾 3KB", text(activity.total));

        runService(intent);
        assertFalse(cache.getParentFile().exists());
        assertFalse(log.exists());
        // Unchecked files survive the service run.
        assertTrue(apk.exists() && song.exists());
    }

    @Test
    public void cleanerServiceStartedWithoutPathsOnlyStops() throws Exception {
        File file = write("Download/old.log", new byte[10]);
        // An intent with no path list is expected to make the service stop without deleting
        // anything.
        runService(new Intent(app, CleanerService.class));
        assertTrue(file.exists());
    }

    @Test
    public void softwareListsUserAppsWithSizeAndLastUseAndUninstallsChecked() throws Exception {
        install("com.example.user", "User App", 0, false);
        install("com.example.sys", "System App", ApplicationInfo.FLAG_SYSTEM, false);
        StorageStats stats = new StorageStats();
        // 2 MiB of code plus 1 MiB of data, shown together as 3MB.
        stats.codeBytes = 2 << 20;
        stats.dataBytes = 1 << 20;
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, "com.example.user", Process.myUserHandle(), stats);
        long used = System.currentTimeMillis() - 86_400_000L;
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.user")
                        .setFirstTimeStamp(used - 1000).setLastTimeStamp(used).setLastTimeUsed(used).build());
        SoftwareManageActivity activity = Robolectric.buildActivity(SoftwareManageActivity.class).setup().get();
        waitUntil(() -> activity.adapter.getItemCount() > 0);

        // Only the user app counts. The FLAG_SYSTEM package is left out of the list.
        assertEquals("共 1 个应用", text(activity.total));
        View row = row(activity.rec, "User App");
        assertEquals("3MB", text(row.findViewById(R.id.size)));
        assertEquals("最近使用：" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(used)),
                text(row.findViewById(R.id.path)));

        // With nothing checked, uninstall starts nothing.
        click(activity.findViewById(R.id.uninstall));
        assertNull(shadowOf(app).getNextStartedActivity());
        row.findViewById(R.id.checkBox).performClick();
        click(activity.findViewById(R.id.uninstall));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals(Uri.parse("package:com.example.user"), intent.getData());
        // One checked app gives exactly one ACTION_DELETE request.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void repeatFilesGroupsEqualContentAndDeletesCheckedCopies() throws Exception {
        // The files sit in different folders. d.txt has the same length but differs in its last
        // byte, so size alone cannot put it in the group.
        File a = write("Download/a.txt", "hello world".getBytes());
        File b = write("Documents/b.txt", "hello world".getBytes());
        File c = write("c.txt", "hello world".getBytes());
        File other = write("d.txt", "hello worle".getBytes());
        RepeatFileActivity activity = Robolectric.buildActivity(RepeatFileActivity.class).setup().get();
        waitUntil(() -> activity.adapter.getItemCount() > 0);

        assertEquals("共 1 组重复文件", text(activity.total));
        // One header row plus the three matching files.
        assertEquals(4, activity.adapter.getItemCount());
        assertEquals("3 个相同文件", text(activity.rec.getLayoutManager().findViewByPosition(0).findViewById(R.id.path)));
        // The copy that names the group goes; the group then shows the name of one left.
        String named = text(activity.rec.getLayoutManager().findViewByPosition(0).findViewById(R.id.name));
        // Which copy names the group is not fixed, so the shown name is mapped back to its file.
        File gone = named.equals(a.getName()) ? a : named.equals(b.getName()) ? b : c;
        row(activity.rec, gone.getPath()).findViewById(R.id.checkBox).performClick();
        click(activity.findViewById(R.id.delete));

        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(Arrays.asList(gone.getPath()), intent.getStringArrayListExtra(CleanerService.EXTRA_PATHS));
        // The header row plus the two copies left.
        assertEquals(3, activity.adapter.getItemCount());
        // Lays the list out again so the view at position 0 shows the group's new binding.
        layout(activity.rec);
        assertNotEquals(named, text(activity.rec.getLayoutManager().findViewByPosition(0).findViewById(R.id.name)));

        runService(intent);
        assertFalse(gone.exists());
        // Only the checked copy is deleted. The other duplicates and the different file remain.
        assertEquals(3, Arrays.asList(a, b, c, other).stream().filter(File::exists).count());
    }

    @Test
    public void autoStartTabsListBootAppsByKindAndTapOpensSettings() throws Exception {
        // Only packages with a boot receiver appear. Quiet has none, so it is in neither tab.
        install("com.example.boot", "Boot User", 0, true);
        install("com.example.sysboot", "Boot System", ApplicationInfo.FLAG_SYSTEM, true);
        install("com.example.quiet", "Quiet", 0, false);
        AutoStartManageActivity activity = Robolectric.buildActivity(AutoStartManageActivity.class).setup().get();
        // Waits on the system tab. The user tab is then checked without a wait of its own.
        waitUntil(() -> activity.adapters[1].getItemCount() > 0);

        assertEquals(2, activity.tabs.getTabCount());
        assertEquals("用户应用", activity.tabs.getTabAt(0).getText());
        assertEquals("系统应用", activity.tabs.getTabAt(1).getText());
        assertEquals(1, activity.adapters[0].getItemCount());
        assertEquals(1, activity.adapters[1].getItemCount());
        assertEquals("com.example.sysboot", activity.adapters[1].getItem(0).pkgName);

        // The pager's first page is a RecyclerView at child 0. It has rows only after layout.
        layout(activity.pager);
        row((RecyclerView) activity.pager.getChildAt(0), "Boot User").performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:com.example.boot"), intent.getData());
    }

    /**
     * Builds a package the screens can read. nonLocalizedLabel gives the shown name, and the
     * default storageUuid matches the key used for the fake storage stats. With bootReceiver set,
     * the package gets a receiver that has a BOOT_COMPLETED filter.
     */
    private void install(String pkg, String label, int flags, boolean bootReceiver) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        info.applicationInfo.sourceDir = new File(app.getFilesDir(), pkg + ".apk").getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        if (bootReceiver) {
            ComponentName receiver = new ComponentName(pkg, pkg + ".BootReceiver");
            shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver);
            shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
        }
    }

    /**
     * Creates any missing parent folders and overwrites an existing file with the given bytes.
     */
    private File write(String path, byte[] content) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    private void runService(Intent intent) throws InterruptedException {
        // Calls onCreate, then onStartCommand with flags 0 and start id 1. The wait returns once
        // the service has called stopSelf.
        CleanerService service = Robolectric.buildService(CleanerService.class, intent).create().startCommand(0, 1).get();
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
    }

    /**
     * Clicks a ButterKnife-bound button; its click guard opens again once the main looper runs.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds. The assert after the loop fails if the
        // condition never became true.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A fixed 480 by 1600 pixel frame, so the list creates rows without a window.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /**
     * The row whose name or path is shown as text.
     */
    private static View row(RecyclerView rec, String text) {
        // Only rows that fit in the laid-out frame are created, so rows past 1600 pixels are not
        // searched.
        layout(rec);
        for (int i = 0; i < rec.getChildCount(); i++) {
            View row = rec.getChildAt(i);
            if (text.equals(text(row.findViewById(R.id.name))) || text.equals(text(row.findViewById(R.id.path)))) {
                return rec.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
