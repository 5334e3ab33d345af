/*
 * Wires CleanOkActivity to its layout with ButterKnife. The constructor finds each required view
 * under a root, stores it in the activity's fields and attaches a click handler to the star
 * button; unbind reverses both steps. The one-argument constructor uses the window's decor view as
 * that root, so the content view must already be set when it runs.
 */
package com.example.cleanassistant.ui.home.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cleanassistant.R;

public class CleanOkActivity_ViewBinding implements Unbinder {
  public CleanOkActivity target;

  public View starView;

  @UiThread
  public CleanOkActivity_ViewBinding(CleanOkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleanOkActivity_ViewBinding(final CleanOkActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has the wrong type, so a layout mismatch fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.cleanOkSize = Utils.findRequiredViewAsType(source, R.id.clean_ok_size, "field 'cleanOkSize'", TextView.class);
    target.cleanOkImg = Utils.findRequiredViewAsType(source, R.id.clean_ok_img, "field 'cleanOkImg'", ImageView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", FrameLayout.class);
    // The star view is kept only in this object so that unbind can detach its listener; it has no
    // field on the activity.
    view = Utils.findRequiredView(source, R.id.star, "method 'onViewClicked'");
    starView = view;
    // The debouncing listener drops repeat taps that arrive before the previous tap has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanOkActivity target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.cleanOkSize = null;
    target.cleanOkImg = null;
    target.banner = null;

    starView.setOnClickListener(null);
    starView = null;
  }
}
