/*
 * Shows used and free memory, refreshed once a second. A tap kills background app processes, spins
 * the clean button for a while, then opens CleanOkActivity with the amount freed. isIdle gates the
 * flow: while a clean runs, taps, the back key and the toolbar arrow are ignored. The wait before
 * leaving comes from a 1 ms timer that counts the freed bytes down by 200000 per tick.
 */
package com.example.cleanassistant.ui.home.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.mvp.base.ui.statusbar.helper.StatusBarHelper;
import app.clean.core.util.MemoryUtil;
import app.clean.core.util.ProcessUtil;
import app.clean.core.util.SizeFormatter;
import app.clean.core.util.MemoryFormatter;
import app.clean.core.util.ScreenUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.mymvp.base.BaseActivity;
import com.example.cleanassistant.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MemoryCleanActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.view)
    public View view;

    @BindView(R.id.capacity)
    public TextView capacity;

    @BindView(R.id.memory_tv)
    public TextView memoryTv;

    @BindView(R.id.clean)
    public ImageView clean;

    @BindView(R.id.clean_tv)
    public TextView clean_tv;

    /**
     * refreshTimer drives the meter for the whole life of the screen; cleanTimer exists only once
     * a clean starts. onDestroy cancels both.
     */
    public Timer refreshTimer;
    public Timer cleanTimer;

    public boolean isIdle = true;
    /**
     * Countdown shared with the clean timer's task, which reads and lowers it on the main thread.
     */
    public long releasedMemory;

    public ActivityManager activityManager;

    private void setupToolbar() {
        // 设置toolbar沉浸效果
        StatusBarHelper.setImmersive(this, false, false);
        //以实现侵入效果
        toolbar.setPadding(toolbar.getPaddingLeft(), ScreenUtil.getStatusBarHeight(getContext()),
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());

        toolbar.setNavigationOnClickListener(view -> {
            if (isIdle) {
                finish();
            }
        });
    }

    //刷新内存
    @SuppressLint("SetTextI18n")
    private void updateMemoryInfo() {
        // A tick can arrive after the views are unbound, when capacity is already null.
        if (capacity == null) {
            return;
        }

        long freeMemory = MemoryUtil.getAvailableMemory(this);
        long totalMemory = MemoryUtil.getTotalMemory(this);
        capacity.setText(SizeFormatter.formatSize(freeMemory) + "/" + SizeFormatter.formatSize(totalMemory));

        // Gives the used share in whole percent, truncated: 4 GB total with 1 GB free gives 75%.
        memoryTv.setText((int) ((double) (totalMemory - freeMemory) / totalMemory * 100) + "%");
    }

    @Override
    public void onDestroy() {
        refreshTimer.cancel();
        if (cleanTimer != null) cleanTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a clean runs, every key event is consumed, including back.
        if (isIdle) {  //空闲状态时
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    @OnClick(R.id.clean)
    public void onViewClicked() {
        if (!isIdle) return; // a clean is already running
        // 计算清理前的内存
        long beforeCleanMemory = MemoryUtil.getAvailableMemory(this);
        // 1.获得所有进程包名
        List<String> processNames = ProcessUtil.getBackgroundPackages(this);
        // 2.杀死这些进程
        for (String processName : processNames) {
            // The freed amount is the change in available memory read before and after these
            // calls; it can be zero or negative.
            activityManager.killBackgroundProcesses(processName);
        }
        // 清理后的空闲内存
        long freeMemory = MemoryUtil.getAvailableMemory(this);

        ObjectAnimator anim = ObjectAnimator.ofFloat(clean, "rotation", 360f, 0f);
        anim.setRepeatCount(ObjectAnimator.INFINITE);//无限循环
        anim.setDuration(500);//旋转一周
        anim.start();
        clean_tv.setText("清理中");

        isIdle = false;
        // Example: 1000000 freed sends the formatted size. 0 or less sends "-1", which
        // CleanOkActivity shows as its already-optimal text.
        long releasedMemory = freeMemory - beforeCleanMemory;
        Intent intent;
        if (releasedMemory > 0) {
            intent = new Intent().putExtra("size", SizeFormatter.formatSize(releasedMemory));
        } else {
            intent = new Intent().putExtra("size", "-1");
        }

        cleanTimer = new Timer();
        // 重点，将变量添加到一位变量，作用是在run中使用，可与外面同步在一块！
        this.releasedMemory = releasedMemory;
        cleanTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    // With 1000000 freed, the value steps to 800000, 600000, 400000, 200000, 0 and
                    // -200000, and the next tick finishes. With 0 it finishes on the second tick,
                    // and with a negative value on the first.
                    if (MemoryCleanActivity.this.releasedMemory < 0) {
                        // Ticks posted before the cancel still arrive; only the first one finishes.
                        if (!cancel()) return;
                        cleanTimer.cancel();
                        // The spin stops before leaving. finish removes this screen, so going back
                        // from the result does not return here.
                        anim.cancel();
                        openActivity(CleanOkActivity.class, intent);
                        finish();
                    } else {
                        MemoryCleanActivity.this.releasedMemory -= 200000;
                    }
                });
            }
        }, 0, 1);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initViews() {
        // The meter starts at once and repeats every 1000 ms. Updates are posted to the main
        // thread because a TimerTask runs on the timer's own thread.
        refreshTimer = new Timer();

        setupToolbar();
        // Used to kill the background processes when the clean button is tapped.
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(()-> updateMemoryInfo());
            }
        }, 0, 1000);
    }


    /**
     * 布局id传递
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_memory_clean;
    }
}
