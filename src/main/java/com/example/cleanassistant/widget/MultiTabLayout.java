/*
 * Builds one TextView tab for each page title of a ViewPager's adapter and places the tabs left to
 * right, wrapping to a new line when a tab would go past the width. populate rebuilds the tabs
 * whenever the adapter reports a data change. Page changes go through select, which tells the
 * listener which tab lost the selection and which gained it; tapping a tab changes the page.
 * setupWithViewPager needs the pager to already have its adapter, and a listener set before it
 * also hears the first reset and selection.
 */
package com.example.cleanassistant.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.clean.core.util.ScreenUtil;

/**
 * All page titles of a ViewPager at once, as text tabs wrapped over as many lines as they need.
 * A tap opens that page; the listener hears which tab was selected and when the tabs were rebuilt.
 */
public class MultiTabLayout extends ViewGroup {

    public interface OnTabSelectListener {
        void onTabSelected(TextView view, int index);

        void onTabUnselected(TextView view, int index);

        /** The tabs were built again from the pager's titles. */
        void onTabReset();
    }

    public ViewPager viewPager;
    public OnTabSelectListener listener;
    /**
     * Index of the selected tab, or -1 when none is selected.
     */
    public int selected = -1;

    public MultiTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        // Rebuilds the tabs whenever the adapter's data changes.
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                populate();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Builds the first tabs and selects the pager's current page.
        populate();
    }

    public void populate() {
        removeAllViews();
        // Reset so the select below fires even if the current page has the same index as before
        // the rebuild.
        selected = -1;
        PagerAdapter adapter = viewPager.getAdapter();
        int pad = ScreenUtil.dp2px(getContext(), 8);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setPadding(pad * 2, pad, pad * 2, pad);
            // A tap only changes the page; the page listener then calls select.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            addView(tab);
        }
        // The listener hears onTabReset and then, from the select below, onTabSelected for the
        // current page.
        if (listener != null) {
            listener.onTabReset();
        }
        select(viewPager.getCurrentItem());
    }

    public void select(int index) {
        // A repeat of the current index is ignored, as is any index with no tab yet.
        if (index == selected || index >= getChildCount()) {
            return;
        }
        if (listener != null) {
            // No unselect is reported after a rebuild, because selected is then -1.
            if (selected >= 0 && selected < getChildCount()) {
                listener.onTabUnselected((TextView) getChildAt(selected), selected);
            }
            listener.onTabSelected((TextView) getChildAt(index), index);
        }
        // Updated even with no listener set, so a listener added later sees the right old tab.
        selected = index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A tab wraps only when the line already has a tab, so a tab wider than the row sits
            // alone instead of leaving an empty line. With a width of 300 and three tabs of 120,
            // the third would end at 360, so it starts a second line.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The height is the lines above the last plus the last line's tallest tab, fitted to the
        // height spec.
        setMeasuredDimension(width, resolveSize(y + lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same wrap rule and measured sizes as onMeasure, so the tabs land in the lines
        // the measured height allowed for.
        int width = r - l, x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
