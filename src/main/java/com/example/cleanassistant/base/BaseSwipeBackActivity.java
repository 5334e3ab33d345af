/*
 * An abstract activity base that builds a SwipeBackHelper in onCreate and notifies it again in
 * onPostCreate, then routes swipe-back calls such as enabling the gesture and fetching the layout
 * through that helper. View lookups search the activity first and fall back to the helper when
 * nothing is found. The helper exists only once onCreate has run, so getSwipeBackLayout and
 * setSwipeBackEnabled must not be called before that.
 */
package com.example.cleanassistant.base;

import android.os.Bundle;
import android.view.View;

import lib.common.app.swipeback.SwipeBackHelper;
import lib.common.app.swipeback.SwipeBackable;

import com.android.mymvp.base.BaseActivity;
import com.example.cleanassistant.swipeback.SwipeBackLayout;

/**
 * 实现滑动返回的Activity基类
 */
public abstract class BaseSwipeBackActivity extends BaseActivity implements SwipeBackable {

    /**
     * Null until onCreate assigns it; every swipe-back call below reads it.
     */
    public SwipeBackHelper swipeBackHelper;

    @Override
    public void setSwipeBackEnabled(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }

    /**
     * 在当前Activity中找不到控件时，交给滑动返回辅助类查找。
     */
    @Override
    public View findViewById(int resId) {
        View v = super.findViewById(resId);
        // The null check on the helper covers lookups that happen before onCreate has assigned it,
        // so those return the plain activity result.
        if (v == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(resId);
        }

        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void onSwipeBackFinish() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built only after super.onCreate returns, then told the activity was created;
        // onPostCreate reuses this same instance.
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

}
