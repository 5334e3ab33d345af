/*
 * Robolectric tests for the file clean screen and the screens it opens. A fake content provider
 * backed by an in-memory SQLite database serves both the media and the contacts authorities.
 * Fixture rows and real files on the shadow external storage give known sizes for each category.
 * The tests check the category sizes and the storage ring, list contents and deletion, and the
 * contacts permission flow. They also check grouping and deletion of duplicate or incomplete
 * contacts, and lifecycle races made wider by optional delays on queries and deletes. Background
 * work is awaited through waitFor, which pumps the main looper.
 */
package com.example.cleanassistant.ui.home.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;


import com.example.cleanassistant.R;
import com.example.cleanassistant.manger.phone.bean.ContactBean;
import com.example.cleanassistant.manger.phone.bean.FileBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CleanFileActivityTest {
    /** A provider over an in-memory database; the table is the URI path ("raw_contacts" is "contacts"). */
    public static class Db extends ContentProvider {
        /**
         * Optional delays in milliseconds added to each query and delete, so a scan or delete is
         * still running when the test pauses or leaves a screen. They are static and volatile
         * because each provider instance reads them on the thread that calls it.
         */
        static volatile long queryMillis, deleteMillis;
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, which is empty again for each registered
            // provider instance.
            db = SQLiteDatabase.create(null);
            // These names are what table() derives from the media URIs, for example
            // external/audio/media becomes external_audio_media.
            for (String t : new String[]{"external_file", "external_audio_media", "external_video_media"}) {
                db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY, _display_name, _data, _size INTEGER, date_modified INTEGER)");
            }
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name)");
            // The phone data URI's path, data/phones, maps to this table.
            db.execSQL("CREATE TABLE data_phones (contact_id INTEGER, data1)");
            return true;
        }

        String table(Uri uri) {
            String t = String.join("_", uri.getPathSegments());
            // Raw contacts are folded into the contacts table, so deletes through either URI hit
            // the same rows.
            return t.equals("raw_contacts") ? "contacts" : t;
        }

        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            java.util.concurrent.locks.LockSupport.parkNanos(queryMillis * 1_000_000);
            // The group-by and having arguments are left empty; the selection, its arguments and
            // the sort order pass straight through.
            return db.query(table(u), p, s, a, null, null, o);
        }

        public Uri insert(Uri u, ContentValues v) {
            db.insert(table(u), null, v);
            // Returns the table URI rather than a row URI; callers in these tests ignore the
            // result.
            return u;
        }

        public int delete(Uri u, String s, String[] a) {
            java.util.concurrent.locks.LockSupport.parkNanos(deleteMillis * 1_000_000);
            return db.delete(table(u), s, a);
        }

        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }

        public String getType(Uri u) {
            return null;
        }
    }

    Application app = RuntimeEnvironment.getApplication();
    File sd = Environment.getExternalStorageDirectory();
    /**
     * In seconds, because date_modified in the fixture rows is compared in seconds.
     */
    long now = System.currentTimeMillis() / 1000;
    Uri files = MediaStore.Files.getContentUri("external");

    @Before
    public void setUp() throws IOException {
        // The delays are static, so they are reset here in case a previous test raised them.
        Db.queryMillis = Db.deleteMillis = 0;
        // Each authority gets its own provider instance and therefore its own empty database.
        Robolectric.setupContentProvider(Db.class, "media");
        Robolectric.setupContentProvider(Db.class, ContactsContract.AUTHORITY);
        // Category sizes come from the _size column, not the 10-byte files behind each row. Recent
        // files are a.apk (2048) and new.txt (1024), 3072 in all, so the screen shows 3KB. big.zip
        // is 11 << 20 bytes, shown as 11MB. The other two documents are dated 172800 s (two days)
        // back.
        media(files, "Download/a.apk", 2048, now);
        media(files, "Movies/big.zip", 11 << 20, now - 172800);
        media(files, "Documents/new.txt", 1024, now);
        media(files, "Documents/old.txt", 100, now - 172800);
        media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/song.mp3", 3072, now);
        media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/clip.mp4", 5120, now);
        // QQ counts p.jpg (1024) and v.slk (512), which is 1536 B, shown as 1.5KB; other.dat does
        // not count. WeChat counts 1024 + 512 + 512, which is 2048 B, shown as 2KB.
        file("tencent/MobileQQ/photo/p.jpg", 1024);
        file("tencent/MobileQQ/123/ptt/v.slk", 512);
        file("tencent/MobileQQ/123/other.dat", 300);
        file("tencent/MicroMsg/cache/c.tmp", 1024);
        file("tencent/MicroMsg/abc/voice2/v.amr", 512);
        file("tencent/MicroMsg/abc/video/m.mp4", 512);
    }

    File file(String path, int size) throws IOException {
        // Creates any missing parent folders and writes a file of zero bytes of the given length.
        File f = new File(sd, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    void media(Uri uri, String path, long size, long time) throws IOException {
        ContentValues v = new ContentValues();
        v.put("_display_name", new File(path).getName());
        // _data points at a real file, so deleting a row can also remove the file on disk.
        v.put("_data", file(path, 10).getPath());
        v.put("_size", size);
        v.put("date_modified", time);
        app.getContentResolver().insert(uri, v);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 passes of 20 ms real sleep and 20 ms of looper time, about 10 s in all.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /** ButterKnife lets the next click through only once the main looper has run. */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    int count(Uri uri) {
        // try-with-resources closes the cursor after it has been counted.
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void showsCategorySizesAndMovesRingToUsedPercentage() throws Exception {
        // Both volumes have 100 free blocks of 400. With the shadow's 4096-byte blocks that is 600
        // of 800 blocks used: 75%, 2,457,600 of 3,276,800 bytes, shown as 2.3MB/3.1MB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 400, 100, 100);
        ShadowStatFs.registerStats(sd, 400, 100, 100);
        CleanFileActivity a = Robolectric.buildActivity(CleanFileActivity.class).setup().get();
        // The ring animates towards its target, so the test waits for the final value instead of
        // reading it once.
        waitFor(() -> a.progressCir.getProgress() == 75);
        assertEquals("2KB", text(a, R.id.file_apk_size));
        assertEquals("3KB", text(a, R.id.file_music_size));
        assertEquals("5KB", text(a, R.id.file_video_size));
        assertEquals("11MB", text(a, R.id.file_big_file_size));
        assertEquals("3KB", text(a, R.id.file_lately_size));
        assertEquals("1.5KB", text(a, R.id.file_qq_size));
        assertEquals("2KB", text(a, R.id.file_wechat_size));
        assertEquals("2.3MB/3.1MB", text(a, R.id.capacity));
        assertEquals("75", text(a, R.id.progressTv));
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void resumingDuringAScanLeavesNoLoadingDialog() throws Exception {
        // Slowing each query keeps the scan running across the pause and resume below.
        Db.queryMillis = 100;
        ActivityController<CleanFileActivity> c = Robolectric.buildActivity(CleanFileActivity.class).setup();
        android.app.ProgressDialog first = c.get().progressDialog;
        c.pause().resume();
        waitFor(() -> !c.get().progressDialog.isShowing());
        // The dialog shown before the resume must be closed as well, not only the one the screen
        // holds now.
        assertFalse(first.isShowing());
    }

    @Test
    public void leavingAtOnceLeavesTheScanAndRingAlone() throws Exception {
        ShadowStatFs.registerStats(sd, 400, 100, 100);
        ActivityController<CleanFileActivity> c = Robolectric.buildActivity(CleanFileActivity.class).setup();
        c.get().onBackPressed();
        c.pause().stop().destroy();
        // The scan ends and the ring's timer runs after the views are unbound.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    CleanFileListActivity open(CleanFileActivity home, int row) throws InterruptedException {
        // Resets the click time so that clicks opened one after another are not rejected.
        home.lastClickTime = 0;
        click(home.findViewById(row));
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Launches whichever activity class the row's intent names, with that intent, and treats
        // it as the list screen.
        CleanFileListActivity list = (CleanFileListActivity) Robolectric.buildActivity(classOf(intent), intent).setup().get();
        waitFor(() -> !list.progressDialog.isShowing());
        return list;
    }

    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test instead of surfacing as a checked exception.
            throw new AssertionError(e);
        }
    }

    static List<String> titles(CleanFileListActivity list) {
        List<String> titles = new ArrayList<>();
        for (FileBean f : list.adapter.getData()) {
            titles.add(f.title);
        }
        return titles;
    }

    @Test
    public void eachCategoryListsItsFilesAndDeletesTheCheckedOnes() throws Exception {
        CleanFileActivity home = Robolectric.buildActivity(CleanFileActivity.class).setup().get();
        assertEquals(Arrays.asList("a.apk"), titles(open(home, R.id.file_apk)));
        assertEquals(Arrays.asList("a.apk", "new.txt"), titles(open(home, R.id.file_lately)));
        assertEquals(Arrays.asList("song.mp3"), titles(open(home, R.id.file_music)));
        assertEquals(Arrays.asList("big.zip"), titles(open(home, R.id.file_big_file)));
        assertEquals(Arrays.asList("clip.mp4"), titles(open(home, R.id.file_video)));
        // WeChat rows are titled by folder type rather than by file name.
        assertEquals(Arrays.asList("微信缓存", "微信语音", "微信视频"), titles(open(home, R.id.file_wechat)));
        CleanFileListActivity qq = open(home, R.id.file_qq);
        assertEquals(Arrays.asList("QQ图片", "QQ语音"), titles(qq));

        // Nothing checked: no popup, nothing goes.
        click(qq.findViewById(R.id.del));
        assertNull(qq.popupDialog);
        // The voice row takes only the .slk files of its folder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        qq.rec.getChildAt(1).findViewById(R.id.check).performClick();
        // Row 1 is the QQ voice row, and its only file is v.slk at 512 B.
        assertEquals("已选1项，共512B", text(qq, R.id.total));
        click(qq.findViewById(R.id.del));
        qq.popupView.findViewById(R.id.ok).performClick();
        assertEquals(Arrays.asList("QQ图片"), titles(qq));
        // Files are removed in the background, so the test waits; the other file in the same
        // folder and the photo must still exist.
        waitFor(() -> !new File(sd, "tencent/MobileQQ/123/ptt/v.slk").exists());
        assertTrue(new File(sd, "tencent/MobileQQ/123/other.dat").exists());
        assertTrue(new File(sd, "tencent/MobileQQ/photo/p.jpg").exists());
        // A second delete on the same list shows its own popup, whose OK deletes the newly checked file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        qq.rec.getChildAt(0).findViewById(R.id.check).performClick();
        click(qq.findViewById(R.id.del));
        // The newest dialog is used here because this delete must show a new popup rather than
        // reuse the first.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(qq.adapter.getData().isEmpty());
        waitFor(() -> !new File(sd, "tencent/MobileQQ/photo/p.jpg").exists());

        CleanFileListActivity big = open(home, R.id.file_big_file);
        click(big.findViewById(R.id.all_check));
        assertEquals("取消", text(big, R.id.all_check));
        click(big.findViewById(R.id.del));
        big.popupView.findViewById(R.id.ok).performClick();
        assertTrue(big.adapter.getData().isEmpty());
        // Four rows were inserted into the files table, so removing big.zip leaves three.
        waitFor(() -> count(files) == 3);
        assertFalse(new File(sd, "Movies/big.zip").exists());
    }

    @Test
    public void contactsEntryAsksForPermissionsAndRefusalOpensSettings() {
        CleanFileActivity a = Robolectric.buildActivity(CleanFileActivity.class).setup().get();
        click(a.findViewById(R.id.file_contacts));
        shadowOf(a).clearNextStartedActivities();
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)));

        // Request code 1024 with an empty results array stands for an interrupted request, which
        // must be treated like a refusal.
        a.onRequestPermissionsResult(1024, asked, new int[0]); // an interrupted request grants nothing
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());

        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so one refusal is enough to send
        // the user to settings.
        a.onRequestPermissionsResult(1024, asked, new int[]{0, 0});
        assertEquals(CleanFileContactsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.onRequestPermissionsResult(1024, asked, new int[]{0, -1});
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
    }

    /**
     * Writes a contact whose _id equals its contact_id, plus one phone row per number, through the
     * fake contacts provider.
     */
    void contact(int id, String name, String... phones) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("contact_id", id);
        v.put("display_name", name);
        app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, v);
        for (String phone : phones) {
            ContentValues p = new ContentValues();
            p.put("contact_id", id);
            p.put("data1", phone);
            app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, p);
        }
    }

    ContactsInfoActivity group(CleanFileContactsActivity groups, int row) throws InterruptedException {
        groups.lastClickTime = 0;
        groups.rec.getChildAt(row).performClick();
        Intent intent = shadowOf(groups).getNextStartedActivity();
        ContactsInfoActivity info = Robolectric.buildActivity(ContactsInfoActivity.class, intent).setup().get();
        waitFor(() -> info.adapter != null);
        return info;
    }

    /** Header letters and contact ids, in list order. */
    static List<String> rows(ContactsInfoActivity info) {
        List<String> rows = new ArrayList<>();
        for (Object item : info.adapter.getData()) {
            rows.add(item instanceof ContactBean ? ((ContactBean) item).id : (String) item);
        }
        return rows;
    }

    @Test
    public void contactGroupsListTheirContactsAndDeleteRemovesThem() throws Exception {
        // Contacts 1 and 2 share a name and contacts 1 and 3 share a number. Contact 4 has no
        // name, 5 has no number and 6 is an ordinary entry, which gives the five groups counted
        // below.
        contact(1, "张三", "13800000001");
        contact(2, "张三", "13800000002");
        contact(3, "李四", "13800000001");
        contact(4, null, "13900000000");
        contact(5, "王五");
        contact(6, "alice", "13700000000");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        CleanFileContactsActivity groups = Robolectric.buildActivity(CleanFileContactsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(5, groups.rec.getChildCount());

        // Each group lists a header letter followed by the ids under it; unnamed contacts go under
        // "#", after the letters.
        assertEquals(Arrays.asList("L", "3", "Z", "1"), rows(group(groups, 1)));
        assertEquals(Arrays.asList("#", "4"), rows(group(groups, 2)));
        assertEquals(Arrays.asList("W", "5"), rows(group(groups, 3)));
        assertEquals(Arrays.asList("A", "6", "L", "3", "W", "5", "Z", "1", "2", "#", "4"), rows(group(groups, 4)));
        ContactsInfoActivity sameName = group(groups, 0);
        assertEquals(Arrays.asList("Z", "1", "2"), rows(sameName));

        // The group's box checks both, and the header button follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Child 0 is the "Z" header, and checking it must check both 1 and 2.
        sameName.rec.getChildAt(0).findViewById(R.id.check).performClick();
        assertEquals("取消", text(sameName, R.id.all_check));
        assertEquals(Arrays.asList("1", "2"), sameName.adapter.getCheckedIds());
        click(sameName.findViewById(R.id.del));
        sameName.popupView.findViewById(R.id.ok).performClick();
        assertTrue(rows(sameName).isEmpty());
        // Deleting 1 and 2 leaves four of the six contacts.
        waitFor(() -> count(ContactsContract.Contacts.CONTENT_URI) == 4);

        // A second delete on the same list shows its own count: 6 and 3 go, then 5.
        ContactsInfoActivity all = group(groups, 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // With 1 and 2 gone, the list reads A, 6, L, 3, W, 5, #, 4, so children 1 and 3 are
        // contacts 6 and 3.
        all.rec.getChildAt(1).findViewById(R.id.check).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        all.rec.getChildAt(3).findViewById(R.id.check).performClick();
        click(all.findViewById(R.id.del));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // After that delete, child 1 is contact 5, which leaves only contact 4.
        all.rec.getChildAt(1).findViewById(R.id.check).performClick();
        click(all.findViewById(R.id.del));
        assertEquals("将删除1个联系人", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.size)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(Arrays.asList("#", "4"), rows(all));
        waitFor(() -> count(ContactsContract.Contacts.CONTENT_URI) == 1);
    }

    @Test
    public void deleteGrantedAtThePromptEndsBeforeTheListIsReadAgain() throws Exception {
        contact(1, "张三", "13800000001");
        contact(2, "李四", "13800000002");
        // Started without an intent, the screen lists both contacts, and row 1 is contact 2.
        // Contacts permission is not granted here, so confirming a delete triggers a permission
        // request.
        ActivityController<ContactsInfoActivity> c = Robolectric.buildActivity(ContactsInfoActivity.class).setup();
        ContactsInfoActivity info = c.get();
        waitFor(() -> info.adapter != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        info.rec.getChildAt(1).findViewById(R.id.check).performClick();
        click(info.findViewById(R.id.del));
        info.popupView.findViewById(R.id.ok).performClick();
        String[] asked = shadowOf(info).getLastRequestedPermission().requestedPermissions;

        info.onRequestPermissionsResult(1024, asked, new int[0]); // interrupted: nothing goes
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(info).getNextStartedActivity().getAction());
        assertEquals(2, count(ContactsContract.Contacts.CONTENT_URI));

        // Granted at the prompt: the result comes before the screen resumes and reloads.
        Db.deleteMillis = 300;
        c.pause();
        info.onRequestPermissionsResult(1024, asked, new int[]{0, 0});
        // The adapter in place at grant time; a new adapter marks the reload that follows the
        // resume.
        Object deleting = info.adapter;
        c.resume();
        waitFor(() -> info.adapter != deleting);
        // Only contact 1 is left, which shows the reload ran after the delete finished.
        assertEquals(Arrays.asList("Z", "1"), rows(info));
    }
}
