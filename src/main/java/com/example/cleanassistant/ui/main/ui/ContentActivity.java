/*
 * Shows one web page whose address, title and description arrive in the launch intent as a
 * serialized HistoryUrlBean, and closes at once if that extra is absent. initViews sets up the
 * toolbar and the WebView, then initData starts the load and shows the loading view. WebClient
 * hides the loading view and reveals the WebView when a page finishes. Links with the chunjs
 * scheme are caught and turned into in-app navigation, either to a tag list screen or to another
 * instance of this screen for a decoded http or https address.
 */
package com.example.cleanassistant.ui.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import app.mvp.base.ui.statusbar.helper.StatusBarHelper;
import app.clean.core.util.ScreenUtil;

import butterknife.BindView;

import com.android.mymvp.base.BaseActivity;
import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.HistoryUrlBean;
import com.example.cleanassistant.widget.LoadingView;

import java.util.HashMap;
import java.util.Objects;

public class ContentActivity<T> extends BaseActivity {
    /**
     * Intent extra key for the HistoryUrlBean, used both by TabInfoActivity and by
     * shouldOverrideUrlLoading when they open this screen.
     */
    public static final String HISTORY_URL_BEAN_KEY = "historyUrlBean";
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.content_web)
    public WebView contentWeb;
    @BindView(R.id.loading)
    public LoadingView loading;

    public ContentFlags primaryFlags = new ContentFlags();
    public ContentFlags secondaryFlags = new ContentFlags();
    public HashMap<String, Object> params;
    public String title;
    public String url;
    public String desc;
    public String tag;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Installing WebClient keeps link taps inside this WebView and sends chunjs links through
        // shouldOverrideUrlLoading.
        contentWeb.setWebViewClient(new WebClient());
        WebSettings settings = contentWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lays pages out at their declared width and
        // zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        contentWeb.setVerticalScrollBarEnabled(false);
        contentWeb.setHorizontalScrollBarEnabled(false);
    }

    @Override
    public void initData() {
        // Without the bean there is nothing to load, so the activity finishes and returns before
        // it touches the WebView.
        HistoryUrlBean bean = (HistoryUrlBean) getIntent().getSerializableExtra(HISTORY_URL_BEAN_KEY);
        if (bean == null) {
            finish();
            return;
        }
        url = bean.getUrl();
        title = bean.getTitle();
        desc = bean.getDesc();

        contentWeb.loadUrl(url);
        // The loading view stays up until WebClient.onPageFinished hides it.
        loading.showLoading();
    }

    @Override
    public void initViews() {

        initToolbar();
        initWebView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_content;
    }

    private void initToolbar() {
        StatusBarHelper.setImmersive(this, false, false);
        // Immersive mode lets content draw under the status bar, so the toolbar's top padding is
        // set to the status bar height to keep its contents below it, and the other paddings are
        // kept as they are.
        toolbar.setPadding(toolbar.getPaddingLeft(), ScreenUtil.getStatusBarHeight(getContext()), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    public class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // loading becomes null once unbind clears the bindings, and in that case this guard
            // skips the view updates.
            if (loading == null) return;
            loading.hideLoading();
            contentWeb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any scheme other than chunjs gets the default handling. For chunjs links every
            // branch below returns true, so the WebView itself never loads them.
            Uri uri = Uri.parse(url);

            if (!Objects.equals(uri.getScheme(), "chunjs")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            if (!Objects.equals(uri.getAuthority(), "webview")) {//验证是否是是app自定义协议
                return true;
            }
            // Type "app" opens the tag list with id as the tid and title as the tag name, type
            // "web" opens a new ContentActivity, and any other type is consumed with no action.
            String type = uri.getQueryParameter("type");
            Intent intent = new Intent();
            if (Objects.equals(type, "app")) {
                intent.putExtra(TabInfoActivity.TID_KEY, uri.getQueryParameter("id"));
                intent.putExtra(TabInfoActivity.TAG_NAME_KEY, uri.getQueryParameter("title"));
                openActivity(TabInfoActivity.class, intent);
            } else if (Objects.equals(type, "web")) {
                // The url parameter carries a Base64-encoded address, and the link is dropped if
                // that parameter is missing.
                String encodedUrl = uri.getQueryParameter("url");
                if (encodedUrl == null) {
                    return true;
                }
                String webUrl;
                try {
                    // Malformed input throws IllegalArgumentException, and that link is ignored.
                    webUrl = new String(Base64.decode(encodedUrl, Base64.DEFAULT));
                } catch (IllegalArgumentException e) {
                    return true;
                }
                // Only http and https targets are opened. A decoded value with no scheme gives
                // null here, equalsIgnoreCase returns false for both, and the link is dropped.
                String webScheme = Uri.parse(webUrl).getScheme();
                if (!"http".equalsIgnoreCase(webScheme) && !"https".equalsIgnoreCase(webScheme)) {
                    return true;
                }
                // The new bean takes id, title and desc from the link's query and the decoded
                // address as its url, in the same argument order TabInfoActivity uses.
                intent.putExtra(HISTORY_URL_BEAN_KEY,
                        new HistoryUrlBean(uri.getQueryParameter("id"), uri.getQueryParameter("title")
                                , uri.getQueryParameter("desc"), webUrl));
                openActivity(ContentActivity.class, intent);
            }
            return true;
        }
    }

    public static class ContentFlags {
        public boolean enabled = true;
    }
}
