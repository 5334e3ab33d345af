/*
 * Feedback screen where the user types a message and an optional contact, then submits both
 * through the presenter. Submitting trims the content, rejects it if blank, and sends a map of
 * title, content and package name. The presenter reports back through onFeedbackSuccess, which
 * toasts and closes the screen, or onFeedbackFailed, which toasts the message and keeps the form
 * open. A character counter under the content field starts at 0 and is refreshed 500 ms after
 * typing pauses. TextCounterWatcher posts a CountUpdater on the activity's ActivityHandler to do
 * this.
 */
package com.example.cleanassistant.ui.mine;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.clean.core.contract.TabInfoContract;
import app.clean.core.listener.TextWatcherAdapter;
import app.clean.core.mvp.presenter.mine.FeedbackPresenter;
import app.clean.core.util.ScreenUtil;
import app.mvp.base.ui.statusbar.helper.StatusBarHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.mymvp.base.BaseMvpActivity;
import com.example.cleanassistant.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * T is the payload type the presenter hands to onFeedbackSuccess; this screen ignores its value.
 */
public class FeedBackActivity<T> extends BaseMvpActivity<TabInfoContract.Presenter> implements TabInfoContract.FeedbackView<T> {

    /**
     * Key under which the contact-way text, or a fixed fallback, is sent.
     */
    public static final String TITLE_KEY = "title";

    public static final String CONTENT_KEY = "content";

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.et_feddback_content)
    public EditText etFeddbackContent;

    @BindView(R.id.feedback_content_count)
    public TextView feedbackContentCount;

    @BindView(R.id.et_feddback_contact_way)
    public EditText etFeddbackContactWay;

    /**
     * Built at field initialisation, so it exists before initListeners attaches the watcher that
     * posts to it through getHandler.
     */
    public ActivityHandler handler = new ActivityHandler<>(FeedBackActivity.this);


    @Override
    public TabInfoContract.Presenter createPresenter() {
        return new FeedbackPresenter<>();
    }

    @Override
    public void onFeedbackSuccess(String activityUrl, T data) {
        showToast("反馈成功，感谢您的宝贵意见");
        // Closing happens only on success; the failure path leaves the typed text in place for
        // another try.
        finish();
    }

    @Override
    public void onFeedbackFailed(String activityUrl, String msg) {
        showToast(msg);
    }

    @OnClick(R.id.submit_feedback_btn)
    public void onClick() {
        // Trimming first means input made only of spaces becomes "" and is rejected by the empty
        // check below.
        String content = etFeddbackContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showCenteredToast("请输入正确的反馈内容");
            return;
        }
        if (content.length() < 1) {
            showCenteredToast("请输入正确的反馈内容");
            return;
        }
        // The contact text is sent untrimmed; when it is empty, a fixed placeholder title is sent
        // instead.
        String title = etFeddbackContactWay.getText().toString();
        HashMap<String, Object> params = new HashMap<>();
        params.put(TITLE_KEY, TextUtils.isEmpty(title) ? "标题" : title);
        params.put(CONTENT_KEY, content);
        params.put("packageName", getPackageName());
        presenter.submitFeedback("api.php?op=feedback", params);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The watcher keeps a strong reference to this activity for as long as the EditText holds
        // the listener.
        etFeddbackContent.addTextChangedListener(new TextCounterWatcher(FeedBackActivity.this));
    }

    @Override
    public void initViews() {
        initToolbar();
        // The format resource takes one int argument, so the counter shows 0 until the first edit
        // is debounced.
        feedbackContentCount.setText(getString(R.string.text_content_count, 0));
    }

    private void initToolbar() {
        StatusBarHelper.setImmersive(FeedBackActivity.this, false, false);
        // The immersive status bar lets the toolbar draw under it, so the toolbar's top padding is
        // raised by the status bar height to keep its contents visible.
        toolbar.setPadding(toolbar.getPaddingLeft(), ScreenUtil.getStatusBarHeight(getContext()),
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }


    // Holds the activity weakly so pending callbacks do not keep it alive
    public static class ActivityHandler<T extends Activity> extends Handler {

        public WeakReference<T> activityRef;

        public ActivityHandler(T activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Returns null once the activity has been garbage-collected, so callers must check before
         * use.
         */
        public T getActivity() {
            if (activityRef != null) {
                return activityRef.get();
            }

            return null;
        }
    }

    public static ActivityHandler getHandler(FeedBackActivity context) {
        return context.handler;
    }


    public static class TextCounterWatcher extends TextWatcherAdapter {

        public final FeedBackActivity activity;

        /**
         * Trimmed length captured at each edit and read later by CountUpdater; e.g. "  ab " gives
         * 2.
         */
        public int count;

        public Runnable updateRunnable = new CountUpdater(this);

        public TextCounterWatcher(FeedBackActivity activity) {
            this.activity = activity;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Cancelling the pending update before re-posting debounces it: edits at 0, 200 and
            // 400 ms yield one refresh at about 900 ms.
            getHandler(activity).removeCallbacks(updateRunnable);

            count = activity.etFeddbackContent.getText().toString().trim().length();

            // Refresh the counter only once typing pauses
            getHandler(activity).postDelayed(updateRunnable, 500);
        }
    }

    public static class CountUpdater implements Runnable {

        public final TextCounterWatcher watcher;

        public CountUpdater(TextCounterWatcher watcher) {
            this.watcher = watcher;
        }

        @Override
        public void run() {
            // Runs on the handler's looper thread, which is where the activity was constructed, so
            // the TextView may be touched here.
            watcher.activity.feedbackContentCount
                    .setText(watcher.activity.getString(R.string.text_content_count, watcher.count));
        }
    }

}
