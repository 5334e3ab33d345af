/*
 * Hosts the app's bottom-tab screen, swapping Home, news and Mine fragments into main_vp and
 * showing the user agreement popup until it is accepted. initViews starts the float-window service
 * when that setting is on. When UpdateCache holds a non-empty show URL, it also starts the
 * lock-screen service and registers a RestartReceiver, which onDestroy later unregisters. It then
 * styles the tabs, shows Home and asks for missing permissions. The same non-empty URL makes the
 * news tab pick News2Fragment and turn on back interception, where onKeyDown posts a shared
 * NewsBack over EventBus so the news page can veto the key.
 */
package com.example.cleanassistant.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import lib.clean.core.lock.state.LockScreenState;
import app.clean.core.util.DialogHelper;
import app.clean.core.util.AppSettings;
import app.update.UpdateCache;

import butterknife.BindView;

import com.android.mymvp.base.BaseActivity;
import com.android.mymvp.base.BaseFragment;
import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.NewsBack;
import com.example.cleanassistant.service.WindowsService;
import com.example.cleanassistant.service.lock_screen.DisplayLockService;
import com.example.cleanassistant.service.lock_screen.RestartReceiver;
import com.example.cleanassistant.ui.home.HomeFragment;
import com.example.cleanassistant.ui.mine.MyFragment;
import com.example.cleanassistant.ui.mine.WebActivity;
import com.example.cleanassistant.ui.news.News2Fragment;
import com.example.cleanassistant.ui.news.NewsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    @BindView(R.id.main_bottom_tab)
    public BottomNavigationView homeBottomTab;
    /**
     * 协议Popup
     */
    public DialogHelper agreementPopup;

    /**
     * Set only in initViews when the lock screen is enabled; onDestroy unregisters it only when
     * non-null, because unregistering a receiver that was never registered throws.
     */
    public RestartReceiver restartReceiver;



    /**
     * 设置文字中的点击事件
     */
    private SpannableString setClick(TextView textView) {

        // The setSpan offsets below index into this string resource, so every translation of
        // agree_content must be at least 116 characters long or setSpan throws
        // IndexOutOfBoundsException.
        SpannableString string = new SpannableString(getString(R.string.agree_content));

        // Characters 103 to 108 (the end index 109 is exclusive) open WebActivity with the
        // agreement_service page passed as the "url" extra.
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent();
                intent.putExtra("url","http://app.example/youhua/agreement_service.html");
                openActivity(WebActivity.class,intent);
                // Clearing the highlight colour after the click keeps the tapped link from staying
                // tinted by the TextView's selection colour.
                textView.setHighlightColor(Color.TRANSPARENT);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Both links are drawn in the same blue without underline, replacing
                // ClickableSpan's default link styling.
                ds.setColor(Color.parseColor("#58ACFF"));
                ds.setUnderlineText(false);
            }

        },103,109, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Characters 110 to 115 open the privacy page in the same way.
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent();
                intent.putExtra("url","http://app.example/youhua/agreement_Privacy.html");
                openActivity(WebActivity.class,intent);
                textView.setHighlightColor(Color.TRANSPARENT);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#58ACFF"));
                ds.setUnderlineText(false);
            }
        },110,116,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * Returns false as soon as one entry is PERMISSION_DENIED, and an empty array yields true; for
     * example {GRANTED, DENIED, GRANTED} stops at index 1 and returns false.
     */
    private boolean isPermissionRequestSuccess(int[] grantResults) {
        boolean isAllGranted = true; //是否全部被允许:默认为是
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                isAllGranted = false;
                break;
            }
        }
        return isAllGranted;
    }

    /**
     * 加载首页Fragment
     */
    private void loadHomeFragment() {
        // Hides the base toolbar before showing Home; switchFragment never touches the toolbar, so
        // it stays hidden on later tab switches.
        setToolbarVisible(false);
        showFragment(getSupportFragmentManager(), HomeFragment.class, R.id.main_vp, null);
    }

    /**
     * 资讯页返回键拦截事件
     */
    public NewsBack newsBack;

    /**
     * True only while the news tab shows News2Fragment, and it is set together with a fresh
     * newsBack, so onKeyDown can use newsBack without a null check.
     */
    public boolean isBackIntercepted = false;//是否拦截返回键

    /**
     * 初始化底部tab
     */
    private void initBottomTabs() {
        // Index 0 matches unchecked items and index 1 checked ones, pairing with colors[0]
        // (colorPrimaryDark) and colors[1] (colorPrimary); the two sets exclude each other, so
        // their order does not change the result.
        int[][] states = new int[2][1];
        // checked
        states[1] = new int[]{android.R.attr.state_checked};
        //defaults
        states[0] = new int[]{-android.R.attr.state_checked};
        //  哪一种颜色
        int[] colors = new int[]{getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.colorPrimary)};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        // One list tints both labels and icons, so they change colour together with the checked
        // state.
        homeBottomTab.setItemTextColor(colorStateList);
        homeBottomTab.setItemIconTintList(colorStateList);

        //默认展示首页
        loadHomeFragment();
    }

    /**
     * 请求启动必要的权限
     */
    private void requestStartupPermissions() {
        List<String> permissionList = new ArrayList<>();
        // Runtime permission checks exist only from API 23; on older versions install-time grants
        // apply and nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            //请求程序必须的权限
            if (permissionList.size() != 0) {
                String[] permissions = new String[permissionList.size()];
                permissionList.toArray(permissions);    //将List转为数组
                // Only the missing permissions are requested, under code 1024, which
                // onRequestPermissionsResult checks for.
                requestPermissions(permissions, 1024);
            }
        }
    }

    /**
     * Every tab switch replaces the content of main_vp and resets the bar's background to white.
     */
    private <T extends BaseFragment> void switchFragment(Class<T> cls) {
        //切换 Fragment
        showFragment(getSupportFragmentManager(), cls, R.id.main_vp, null);
        //将底部导航背景还原为白色
        homeBottomTab.setBackgroundColor(Color.WHITE);
    }

    /**
     * 检测用户是否勾选了协议
     */
    private void checkUserAgreed() {
        // Reads the stored flag on each focus gain, so the popup comes back until yes is tapped.
        if (!AppSettings.getInstance().isAgreed()) {
            showAgreeStatementDialog();
        }
    }

    /**
     * 协议
     */
    private void showAgreeStatementDialog() {
        // onWindowFocusChanged checks on every focus gain, so this guard keeps a second popup
        // from being stacked.
        if (agreementPopup != null && agreementPopup.isShowing()) {
            return;
        }
        // The layout is inflated again on every show, and its click listeners use the shared
        // agreementPopup to dismiss it.
        View privacyLayout = LayoutInflater.from(this).inflate(R.layout.popup_user_agreement, null);
        privacyLayout.findViewById(R.id.agreement_no).setOnClickListener(v -> {
            agreementPopup.dismiss(privacyLayout);
            // Refusing the agreement ends the whole process, not just this activity.
            System.exit(0);
        });
        privacyLayout.findViewById(R.id.agreement_yes).setOnClickListener(v -> {
            AppSettings.getInstance().setAgreed();//下次不再提醒
            agreementPopup.dismiss(privacyLayout);
        });
        TextView textInfo = privacyLayout.findViewById(R.id.textInfo);
        //使文字中的链接可点击
        textInfo.setMovementMethod(LinkMovementMethod.getInstance());
        //开始响应点击事件
        textInfo.setText(setClick(textInfo));
        // One DialogHelper is created lazily and reused for later shows, which lets the isShowing
        // guard above see the earlier popup.
        if (null == agreementPopup) {
            agreementPopup = DialogHelper.create();
        }
        agreementPopup
                .setContentView(privacyLayout)
                .show(privacyLayout);
    }

    @Override
    public void onDestroy() {
        if (restartReceiver != null) {
            unregisterReceiver(restartReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // newsBack is non-null here because it is assigned whenever isBackIntercepted is set to
        // true.
        if (isBackIntercepted) {
            // Reset before posting, so the key goes through only if a subscriber sets isBack to
            // true during the post; otherwise returning false skips super.onKeyDown.
            newsBack.isBack = false;
            EventBus.getDefault().post(newsBack);//是否拦截返回 False拦截
            if (!newsBack.isBack) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, like any denied permission, shows the warning toast.
        if (requestCode != 1024 || !isPermissionRequestSuccess(grantResults)) {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only focus gains run the check; losing focus does nothing.
        if (hasFocus) checkUserAgreed();
    }

    @Override
    public void initListeners() {
        // Home and Mine turn interception off, while the news branch turns it on only when a show
        // URL exists.
        homeBottomTab.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.item_home:      //首页
                    isBackIntercepted = false;
                    switchFragment(HomeFragment.class);
                    break;
                case R.id.item_news:     //资讯
                    // Same test as in initViews: a non-empty show URL selects News2Fragment with
                    // interception and a new NewsBack, and otherwise NewsFragment is shown.
                    if (!TextUtils.isEmpty(UpdateCache.getInstance(this).getUrlShow())) {
                        isBackIntercepted = true;
                        newsBack = new NewsBack();
                        switchFragment(News2Fragment.class);
                    } else {
                        switchFragment(NewsFragment.class);
                    }

                    break;
                case R.id.item_mine:     //我的
                    isBackIntercepted = false;
                    switchFragment(MyFragment.class);
                    break;
                default:
                    break;
            }
            item.setChecked(true);
            // Returning false keeps the view from selecting the item itself; the setChecked call
            // above marks it instead.
            return false;
        });
    }

    @Override
    public void initViews() {
        //是否开启服务
        if (AppSettings.getInstance().isFloatWindowEnabled()) {
            // Starts only when the setting is on; nothing in this class stops the service.
            startService(new Intent(this, WindowsService.class));
        }

        //获取保存的地址值，同时判断是否开启锁屏页面
        if (!TextUtils.isEmpty(UpdateCache.getInstance(this).getUrlShow())) {
            // A non-empty show URL turns on the lock screen: its service starts, the static
            // LockScreenState flag is set, and a receiver for ACTION_USER_PRESENT is registered.
            Intent intent = new Intent(getApplicationContext(), DisplayLockService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 a service started this way must call startForeground shortly after
                // starting, or the system stops the app.
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            LockScreenState.enabled = true;//标记锁屏已开启
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // Integer.MAX_VALUE asks for the earliest delivery among receivers of this broadcast.
            filter.setPriority(Integer.MAX_VALUE);
            restartReceiver = new RestartReceiver();
            // Registered on this activity's context, so onDestroy must unregister it or the
            // receiver leaks.
            registerReceiver(restartReceiver, filter);
        }

        //两次退出程序
        setDoubleBackExit(true);
        //初始化底部Tab
        initBottomTabs();
        //请求启动应用必要的权限
        requestStartupPermissions();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
