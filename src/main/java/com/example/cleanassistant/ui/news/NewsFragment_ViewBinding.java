/*
 * Binds NewsFragment's tab bars, pager and loading view from the inflated layout, and wires the
 * tabClick view to onViewClicked through a debouncing listener. unbind nulls those fields and
 * detaches the listener, so the fragment's view fields are null after unbinding.
 */
package com.example.cleanassistant.ui.news;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cleanassistant.R;
import com.example.cleanassistant.widget.LoadingView;
import com.example.cleanassistant.widget.MultiTabLayout;
import com.google.android.material.tabs.TabLayout;

public class NewsFragment_ViewBinding implements Unbinder {
  public NewsFragment target;

  public View tabClickView;

  @UiThread
  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
    this.target = target;

    View view;
    target.lookTab = Utils.findRequiredViewAsType(source, R.id.look_tab, "field 'lookTab'", TabLayout.class);
    target.tab_bg = Utils.findRequiredViewAsType(source, R.id.tab_bg, "field 'tab_bg'", RelativeLayout.class);
    target.lookTab2 = Utils.findRequiredViewAsType(source, R.id.look_tab2, "field 'lookTab2'", MultiTabLayout.class);
    target.lookVp = Utils.findRequiredViewAsType(source, R.id.look_vp, "field 'lookVp'", ViewPager.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
    // tabClick has no field in the fragment. It is looked up only to attach the click handler, and
    // the description string names just the method.
    view = Utils.findRequiredView(source, R.id.tabClick, "method 'onViewClicked'");
    // Kept here because the fragment holds no reference to this view, and unbind still needs it to
    // remove the listener.
    tabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lookTab = null;
    target.tab_bg = null;
    target.lookTab2 = null;
    target.lookVp = null;
    target.loading = null;

    tabClickView.setOnClickListener(null);
    tabClickView = null;
  }
}
