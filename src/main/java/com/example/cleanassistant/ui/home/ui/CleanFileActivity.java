/*
 * Shows how much storage each file category takes and opens the matching cleaning screen when a
 * category is tapped. Every onResume runs loadFileSizes: it shows a blocking dialog, then on a
 * worker thread reads storage figures, media and file lists and app folder sizes, sums them, and
 * posts the totals to the UI thread through ShowSizesRunnable while a Timer drives
 * CapacityProgressTask. showSizes writes totals into the bound views and cancels the dialog. The
 * contacts entry waits on a runtime permission request that is answered in
 * onRequestPermissionsResult under code 1024.
 */
package com.example.cleanassistant.ui.home.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.mvp.base.ui.statusbar.helper.StatusBarHelper;
import app.clean.core.data.contacts.ContactsProvider;
import common.clean.app.ui.home.screen.ShowSizesRunnable;
import common.clean.app.ui.home.screen.CapacityProgressTask;
import app.clean.core.util.MemoryFormatter;
import app.clean.core.util.ProcessUtil;
import app.clean.core.util.ScreenUtil;
import app.clean.core.util.SizeFormatter;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.mymvp.base.BaseActivity;
import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.SDCardInfo;
import com.example.cleanassistant.manger.phone.bean.FileBean;
import com.example.cleanassistant.manger.phone.bean.Music;
import com.example.cleanassistant.manger.phone.bean.Video;
import com.example.cleanassistant.widget.CircularProgressView;
import com.example.cleanassistant.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 文件清理页面
 */
