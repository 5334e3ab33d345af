/*
 * "Mine" tab showing two switches, the app version and a list of navigation rows. The
 * floating-window and lock switches start from flags saved in AppSettings. Turning either on first
 * checks the overlay permission on API 23+. If the permission is missing, the system permission
 * screen opens, and pendingAction records which switch asked (1 window, 2 lock). onActivityResult
 * then completes that action or resets both switches. The lock switch acts only on devices whose
 * brand is "xiaomi": it opens this app's system settings, shows a hint toast and saves the flag.
 * The rows open the app market, feedback, web pages or app settings.
 */
package com.example.cleanassistant.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.clean.core.util.AppInfoUtil;
import app.clean.core.util.AppSettings;
import app.clean.core.util.DeviceUtil;
import app.clean.core.util.IntentNavigator;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.mymvp.base.BaseFragment;
import com.example.cleanassistant.R;
import com.example.cleanassistant.service.WindowsService;

public class MyFragment extends BaseFragment {
    @BindView(R.id.version)
    public TextView version;
    @BindView(R.id.more_app)
    public ConstraintLayout more_app;
    @BindView(R.id.banner)
    public FrameLayout banner;
    @BindView(R.id.open_windows)
    public Switch openWindows;

    @BindView(R.id.open_lock)
    public Switch openLock;
    /**
     * Matched in onActivityResult to recognise the return from the overlay permission screen.
     */
    private static final int REQUEST_SETTINGS = 1;
    /**
     * Written by whichever switch changed last and read after the permission screen returns; 0
     * until a switch is touched.
     */
    public int pendingAction;


    @Override
    public void initViews() {
        openWindows.setChecked(AppSettings.getInstance().isFloatWindowEnabled());
        openLock.setChecked(AppSettings.getInstance().isLockEnabled());

        // The version resource is a format string with one placeholder filled by the installed
        // version name.
        version.setText(String.format(getString(R.string.version), AppInfoUtil.getVersionName(context)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SETTINGS) {
            // Below API 23 checkOverlayPermission never opens the screen, so this branch only
            // matters on newer systems.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(context)) {
                    showToast("权限授予失败，无法开启悬浮窗");
                    // Unchecking fires each switch's listener, so the window service is stopped
                    // and its flag saved as false, and on Xiaomi the lock handling runs again with
                    // false.
                    openWindows.setChecked(false);
                    openLock.setChecked(false);
                } else {
                    showToast("权限授予成功！");
                    if (pendingAction == 1) {
                        startWindowsService();
                    } else if (pendingAction == 2) {
                        // Passes the switch's current state, which is on because the user turned
                        // it on to get here.
                        handleXiaomiLock(openLock.isChecked());
                    }
                }
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void initListeners() {
        openWindows.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Set before the permission check so a later onActivityResult knows to start the
            // service.
            pendingAction = 1;
            {
                if (isChecked) {
                    // On false the permission screen is already open, and the service is started
                    // from onActivityResult instead.
                    if (checkOverlayPermission()) {
                        startWindowsService();
                    }

                } else {
                    // Turning off needs no permission: the service is stopped and the saved flag
                    // cleared at once.
                    context.stopService(new Intent(context, WindowsService.class));
                    AppSettings.getInstance().setFloatWindowEnabled(false);
                }
            }
        });

        openLock.setOnCheckedChangeListener((buttonView, isChecked) -> {
            pendingAction = 2;
            // Turning it on waits for the overlay permission, as the floating window does.
            if (!isChecked || checkOverlayPermission()) {
                handleXiaomiLock(isChecked);
            }
        });


    }

    /**
     * Returns true below API 23 or when already granted. On false it has shown a toast and
     * launched the permission screen for REQUEST_SETTINGS.
     */
    private boolean checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                showToast("请手动开启悬浮窗权限");
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                startActivityForResult(intent, REQUEST_SETTINGS);
                return false;
            }
        }
        return true;
    }

    private void startWindowsService() {
        context.startService(new Intent(context, WindowsService.class));
        AppSettings.getInstance().setFloatWindowEnabled(true);
    }


    private void handleXiaomiLock(boolean isEnable) {
        // Exact lowercase comparison; on any other brand nothing happens and the lock flag is not
        // saved.
        if (DeviceUtil.getBrand(context).equals("xiaomi")) {
            openAppSettings(context);
            showXiaomiToast(isEnable);
            AppSettings.getInstance().setLockEnabled(isEnable);
        }
    }

    private void showXiaomiToast(boolean isEnable) {
        // Custom-layout toast whose text tells the user how to turn the setting on or off in the
        // system screen.
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_xiaomi_setting, null);
        TextView text = view.findViewById(R.id.text);
        text.setText(isEnable ? getString(R.string.open_xiaomi) : getString(R.string.close_xiaomi));
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();

    }

    private void openAppSettings(Context context) {
        final Intent intent = new Intent();
        // NEW_TASK lets startActivity run from a Context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with this app's name opens its own detail page in system settings.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    @OnClick({R.id.desktop_plug_in, R.id.private_photo_album, R.id.evaluation_and_scoring, R.id.feedback, R.id.questionnaire, R.id.user_agreement, R.id.privacy_policy, R.id.system_privacy_rights, R.id.current_version, R.id.business_cooperation})
    public void onViewClicked(View view) {
        // Ids not handled below fall through to a bare break and do nothing.
        switch (view.getId()) {
            case R.id.business_cooperation:
                break;

            case R.id.current_version:
                break;
            case R.id.desktop_plug_in:
                break;
            case R.id.evaluation_and_scoring:
                IntentNavigator.openAppMarket(context);
                break;
            case R.id.feedback:
                openActivity(FeedBackActivity.class, null);
                break;
            case R.id.privacy_policy:
                // WebActivity compares this extra with its constants to pick the toolbar title.
                openActivity(WebActivity.class, new Intent().putExtra("url", WebActivity.PRIVACY_POLICY_URL));
                break;
            case R.id.private_photo_album:
                break;
            case R.id.questionnaire:
                break;
            case R.id.system_privacy_rights:
                openAppSettings(context);
                break;
            case R.id.user_agreement:
                openActivity(WebActivity.class, new Intent().putExtra("url", WebActivity.USER_AGREEMENT_URL));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }
}
