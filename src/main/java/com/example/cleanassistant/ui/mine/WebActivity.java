/*
 * Shows a web page whose address comes from the "url" intent extra. The toolbar title is set only
 * when the address equals one of the two agreement constants; other addresses keep the layout's
 * default title. The toolbar is padded below the status bar, and its back button closes the
 * screen.
 */
package com.example.cleanassistant.ui.mine;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.clean.core.util.ScreenUtil;
import app.mvp.base.ui.statusbar.helper.StatusBarHelper;

import butterknife.BindView;

import com.android.mymvp.base.BaseActivity;
import com.example.cleanassistant.R;

public class WebActivity extends BaseActivity {

    /**
     * Callers must pass these exact strings as the extra for the matching title to appear.
     */
    public static final String USER_AGREEMENT_URL = "http://agreements.example/terms/service.html";
    public static final String PRIVACY_POLICY_URL = "http://agreements.example/terms/privacy.html";

    @BindView(R.id.web_view)
    public WebView webView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    public TextView title;

    @Override
    public void initViews() {
        initToolbar();

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // Calling equals on the constant stays safe when the extra is absent.
        if (USER_AGREEMENT_URL.equals(url)) {
            title.setText(R.string.user_agreement);
        } else if (PRIVACY_POLICY_URL.equals(url)) {
            title.setText(R.string.privacy_policy);
        }
        webView.loadUrl(url);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    private void initToolbar() {
        StatusBarHelper.setImmersive(WebActivity.this, false, false);
        toolbar.setPadding(toolbar.getPaddingLeft(), ScreenUtil.getStatusBarHeight(getContext()),
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        toolbar.setNavigationOnClickListener(v -> WebActivity.this.finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }
}
