package com.example.cleanassistant.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import lib.common.app.swipeback.SwipeBackable;

/**
 * Holds a screen's content: a drag that starts at the left edge slides the content to the right,
 * and released past half the width it finishes the activity; released before, it slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_DP = 20;
    public Activity activity;
    public View content;
    public boolean enableGesture = true;
    public boolean dragging;
    public float downX;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Moves the window's content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        content.setBackgroundColor(Color.WHITE);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = enableGesture && downX < EDGE_DP * getResources().getDisplayMetrics().density;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (event.getAction() == MotionEvent.ACTION_UP && dx > getWidth() / 2f) {
                    content.setTranslationX(getWidth());
                    if (activity instanceof SwipeBackable) {
                        ((SwipeBackable) activity).onSwipeBackFinish();
                    }
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                } else {
                    content.setTranslationX(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
