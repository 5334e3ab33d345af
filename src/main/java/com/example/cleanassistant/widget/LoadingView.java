/*
 * A white clickable overlay with a centred vertical box holding a spinner above a message. Each
 * show method makes the overlay visible, shows the spinner only while loading and sets the message
 * text; hideLoading hides the whole overlay. A click listener set on the overlay is how a caller
 * can retry.
 */
package com.example.cleanassistant.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.cleanassistant.R;

/**
 * Covers a screen's content while it loads, and tells when it failed, came back empty or found
 * no network. A click retries where the caller set a click listener.
 */
public class LoadingView extends FrameLayout {
    public ProgressBar progress;
    public TextView message;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // Clickable, so it takes the touches that would otherwise reach the content under it.
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progress = new ProgressBar(context);
        message = new TextView(context);
        message.setTextColor(Color.DKGRAY);
        box.addView(progress);
        box.addView(message);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        show(true, R.string.loading);
    }

    public void hideLoading() {
        // GONE rather than INVISIBLE, so the overlay takes no space and no touches once hidden.
        setVisibility(GONE);
    }

    public void showError() {
        show(false, R.string.load_error);
    }

    public void showEmpty() {
        show(false, R.string.load_empty);
    }

    public void showNoNetwork() {
        show(false, R.string.no_network);
    }

    /**
     * The one place that shows the overlay, so all four states differ only in the spinner and the
     * text.
     */
    private void show(boolean busy, int text) {
        setVisibility(VISIBLE);
        progress.setVisibility(busy ? VISIBLE : GONE);
        message.setText(text);
    }
}
