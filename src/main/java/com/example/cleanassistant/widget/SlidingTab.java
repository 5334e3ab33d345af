/*
 * A TabLayout subclass that adds no behaviour of its own and only passes each of the three
 * standard view constructors to TabLayout.
 */
package com.example.cleanassistant.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The tab strip over a ViewPager (setupWithViewPager).
 */
public class SlidingTab extends TabLayout {
    public SlidingTab(Context context) {
        super(context);
    }

    public SlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The three-argument form lets a style attribute supply the defaults when the view is
     * inflated.
     */
    public SlidingTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
