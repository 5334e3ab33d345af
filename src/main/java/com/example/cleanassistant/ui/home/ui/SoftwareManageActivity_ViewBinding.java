/*
 * Binds SoftwareManageActivity's toolbar, total and list views from a root view, and sends
 * debounced clicks on the uninstall view to the activity's uninstall(). The one-argument
 * constructor uses the window's decor view as that root. unbind nulls the three bound fields and
 * detaches the click listener; since the target is cleared first, a second unbind throws
 * IllegalStateException.
 */
package com.example.cleanassistant.ui.home.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cleanassistant.R;

public class SoftwareManageActivity_ViewBinding implements Unbinder {
  public SoftwareManageActivity target;

  public View uninstallView;

  @UiThread
  public SoftwareManageActivity_ViewBinding(SoftwareManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoftwareManageActivity_ViewBinding(final SoftwareManageActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.rec = Utils.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
    // The view is found only for its click, with no field on the activity, and is kept to detach
    // its listener later.
    uninstallView = Utils.findRequiredView(source, R.id.uninstall, "method 'uninstall'");
    uninstallView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.uninstall();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SoftwareManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a repeated call stops at the check above.
    this.target = null;

    target.toolbar = null;
    target.total = null;
    target.rec = null;

    uninstallView.setOnClickListener(null);
    uninstallView = null;
  }
}
