/*
 * Launch screen that starts the core and cleaner services and the cleanup manager, then holds the
 * user until the agreement is accepted. Each time its window gains focus it checks the stored
 * flag: if the flag is set, it opens MainActivity and finishes; if not, it shows the agreement
 * popup. Accepting notifies App, saves the flag and moves on, while refusing exits the process.
 * proceedToMain and skipToMain both lead to openMainAndFinish.
 */
package com.example.cleanassistant.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.mvp.base.ui.statusbar.helper.StatusBarHelper;
import app.clean.core.util.DialogHelper;
import app.clean.core.util.AppSettings;
import lib.sdk.CleanupManager;

import com.android.mymvp.base.BaseActivity;
import com.example.cleanassistant.R;
import com.example.cleanassistant.app.App;
import com.example.cleanassistant.service.CleanerService;
import com.example.cleanassistant.service.CoreService;
import com.example.cleanassistant.ui.mine.WebActivity;

public class SplashActivity extends BaseActivity {

    public RelativeLayout rootLayout;

    /**
     * 协议Popup
     */
    public DialogHelper agreementPopup;

    /**
     * 设置文字中的点击事件
     */
    private SpannableString setClick(TextView textView) {

        // Uses the same offsets as MainActivity (103 to 109 and 110 to 116, ends exclusive), which
        // must fit inside agree_content or setSpan throws.
        SpannableString string = new SpannableString(getString(R.string.agree_content));

        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent();
                intent.putExtra("url","http://app.example/youhua/agreement_service.html");
                openActivity(WebActivity.class,intent);
                textView.setHighlightColor(Color.TRANSPARENT);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#58ACFF"));
                ds.setUnderlineText(false);
            }

        },103,109, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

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

    /**程序启动加载的页面*/
    @Override
    public void initViews() {
        // Nothing here depends on the agreement flag, so these services and CleanupManager start
        // even for a user who then refuses.
        StatusBarHelper.setImmersive(this, false, false);
        startService(new Intent(this, CoreService.class));
        startService(new Intent(this, CleanerService.class));
        CleanupManager.get().start();
        rootLayout = findViewById(R.id.root);
    }

    private void proceedToMain() {
        openMainAndFinish();
    }

    private void skipToMain() {
        openMainAndFinish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * 检测用户是否勾选了协议
     */
    private void checkUserAgreed() {
        // Runs each time the window gains focus. It either shows the popup, guarded against
        // duplicates, or opens MainActivity.
        if (!AppSettings.getInstance().isAgreed()) {
            showAgreeStatementDialog();
        } else {
            proceedToMain();
        }
    }

    /**
     * 协议
     */
    private void showAgreeStatementDialog() {
        // Focus can come back while the popup is still up, so a popup that is already showing is
        // left as it is.
        if (agreementPopup != null && agreementPopup.isShowing()) {
            return;
        }
        View privacyLayout = LayoutInflater.from(this).inflate(R.layout.popup_user_agreement, null);
        privacyLayout.findViewById(R.id.agreement_no).setOnClickListener(v -> {
            agreementPopup.dismiss(privacyLayout);
            // Refusing ends the process, so no other activity is opened.
            System.exit(0);
        });
        privacyLayout.findViewById(R.id.agreement_yes).setOnClickListener(v -> {
            // The order is: notify App, save the flag, close the popup, then open MainActivity.
            App.getInstance().onAgreementAccepted();
            AppSettings.getInstance().setAgreed();//下次不再提醒
            agreementPopup.dismiss(privacyLayout);
            proceedToMain();
        });
        TextView textInfo = privacyLayout.findViewById(R.id.textInfo);
        //使文字中的链接可点击
        textInfo.setMovementMethod(LinkMovementMethod.getInstance());
        //开始响应点击事件
        textInfo.setText(setClick(textInfo));
        if (null == agreementPopup) {
            // Created once and reused for later shows, so the isShowing guard above can see the
            // earlier popup.
            agreementPopup = DialogHelper.create();
        }
        agreementPopup
                .setContentView(privacyLayout)
                .show(privacyLayout);
    }

    private void openMainAndFinish() {
        openActivity(MainActivity.class, null);
        // finish removes the splash from the back stack, so pressing back in MainActivity does not
        // return here.
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only focus gains run the check; losing focus does nothing.
        if (hasFocus) checkUserAgreed();
    }
}
