/*
 * Drives the home screen: it shows RAM and storage usage, opens the cleaning tools, offers a
 * cached app update and runs the one-tap memory clean with its countdown. initViews runs first; it
 * sets up activityManager, shows any pending update dialog and starts a storage scan on its own
 * thread. onResume then refreshes the usage figures every time the screen comes back. The one-tap
 * clean measures free RAM before and after killing background packages. A timer then counts that
 * difference down on the button before opening the result page. cleanRemaining is the state shared
 * between the click handler and the timer ticks.
 */
package com.example.cleanassistant.ui.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import common.clean.base.dialog.DialogBuilder;
import app.clean.core.util.DeviceUtil;
import app.clean.core.util.MemoryFormatter;
import app.clean.core.util.MemoryUtil;
import app.clean.core.util.ProcessUtil;
import app.clean.core.util.SizeFormatter;
import app.clean.core.util.StorageScanner;
import app.update.UpdateCache;
import app.update.UpdateData;
import app.install.DownloadLauncher;
import app.update.UpdateChecker;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.mymvp.base.BaseFragment;
import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.SDCardInfo;
import com.example.cleanassistant.ui.home.ui.AutoStartManageActivity;
import com.example.cleanassistant.ui.home.ui.CleanFileActivity;
import com.example.cleanassistant.ui.home.ui.CleanOkActivity;
import com.example.cleanassistant.ui.home.ui.MemoryCleanActivity;
import com.example.cleanassistant.ui.home.ui.RepeatFileActivity;
import com.example.cleanassistant.ui.home.ui.RubbishCleanActivity;
import com.example.cleanassistant.ui.home.ui.SoftwareManageActivity;
import com.example.cleanassistant.widget.FontTextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("all")
public class HomeFragment extends BaseFragment {
    @BindView(R.id.progress)
    public TextView progress;
    @BindView(R.id.capacity)
    public FontTextView capacity;
    @BindView(R.id.file_tv)
    public TextView file_tv;
    @BindView(R.id.memory_tv)
    public TextView memory_tv;
    @BindView(R.id.clean_tv)
    public TextView clean_tv;
    @BindView(R.id.clean)
    public ImageView clean;
    @BindView(R.id.brush)
    public ImageView brush;
    @BindView(R.id.app_software_manage)
    public LinearLayout app_software_manage;
    @BindView(R.id.group)
    public Group group;
    @BindView(R.id.banner)
    public FrameLayout banner;

    /**
     * Set in initViews and used by onViewClicked to kill background packages, so the clean button
     * depends on initViews having run.
     */
    public ActivityManager activityManager;
    /**
     * Bytes still to count down on the clean button. onViewClicked sets it to the measured freed
     * size, and each timer tick lowers it by 200000, always inside runOnUiThread.
     */
    public long cleanRemaining;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews() {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The match is exact and case-sensitive. On such devices the software-management entry is
        // hidden, so SoftwareManage cannot be reached from this screen.
        if ("oppo".equals(DeviceUtil.getBrand(context))) {
            app_software_manage.setVisibility(View.GONE);
        }
        // Reads only cached update data, so it shows a dialog only if an earlier check has already
        // stored one.
        checkForUpdate();
        // Storage scanning runs on its own thread so initViews returns without waiting for it.
        startBackgroundTask();
    }
    @SuppressLint("SetTextI18n")
    private void refreshProgress() {
        // The brush grows from zero to full size with a small overshoot over 800 ms. X and Y share
        // the same keyframes, so it scales evenly.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(brush, "scaleX",
                0f, 0.8f, 0.7f, 0.9f, 0.8f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(brush, "scaleY",
                0f, 0.8f, 0.7f, 0.9f, 0.8f, 1f);
        animatorX.setDuration(800);
        animatorY.setDuration(800);
        animatorX.start();
        animatorY.start();
        // The RAM used share is truncated for display; for example, 75.6 shows as 75%.
        double percent = updateStorageInfo();
        progress.setText((int) percent + "%");
    }

