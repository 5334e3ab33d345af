/*
 * Shows a web page from the URL held by UpdateCache in a WebView, with a loading indicator until
 * the page finishes. initViews registers with the EventBus, sizes the top spacer view, then calls
 * initWebView. The cancel button and NewsBack events both step back through the WebView's history.
 * onDestroyView undoes the registration. The view fields are null once the binding is cleared, so
 * callbacks that arrive later must check them first.
 */
package com.example.cleanassistant.ui.news;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.update.UpdateCache;

import app.clean.core.util.ScreenUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.mymvp.base.BaseFragment;
import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.NewsBack;
import com.example.cleanassistant.widget.LoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class News2Fragment extends BaseFragment{
    @BindView(R.id.content_web)
    public WebView contentWeb;
    @BindView(R.id.loading)
    public LoadingView loading;
    @BindView(R.id.view)
    public View view;
    @BindView(R.id.cancel)
    public TextView cancel;

    /**
     * Configures the WebView fully before calling loadUrl, so the first page already loads with
     * JavaScript, the wide viewport and this client.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = contentWeb.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        //使页面适应WebView的大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        contentWeb.setVerticalScrollBarEnabled(false);
        contentWeb.setHorizontalScrollBarEnabled(false);

        // The client loads each clicked link in the same WebView and hides the loading indicator
        // when a page finishes.
        contentWeb.setWebViewClient(new ContentWebViewClient());

        String urlShow = UpdateCache.getInstance(context).getUrlShow();
        contentWeb.loadUrl(urlShow);
        // Shown after the load has started; ContentWebViewClient.onPageFinished hides it and makes
        // the WebView visible.
        loading.showLoading();
        // Updates the cancel button on every touch from the history as it stands at that moment.
        // Returning false lets the WebView still handle the touch for scrolling and link clicks.
        contentWeb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (contentWeb.canGoBack()){
                    cancel.setVisibility(View.VISIBLE);
                }else {
                    cancel.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    /**
     * Delivered on the main thread because WebView methods must run there. When there is no
     * history to go back through, the fragment does not consume the back and marks the event with
     * isBack = true instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void canBack(NewsBack newsBack){
        if (contentWeb.canGoBack()){
            contentWeb.goBack();
        }else {
            newsBack.isBack = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initViews, which runs for each new view. Without it the
        // bus would keep delivering to unbound views.
        EventBus.getDefault().unregister(this);
    }

    public class ContentWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A page can finish after the binding has nulled the view fields, so this returns
            // early rather than touch a cleared loading view or WebView.
            if(loading == null){
                return;
            }
            loading.hideLoading();
            contentWeb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each tap goes back one page. Once there is no history left, the tap hides the button
     * instead.
     */
    @OnClick({R.id.cancel})
    public void onViewClicked() {
        if (contentWeb.canGoBack()){
            contentWeb.goBack();
        }else {
            cancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Spacer height in pixels is the status bar height plus 6dp. For example, a 63px status
        // bar at density 3 gives 63 + 18 = 81px.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
        params.height = statusBarHeight + ScreenUtil.dp2px(context,6f);
        view.setLayoutParams(params);

        initWebView();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news2;
    }
}
