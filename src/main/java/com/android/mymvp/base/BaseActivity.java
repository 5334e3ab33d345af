/*
 * Base activity that runs a fixed setup sequence in onCreate: AutoSize and window flags first,
 * then the layout, view binding, presenter attachment, views, data and listeners, each a hook
 * subclasses may override. The static orientation and AutoSize flags are shared by every instance
 * and read at each onCreate, so they must be set before the activity is created. Helpers cover
 * toasts through one reused Toast, snackbars, throttled activity launches and permission requests.
 * A fragment switcher adds or reveals one fragment per class-name tag and hides the rest, and a
 * static helper scales a background bitmap to screen width and crops it to the view's height.
 */
package com.android.mymvp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.mvp.base.core.contract.ContextProvider;
import app.mvp.base.core.contract.FragmentHost;
import app.mvp.base.core.contract.Navigator;
import app.mvp.base.core.contract.PageMarker;

import butterknife.ButterKnife;
import com.google.android.material.snackbar.Snackbar;
import butterknife.Unbinder;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

public abstract class BaseActivity extends RxAppCompatActivity
        implements FragmentHost, Navigator, ContextProvider, PageMarker {

    static {
        // Lets vector drawables referenced from resources inflate through AppCompat; it runs once
        // when the class loads, before any instance exists.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public Unbinder unbinder;
    public Toast toast;
    /**
     * Shared by all activities; -1 matches neither ORIENTATION_ constant, so onCreate leaves the
     * requested orientation alone until setScreenOrientation picks one.
     */
    public static int screenOrientation = -1;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    /**
     * 是否使用设备尺寸进行 AutoSize 适配
     */
    public static boolean autoSizeEnabled = true;

    /**
     * 设置屏幕旋转
     */
    public static void setScreenOrientation(int screenOrientation) {
        // Only activities created after this call are affected, since onCreate reads the value
        // once.
        BaseActivity.screenOrientation = screenOrientation;
    }

    /**
     * 配置是否启用 AutoSize 设备尺寸适配
     */
    public static void setAutoSizeEnabled(boolean enable) {
        autoSizeEnabled = enable;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The AutoSize setting is applied before super.onCreate and before the layout below is
        // inflated.
        if (autoSizeEnabled) {
            enableAutoSizeDeviceSize();
        }
        super.onCreate(savedInstanceState);
        // Window features and flags must be requested before setContentView, which is why these
        // checks come ahead of the layout step.
        if (hasNoTitleBar()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isScreenOrientationEnabled()) {
            // Any value other than 1 or 2, including the default -1, matches no case and keeps the
            // orientation set elsewhere.
            switch (screenOrientation) {

                case ORIENTATION_PORTRAIT:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case ORIENTATION_LANDSCAPE:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
            }
        }
        // Hook for work that must happen before the content view exists; the layout itself comes
        // from getLayoutId.
        prepareLayout();
        setContentView(getLayoutId());
        // One Toast is built here and reused by the show methods, so consecutive messages go
        // through the same Toast object.
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        // Binding must follow setContentView so the bound views can be found; attachPresenter then
        // runs before initViews, initData and initListeners so those hooks can use the presenter.
        unbinder = ButterKnife.bind(this);
        attachPresenter();
        initViews();
        initData();
        initListeners();
    }

    public void prepareLayout() {
    }
    public boolean isScreenOrientationEnabled() {
        return true;
    }
    public boolean isFullScreen() {
        return false;
    }

    public boolean hasNoTitleBar() {
        return false;
    }
    public void initData() {
    }
    public void initListeners() {
    }

    public void attachPresenter() {
    }

    public void initViews() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null only when onCreate did not reach the binding step.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 刷新数据
     */
    public void reloadData() {
        // Re-runs initData only; views and listeners are not rebuilt.
        initData();
    }

    /**
     * 使用设备尺寸进行 AutoSize 适配
     */
    public void enableAutoSizeDeviceSize() {
        // Changes the global AutoSizeConfig singleton, so the setting applies to every screen, not
        // just this one.
        AutoSizeConfig.getInstance().setUseDeviceSize(true);
    }

    /**
     * 双击退出
     */
    public boolean doubleBackExit;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means none yet.
     */
    public long lastBackPressTime = 0;

    /**
     * 设置双击返回退出
     */
    public void setDoubleBackExit(boolean doubleBackExit) {
        this.doubleBackExit = doubleBackExit;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Both branches below consume the back key, so the default back handling is skipped while
        // this mode is on.
        if (doubleBackExit) {
            long currentTime = System.currentTimeMillis();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Presses at 0 and 1500 ms exit the process; presses at 0 and 2500 ms show the
                // hint twice, because the second press is outside the 2000 ms window and restarts
                // it.
                if ((currentTime - lastBackPressTime) < 2 * 1000) {
                    System.exit(0);
                } else {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获得当前的上下文
     */
    @Override
    public Context getContext() {
        // Gives code that only sees the ContextProvider contract, such as buildIntent, this
        // activity as its context.
        return this;
    }
    /**
     * 跳转动画
     */
    public boolean animationEnabled = true;

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    /**
     * 展示toast
     */

    public void showToastRes(@StringRes int resId) {

        // The fallback rebuilds a toast from a default toast's view when the shared field has been
        // cleared.
        if (toast == null) {
            View toastRoot = Toast.makeText(this, "", Toast.LENGTH_SHORT).getView();
            toast = new Toast(this);
            toast.setView(toastRoot);
        }
        toast.setText(resId);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showToast(CharSequence text) {
        if (toast == null) {
            View toastRoot = Toast.makeText(this, "", Toast.LENGTH_SHORT).getView();
            toast = new Toast(this);
            toast.setView(toastRoot);
        }
        toast.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showCenteredToastRes(@StringRes int resId) {
        if (toast == null) {
            View toastRoot = Toast.makeText(this, "", Toast.LENGTH_SHORT).getView();
            toast = new Toast(this);
            toast.setView(toastRoot);
        }
        toast.setText(resId);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The centered gravity stays on the shared toast, so later showToast calls on this
        // activity appear centered as well.
        toast.setGravity(Gravity.CENTER, 0, -30);
        toast.show();
    }

    /**
     * The passed view is shown in a toast of its own, so the shared toast keeps its text view. The
     * text goes into the view's android.R.id.message TextView, if it has one.
     */
    public void showCustomToast(View toastRoot, String text) {
        Toast customToast = new Toast(this);
        customToast.setView(toastRoot);
        TextView message = toastRoot.findViewById(android.R.id.message);
        if (message != null) {
            message.setText(text);
        }
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.setGravity(Gravity.CENTER, 0, -30);
        customToast.show();
    }

    public void showCenteredToast(CharSequence text) {
        if (toast == null) {
            View toastRoot = Toast.makeText(this, "", Toast.LENGTH_SHORT).getView();
            toast = new Toast(this);
            toast.setView(toastRoot);
        }
        toast.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, -30);
        toast.show();
    }

    /**
     * 显示或隐藏标题栏
     */
    public void setToolbarVisible(boolean visible) {
        // Returns quietly when the theme provides no support action bar.
        if (getSupportActionBar() == null) {
            return;
        }
        if (visible) {
            getSupportActionBar().show();
        } else {
            getSupportActionBar().hide();
        }
    }

    public void showSnackbarRes(@StringRes int resId) {
        // Anchors on the window's content root, which exists once setContentView has run.
        showSnackbar(findViewById(android.R.id.content), getString(resId));
    }

    public void showSnackbar(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * 页面跳转
     */


    public long lastClickTime;
    /**
     * Throttle window for both launch methods below; BaseFragment keeps its own 800 ms window and
     * timestamp.
     */
    public static final long CLICK_INTERVAL = 2000L;

    /**
     * Shares lastClickTime with openActivityForResult. A call within 2000 ms of the last accepted one is dropped
     * silently, so taps at 0 and 1500 ms open one screen.
     */
    @Override
    public final void openActivity(Class<?> intentClz, Intent intent) {
        long currentTimeMillis = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first call passes; the test is strictly greater, so a
        // call exactly 2000 ms after the accepted one is still dropped.
        if (currentTimeMillis - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = currentTimeMillis;
            startActivity(buildIntent(intentClz, intent));
        }
    }

    @Override
    public final void openActivityForResult(Class<?> intentClz, int requestCode, Intent intent) {
        // Same throttle and shared timestamp as openActivity, so an accepted launch through either
        // method blocks both for 2000 ms.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = currentTimeMillis;
            startActivityForResult(buildIntent(intentClz, intent), requestCode);
        }
    }

    private Intent buildIntent(Class<?> intentClz, Intent intent) {
        // A caller's Intent keeps its extras and flags and only has its target set to intentClz;
        // without one, a bare explicit Intent is created.
        if (intent != null) {
            intent.setClass(getContext(), intentClz);
        } else {
            intent = new Intent(getContext(), intentClz);
        }
        return intent;
    }

    @Override
    public void onPause() {
        super.onPause();
        // 在onPause 方法中调用onPause
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 在onResume 方法中调用onResume
        MobclickAgent.onResume(this);
    }

    public final boolean checkAndRequestPermissions(String[] permissions) {
        // Uses request code 0, so the answer reaches onRequestPermissionsResult with that code.
        return requestMissingPermissions(permissions, 0);
    }

    public final boolean requestMissingPermissions(String[] permissions, int requestCode) {
        // Collects only permissions not yet granted; an empty array or a fully granted set returns
        // true without prompting.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }

        if (missing.size() != 0) {
            String[] permission = new String[missing.size()];
            for (int x = 0; x < missing.size(); x++) {
                permission[x] = missing.get(x);
            }

            // False means a request is now pending and the result arrives later through
            // onRequestPermissionsResult with requestCode.
            ActivityCompat.requestPermissions(this, permission, requestCode);

            return false;
        }

        return true;
    }

    @Override
    public <T extends BaseFragment> T showFragment(FragmentManager mgr, Class<T> fragmentClz, int container, Bundle args) {

        // The class name is the fragment tag, so this method manages at most one instance per
        // class in a given manager.
        String fragmentName = fragmentClz.getName();
        Fragment fragment = mgr.findFragmentByTag(fragmentName);

        FragmentTransaction ft = mgr.beginTransaction();

        BaseFragment baseFragment = null;
        // An added fragment is shown if it is hidden, and a tagged but unadded one is re-added;
        // only a new instance gets transitions and a possible back-stack entry.
        if (fragment != null) {
            baseFragment = (BaseFragment) fragment;
            if (baseFragment.isAdded()) {
                if (baseFragment.isHidden()) {
                    ft.show(baseFragment);
                }
            } else {
                ft.add(container, baseFragment, fragmentName);
            }
        } else {

            if (fragmentClz != null) {
                try {
                    // newInstance needs an accessible no-arg constructor; any failure is printed
                    // and leaves baseFragment null, which the check below turns into
                    // UnsupportedOperationException.
                    baseFragment = fragmentClz.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (baseFragment == null) {
                throw new UnsupportedOperationException(fragmentName + " Fragment必须提供无参构造方法");
            } else {
                // Counted before this add, so the first fragment in an empty manager gets 0 and
                // stays off the back stack.
                int fragmentCount = mgr.getFragments().size();
                applyFragmentTransition(fragmentName,baseFragment,ft,fragmentCount);
                if (baseFragment != null) {
                    ft.add(container, baseFragment, fragmentName);
                }
            }

        }

        if (baseFragment != null) {
            // Hides join the same transaction, so the switch applies at commit.
            hideOtherFragments(mgr, ft, baseFragment);
        }
       // A null args keeps whatever arguments the fragment already has.
       if (args != null) {
            baseFragment.setArguments(args);
        }
        // commit schedules the transaction rather than running it, so the returned fragment may
        // not be attached yet.
        ft.commit();
        return (T) baseFragment;
    }

    @Override
    public void hideOtherFragments(FragmentManager mgr, FragmentTransaction ft, Fragment targetFragment) {
        // Walks every fragment the manager holds and hides each visible one except the target;
        // nothing changes until the caller commits ft.
        List<Fragment> shownFragments = mgr.getFragments();
        for (Fragment fragment : shownFragments) {
            if (targetFragment != fragment && !fragment.isHidden()) {
                ft.hide(fragment);
            }
        }
    }
    /**
     * The back-stack entry needs both addsToBackStack() and at least one existing fragment.
     */
    private void applyFragmentTransition(String fragmentName, BaseFragment baseFragment,
                                         FragmentTransaction ft, int fragmentCount) {
        // The four ids come from the fragment's PageAnimator methods, which return 0 for no
        // animation when its page animation is off.
        if (animationEnabled) {
            ft.setCustomAnimations(baseFragment.getEnterAnimation(), baseFragment.getExitAnimation(),
                    baseFragment.getPopEnterAnimation(), baseFragment.getPopExitAnimation());
        }

        if (baseFragment.addsToBackStack()) {
            if (fragmentCount != 0) {
                ft.addToBackStack(fragmentName);
            }
        }
    }

    /**
     * Source retention means the annotation is dropped at compile time and cannot be read at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceRetainedMarker {
    }
    public void hideAllFragments(FragmentManager mgr, FragmentTransaction ft) {
        // Same as hideOtherFragments with no exception; the hides apply only when the caller
        // commits ft.
        List<Fragment> shownFragments = mgr.getFragments();
        for (Fragment fragment : shownFragments) {
            if (!fragment.isHidden()) {
                ft.hide(fragment);
            }
        }
    }
    /**
     * Scales the background to the display width keeping its aspect ratio, then crops equal
     * amounts from top and bottom to fit the view before its first draw. With backGroundId 0 the
     * view's current background is reused and must be a BitmapDrawable.
     */
    public static void applyFullWidthBackground(final Activity activitySelf, final View view, final int backGroundId) {

        Point outPoint = new Point();
        // getSize gives the usable display size in pixels, which can leave out system decorations.
        activitySelf.getWindow().getWindowManager().getDefaultDisplay().getSize(outPoint);

        Bitmap sourceBitmap = null;
        if (backGroundId != 0) {
            sourceBitmap = BitmapFactory.decodeResource(activitySelf.getResources(), backGroundId);
        } else {
            sourceBitmap = ((BitmapDrawable) view.getBackground()).getBitmap();
        }

        if (sourceBitmap == null) {
            return;
        }

        // The height scales by the same factor as the width: a 1080x1920 image on a
        // 1440-pixel-wide display gives round(1920 * 1440 / 1080) = 2560.
        int imageHeight = Math.round(sourceBitmap.getHeight() * outPoint.x * 1.0f / sourceBitmap.getWidth());
        // filter false skips bilinear filtering while scaling.
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, outPoint.x, imageHeight, false);
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The listener removes itself, so it runs before the first draw only.
                view.getViewTreeObserver().removeOnPreDrawListener(this);

                // When the bitmap was recycled before the first draw, the view keeps its old
                // background.
                if (scaledBitmap.isRecycled()) {
                    return true;
                }
                // An odd difference truncates. With 1921 against 1600, cutHeight is 160 and the
                // kept height is 1601. A view taller than the image keeps it whole.
                int cutHeight = Math.max(0, (scaledBitmap.getHeight() - view.getMeasuredHeight()) / 2);
                Bitmap cuttedBitmap = Bitmap.createBitmap(scaledBitmap, 0, cutHeight,
                        scaledBitmap.getWidth(), scaledBitmap.getHeight() - 2 * cutHeight);

                // createBitmap can hand back the source itself when the crop covers the whole
                // image (cutHeight 0), so the source is recycled only when a new bitmap was made.
                if (!cuttedBitmap.equals(scaledBitmap)) {
                    scaledBitmap.recycle();
                    System.gc();
                }
                view.setBackgroundDrawable(new BitmapDrawable(activitySelf.getResources(),
                        cuttedBitmap));
                return true;
            }
        });
    }
}
