/*
 * Shows the result screen after a memory clean. The "size" extra becomes the text about freed
 * memory, and the check image pops in with a scale animation. A star button opens the app market.
 * initViews sets up the toolbar, the text and the animation in one pass.
 */
package com.example.cleanassistant.ui.home.ui;

import android.animation.ObjectAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.mvp.base.ui.statusbar.helper.StatusBarHelper;
import app.clean.core.util.IntentNavigator;
import app.clean.core.util.ScreenUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.mymvp.base.BaseActivity;
import com.example.cleanassistant.R;

/**
 * 清理完成页面
 */
public class CleanOkActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.clean_ok_size)
    public TextView cleanOkSize;

    @BindView(R.id.clean_ok_img)
    public ImageView cleanOkImg;

    @BindView(R.id.banner)
    public FrameLayout banner;


    @Override
    public int getLayoutId() {
        return R.layout.activity_clean_ok;
    }

    // 设置标签栏
    private void setupToolbar() {
        // 设置toolbar沉浸效果
        StatusBarHelper.setImmersive(this, false, false);
        //以实现侵入效果
        toolbar.setPadding(toolbar.getPaddingLeft(), ScreenUtil.getStatusBarHeight(getContext()),
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());

        // The back arrow only closes this screen; finish is called without setting a result.
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
    }

    @Override
    public void initViews() {
        setupToolbar();
        String size = getIntent().getStringExtra("size");
        // "-1" is the marker MemoryCleanActivity sends when no memory was freed. Any other value
        // is a formatted size that is inserted into the clean_ok_size template.
        if (!"-1".equals(size)) {
            cleanOkSize.setText(String.format(getString(R.string.clean_ok_size), size));
        } else {
            cleanOkSize.setText("内存已为最佳状态");
        }
        // Both axes use the same keyframes, so the image grows evenly from nothing, overshoots and
        // settles: 0 → 0.8 → 0.7 → 0.9 → 0.8 → 1.0 over 800 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(cleanOkImg, "scaleX", 0.0f, 0.8f, 0.7f, 0.9f, 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(cleanOkImg, "scaleY", 0.0f, 0.8f, 0.7f, 0.9f, 0.8f, 1.0f);
        scaleX.setDuration(800);
        scaleY.setDuration(800);
        scaleX.start();
        scaleY.start();
    }


    @OnClick(R.id.star)
    public void onViewClicked() {
        // Rating is left to the market app, and this screen stays open behind it.
        IntentNavigator.openAppMarket(this);
    }

}
