/*
 * Connects MemoryCleanActivity's fields, and its clean-button handler, to the views under a root,
 * and undoes both in unbind. The one-argument constructor takes the window's decor view as root,
 * so the content view must already be set. Only the clean view is kept in this object, for
 * removing its listener.
 */
package com.example.cleanassistant.ui.home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cleanassistant.R;

public class MemoryCleanActivity_ViewBinding implements Unbinder {
  public MemoryCleanActivity target;

  public View cleanView;

  @UiThread
  public MemoryCleanActivity_ViewBinding(MemoryCleanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemoryCleanActivity_ViewBinding(final MemoryCleanActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view field is stored as a plain View, so no type check is made for it.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.capacity = Utils.findRequiredViewAsType(source, R.id.capacity, "field 'capacity'", TextView.class);
    target.memoryTv = Utils.findRequiredViewAsType(source, R.id.memory_tv, "field 'memoryTv'", TextView.class);
    // The clean image is both a field and the click target, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.clean, "field 'clean' and method 'onViewClicked'");
    target.clean = Utils.castView(view, R.id.clean, "field 'clean'", ImageView.class);
    cleanView = view;
    // Debouncing drops rapid repeat taps. Later taps during a clean are stopped by the activity's
    // own isIdle check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.clean_tv = Utils.findRequiredViewAsType(source, R.id.clean_tv, "field 'clean_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoryCleanActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.view = null;
    target.capacity = null;
    target.memoryTv = null;
    target.clean = null;
    // Once these fields are null, updateMemoryInfo's check on capacity makes pending refresh ticks
    // return early.
    target.clean_tv = null;

    cleanView.setOnClickListener(null);
    cleanView = null;
  }
}