    private void startBackgroundTask() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                StorageScanner.scan(context);
            }
        };
        thread.start();
    }

    /**
     * Returns true only for MODE_ALLOWED. Any other mode opens the usage-access settings screen
     * and returns false, so the caller skips its page and the user must tap again after granting
     * access.
     */
    private boolean hasUsageStatsPermission() {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_ALLOWED) {
            return true;
        } else {
            requestUsageAccess();
            return false;
        }
    }

    private void requestUsageAccess() {
        showToast("请手动开启查看使用情况的应用权限");
        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    @SuppressLint("SetTextI18n")
    private double updateStorageInfo() {
        long availableMemory = MemoryUtil.getAvailableMemory(context);
        long totalMemory = MemoryUtil.getTotalMemory(context);
        // With 4 GB total and 1 GB available, (4 - 1) / 4 * 100 = 75. memory_tv then shows the
        // free share, 100 - 75 = 25%.
        double percent = (double) (totalMemory - availableMemory) / totalMemory * 100;
        capacity.setText(SizeFormatter.formatSize(availableMemory) + "/" + SizeFormatter.formatSize(totalMemory));
        memory_tv.setText(getString(R.string.memory_tv, (int) (100 - percent) + "%"));
        SDCardInfo internal = MemoryFormatter.getInternalSdCard();
        SDCardInfo external = MemoryFormatter.getExternalSdCard(context);
        long free, total;

        // external is read in both branches, so it must be non-null, while internal is optional.
        // For example, free 10 + 5 out of 64 + 32 gives (96 - 15) / 96 * 100 ≈ 84%.
        if (internal != null) {
            free = internal.free + external.free;
            total = internal.total + external.total;
        } else {
            free = external.free;
            total = external.total;
        }
        double storagePercent = (double) (total - free) / total * 100;
        file_tv.setText(getString(R.string.file_tv, (int) storagePercent + "%"));
        return percent;
    }

    @OnClick(R.id.app_rublish_clean)
    public void rubbishClean() {
        // Opens the page only when usage-stats access is already granted.
        if (hasUsageStatsPermission())
            openActivity(RubbishCleanActivity.class, null);
    }

    @OnClick(R.id.app_memory_clean)
    public void speedUp() {
        // Unlike rubbishClean and SoftwareManage, this and the following pages open without the
        // usage-stats check.
        openActivity(MemoryCleanActivity.class, null);
    }

    @OnClick(R.id.app_software_manage)
    public void SoftwareManage() {
        if (hasUsageStatsPermission())
            openActivity(SoftwareManageActivity.class, null);
    }

    @OnClick(R.id.app_file_clean)
    public void fileClean() {
        openActivity(CleanFileActivity.class, null);
    }

    @OnClick(R.id.similar_picture)
    public void autoStartManage() {
        openActivity(AutoStartManageActivity.class, null);
    }

    @OnClick(R.id.duplicate_file)
    public void DuplicateFile() {
        openActivity(RepeatFileActivity.class, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads RAM and storage on every resume, so the figures reflect cleaning done on other
        // pages.
        refreshProgress();
    }


    public void checkForUpdate() {
        UpdateData updateData = UpdateCache.getInstance(activity).getUpdateData();
        if (updateData == null) return;

        // The dialog appears only when the cached version is newer than the installed version
        // code. Otherwise the method does nothing.
        if (updateData.getNewVersion() > UpdateChecker.getVersionCode()) {
            boolean force = UpdateCache.getInstance(activity).isForce();
            // The release notes become one line per ';'-separated entry. A forced update passes
            // null as the cancel text, and the confirm label falls back to btn_imm_sure when the
            // cached text is empty.
            new DialogBuilder.Builder(activity)
                    .setTitle(updateData.getTitle())
                    .setMessage(updateData.getUpdateVersionInfo().replaceAll(";", "\n"))
                    .setNegativeText(force ? null : "取消")
                    .setNegativeAction(Dialog::dismiss)
                    .setPositiveText(TextUtils.isEmpty(updateData.getRightButton()) ? getString(R.string.btn_imm_sure) : updateData.getRightButton())
                    .setPositiveAction(dialog -> {
                        // The URL is read from the cache again at click time. The dialog is
                        // dismissed whether or not a download starts.
                        if (!TextUtils.isEmpty(UpdateCache.getInstance(activity).getUploadUrl())) {
                            showToast("开始下载...");
                            DownloadLauncher.startDownload(activity, UpdateCache.getInstance(activity).getUploadUrl(), getString(R.string.app_name));
                        } else {
                            showToast("下载链接错误，请稍后重试");
                        }
                        dialog.dismiss();
                    })
                    .create().show();
        }
    }


    @OnClick(R.id.clean)
    public void onViewClicked() {
        // The freed amount is the difference between free RAM measured before and after killing
        // every listed background package.
        long availableMemory = MemoryUtil.getAvailableMemory(context);

        List<String> packages = ProcessUtil.getBackgroundPackages(context);
        for (String p : packages) {
            activityManager.killBackgroundProcesses(p);
        }

        long availableMemoryAfter = MemoryUtil.getAvailableMemory(context);
        // Hides the usage figures while the clean animations run; the timer's final tick shows
        // them again.
        group.setVisibility(View.GONE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(clean, "rotation", 360f, 0f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(500);
        animator.start();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(brush, "translationX", 0f, 10f, -10f, 0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(brush, "translationY", 0f, -10f, 10f, 0f);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animatorX.setDuration(500);
        animatorY.setDuration(500);
        animatorX.start();
        animatorY.start();

        // For example, 600000 bytes freed gives a formatted size extra. Zero or a negative
        // difference sends "-1" instead.
        long size = availableMemoryAfter - availableMemory;
        Intent intent;
        if (size > 0) {
            intent = new Intent().putExtra("size", SizeFormatter.formatSize(size));
        } else {
            intent = new Intent().putExtra("size", "-1");
        }

        Timer timer = new Timer();
        cleanRemaining = size;

        // Counts the freed size down on screen, then opens the result page
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer fires with no delay and a 1 ms period. Each tick hops to the UI
                // thread, so cleanRemaining and the views are only touched there.
                activity.runOnUiThread(() -> {
                    // With size 500000, the ticks show 300000, 100000 and -100000, and the next
                    // tick finishes. A negative size finishes on the first tick.
                    if (cleanRemaining < 0) {
                        // Ticks posted before the cancel still arrive; only the first one finishes.
                        if (!cancel()) return;
                        timer.cancel();
                        animator.cancel();
                        animatorX.cancel();
                        animatorY.cancel();
                        openActivity(CleanOkActivity.class, intent);
                        clean_tv.setText("一键清理");
                        group.setVisibility(View.VISIBLE);
                    } else {
                        cleanRemaining = cleanRemaining - 200000;
                        clean_tv.setText(SizeFormatter.formatSize(cleanRemaining));
                    }
                });
            }
        }, 0, 1);
    }
}
