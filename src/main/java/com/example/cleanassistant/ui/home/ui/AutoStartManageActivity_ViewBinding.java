/*
 * Puts the toolbar, tab strip and pager views of an AutoStartManageActivity into its fields, and
 * clears them again under the butterknife Unbinder contract. Each view is looked up by id in a
 * source view. unbind may be called only once after binding.
 */
package com.example.cleanassistant.ui.home.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cleanassistant.R;
import com.example.cleanassistant.widget.SlidingTab;

public class AutoStartManageActivity_ViewBinding implements Unbinder {
  public AutoStartManageActivity activity;

  @UiThread
  public AutoStartManageActivity_ViewBinding(AutoStartManageActivity activity) {
    // Without an explicit source, the lookup runs over the window's decor view, so the activity's
    // content view must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public AutoStartManageActivity_ViewBinding(AutoStartManageActivity activity, View source) {
    this.activity = activity;

    // Each lookup is required: if the id is missing from the source or the view has the wrong
    // type, binding fails here rather than leaving a null field.
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTab.class);
    activity.pager = Utils.findRequiredViewAsType(source, R.id.pagerFragmentTask, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoStartManageActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so a second unbind call finds null and throws
    // instead of clearing the fields twice.
    this.activity = null;

    activity.toolbar = null;
    activity.tabs = null;
    activity.pager = null;
  }
}