public class CleanFileActivity extends BaseActivity {
    @BindView(R.id.file_contacts_size)
    public TextView fileContactsSize;
    @BindView(R.id.clearSize)
    public FontTextView clearSize;
    @BindView(R.id.capacity)
    public FontTextView capacity;
    @BindView(R.id.file_apk_size)
    public TextView fileApkSize;
    @BindView(R.id.file_music_size)
    public TextView fileMusicSize;
    @BindView(R.id.file_big_file_size)
    public TextView fileBigFileSize;
    @BindView(R.id.file_video_size)
    public TextView fileVideoSize;
    @BindView(R.id.file_lately_size)
    public TextView fileLatelySize;
    @BindView(R.id.progressCir)
    public CircularProgressView progressCir;
    @BindView(R.id.progressTv)
    public FontTextView progressTv;
    @BindView(R.id.file_qq_size)
    public TextView fileQqSize;
    @BindView(R.id.file_wechat_size)
    public TextView fileWechatSize;
    @BindView(R.id.file_other_size)
    public TextView fileOtherSize;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    /**
     * Holds the current loading dialog; it stays null until the first load, and each later load
     * replaces it.
     */
    public ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clean_file;
    }

    @Override
    public void initViews() {
        setupToolbar();
    }

    private void setupToolbar() {
        // 设置状态栏
        StatusBarHelper.setImmersive(this, false, false);
        // Only the top padding is changed, and it is replaced by the status bar height rather than
        // added to, so repeated calls don't stack padding.
        toolbar.setPadding(toolbar.getPaddingLeft(), ScreenUtil.getStatusBarHeight(getContext()), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        toolbar.setNavigationOnClickListener(view -> finish());
    }


    /**
     * 权限检测
     * 检测联系人权限
     */
    private boolean checkContactsPermission() {
        // android 6.0 以下不需要动态获取权限，直接同意使用
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        //要申请的权限
        List<String> permissionsList = new ArrayList<>();
        // Write and read are checked separately and only missing ones are requested, so a user who
        // granted one is asked only for the other.
        if (checkSelfPermission(Manifest.permission.WRITE_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.WRITE_CONTACTS);//申请的联系人修改权限
        }

        if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.READ_CONTACTS);//申请到的联系人读权限
        }


        // 检查权限，如果都有，直接返回true
        if (permissionsList.size() == 0) {
            return true;
        }

        //去申请权限
        String[] permissions = new String[permissionsList.size()];
        permissionsList.toArray(permissions);//将list转换为数组
        // The request is asynchronous and this returns before the user answers; 1024 must match
        // the code checked in onRequestPermissionsResult, which opens the contacts page on
        // success.
        requestPermissions(permissions, 1024);
        return false;
    }

    @SuppressLint("SetTextI18n")
    private void loadFileSizes() {
        // The dialog is shown on the UI thread before the worker starts; nothing inside the thread
        // touches views directly, which is why results go through runOnUiThread.
        showLoadingDialog();
        new Thread(() -> {
            // 获取内部存储
            SDCardInfo cardInfoInternal = MemoryFormatter.getInternalSdCard();
            SDCardInfo cardInfoExternal = MemoryFormatter.getExternalSdCard(this);
            long freeStorage;
            long totalStorage;
            // Without an internal card only the external figures are used.
            if (cardInfoInternal != null) {
                // Example: internal 20 GB free of 64 GB and external 5 GB free of 32 GB give 25 GB
                // free of 96 GB.
                freeStorage = cardInfoInternal.free + cardInfoExternal.free;
                totalStorage = cardInfoInternal.total + cardInfoExternal.total;
            } else {
                freeStorage = cardInfoExternal.free;
                totalStorage = cardInfoExternal.total;
            }
            // With the example above, (96 − 25) / 96 × 100 ≈ 73.96. A total of 0 gives NaN here,
            // not an exception, since the division is done in double.
            double usedPercent = (double) (totalStorage - freeStorage) / totalStorage * 100.0;

            List<Video> videos = ContactsProvider.getInstance(this).getVideos();
            List<Music> musics = ContactsProvider.getInstance(this).getMusic();
            // getFiles(1) feeds only the APK total below, and getFiles(-1) feeds the big and
            // recent totals.
            List<FileBean> apk = ContactsProvider.getInstance(this).getFiles(1);
            List<FileBean> allFiles = ContactsProvider.getInstance(this).getFiles(-1);
            // Folder paths come from string resources. The audio folders and the WeChat video
            // folder count only files with the listed extensions; the other folders count
            // everything under them.
            long qqPhoto = SizeFormatter.getPathSize(getString(R.string.qq_photo_path));
            long qqCache = SizeFormatter.getPathSize(getString(R.string.qq_cache_path));
            long qqVideo = SizeFormatter.getPathSize(getString(R.string.qq_video_path));
            long qqFile = SizeFormatter.getPathSize(getString(R.string.qq_file_path));
            long qqAudio = ProcessUtil.getSizeByExtensions(getString(R.string.qq_ptt_path), "slk", "amr");
            long wxCache = SizeFormatter.getPathSize(getString(R.string.wx_cache_path));
            long wxAudio = ProcessUtil.getSizeByExtensions(getString(R.string.wx_ptt_path), "slk", "amr");
            long wxVideo = ProcessUtil.getSizeByExtensions(getString(R.string.wx_video_path), "mp4");

            long videoSize = 0;
            for (Video item : videos) {
                videoSize += item.getSize();
            }
            long musicSize = 0;
            for (Music item : musics) {
                musicSize += item.getSize();
            }

            long bigFileSize = 0;
            long latelyFileSize = 0;
            for (FileBean fileBean : allFiles) {
                // The time is read again for each file, so the 12-hour window is measured against
                // the moment that file is checked.
                long currentTime = System.currentTimeMillis();
                // 大于 10MB 的文件算作大文件
                if (fileBean.size > 10485760L) {
                    bigFileSize += fileBean.size;
                }
                // 12 × 60 × 60 × 1000 = 43,200,000 ms, so a file stamped 11 hours ago counts and
                // one stamped 13 hours ago does not; a stamp later than now gives a negative
                // difference and also counts.
                if (currentTime - fileBean.time < 12 * 60 * 60 * 1000) {
                    // Entries with zero or negative size add nothing to the recent total.
                    if (fileBean.size > 0) {
                        latelyFileSize += fileBean.size;
                    }
                }
            }
            long apkSize = 0;
            for (FileBean fileBean : apk) {
                apkSize += fileBean.size;
            }
            // All totals are computed before this point, so the UI thread receives finished
            // numbers and the views are touched only there.
            runOnUiThread(new ShowSizesRunnable(this, apkSize, musicSize, bigFileSize, videoSize, latelyFileSize, qqPhoto, qqCache, qqFile, qqAudio, qqVideo, wxCache, wxAudio, wxVideo, totalStorage, freeStorage));

            Timer timer = new Timer();
            // The first run comes after 50 ms and then every 20 ms; the Timer is handed to the
            // task because no field keeps it.
            timer.schedule(new CapacityProgressTask(this, usedPercent, timer), 50, 20);
        }).start();

    }

    private void showLoadingDialog() {
        // Each load replaces the field with a new dialog, so the one it held is cancelled first.
        // showSizes cancels whichever dialog the field holds at that time.
        if (progressDialog != null) progressDialog.cancel();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setIndeterminate(true);
        // Back presses can't dismiss the dialog, so it stays until code cancels it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void openContactsPage() {
        openActivity(CleanFileContactsActivity.class, null);
    }

    public void showSizes(long apkSize, long musicSize, long bigFileSize, long videoSize, long latelyFileSize, long qqPhoto, long qqCache, long qqVideo, long qqFile, long qqAudio, long wxCache, long wxAudio, long wxVideo, long totalStorage, long freeStorage) {
        // Relies on showLoadingDialog having set progressDialog, which happens on the UI thread
        // before the worker starts.
        progressDialog.cancel();
        fileApkSize.setText(SizeFormatter.formatSize(apkSize));
        fileMusicSize.setText(SizeFormatter.formatSize(musicSize));
        fileBigFileSize.setText(SizeFormatter.formatSize(bigFileSize));
        fileVideoSize.setText(SizeFormatter.formatSize(videoSize));
        fileLatelySize.setText(SizeFormatter.formatSize(latelyFileSize));
        // The QQ line adds five folder sizes and the WeChat line adds three.
        fileQqSize.setText(SizeFormatter.formatSize(qqPhoto + qqCache + qqVideo + qqFile + qqAudio));
        fileWechatSize.setText(SizeFormatter.formatSize(wxCache + wxAudio + wxVideo));
        // The headline adds every category above; a recent file larger than 10 MiB is counted in
        // both the big and the recent totals.
        clearSize.setText(SizeFormatter.formatSize(videoSize + musicSize + bigFileSize + apkSize + latelyFileSize + qqPhoto + qqCache + qqVideo + qqFile + qqAudio + wxCache + wxAudio + wxVideo));
        // Shown as used over total, for example 71 GB of 96 GB becomes both formatted sizes joined
        // by a slash.
        capacity.setText(SizeFormatter.formatSize(totalStorage - freeStorage) + "/" + SizeFormatter.formatSize(totalStorage));
    }

    private boolean allPermissionsGranted(int[] grantResults) {
        boolean hasPermissionDismiss = false;
        for (int grantResult : grantResults) {
            // An empty (interrupted) result yields false.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                // The first denial settles the result, so later entries are not checked.
                hasPermissionDismiss = true;
                break;
            }
        }
        // An empty array counts as not granted even though no denial was seen.
        return grantResults.length > 0 && !hasPermissionDismiss;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code takes the else branch as well, like a denial, and leads to the
        // settings screen.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            openContactsPage();
        } else {
            showToast("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。");
            //如果用户没有授权，那么应该说明意图，引导用户去设置里面授权。
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI makes the details screen open for this app rather than a list of
            // apps.
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivity(intent);
        }
    }

    @OnClick({R.id.file_contacts, R.id.file_apk, R.id.file_video, R.id.file_music, R.id.file_big_file, R.id.file_lately, R.id.file_qq, R.id.file_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.file_apk:
                // CleanFileInfoActivity receives the category through the "type" extra, here "apk"
                // and below "new", "music" and "big"; CleanFileCacheActivity gets "qq" or
                // "wechat".
                openActivity(CleanFileInfoActivity.class, new Intent().putExtra("type", "apk"));
                break;
            case R.id.file_contacts:
                // When a permission is missing, the request is sent and the page opens later from
                // onRequestPermissionsResult, so nothing is done here.
                if (checkContactsPermission()) {
                    openContactsPage();
                }
                break;
            case R.id.file_lately:
                openActivity(CleanFileInfoActivity.class, new Intent().putExtra("type", "new"));
                break;
            case R.id.file_video:
                // The video screen is opened without extras, unlike the other categories.
                openActivity(CleanFileVideoActivity.class, null);
                break;
            case R.id.file_music:
                openActivity(CleanFileInfoActivity.class, new Intent().putExtra("type", "music"));
                break;
            case R.id.file_big_file:
                openActivity(CleanFileInfoActivity.class, new Intent().putExtra("type", "big"));
                break;
            case R.id.file_qq:
                openActivity(CleanFileCacheActivity.class, new Intent().putExtra("type", "qq"));
                break;
            case R.id.file_wechat:
                openActivity(CleanFileCacheActivity.class, new Intent().putExtra("type", "wechat"));
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes are reloaded on every return to this screen, so changes made in the category
        // screens show up; showLoadingDialog cancels any dialog left from an earlier load.
        loadFileSizes();
    }

}
