/*
 * Binds RubbishCleanActivity's toolbar, total and two list views from a root view, and sends
 * debounced clicks on the clean view to the activity's clean(). The one-argument constructor uses
 * the window's decor view as that root. unbind nulls the four bound fields and detaches the click
 * listener; the target is cleared first, so a second unbind throws IllegalStateException.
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

public class RubbishCleanActivity_ViewBinding implements Unbinder {
  public RubbishCleanActivity target;

  public View cleanView;

  @UiThread
  public RubbishCleanActivity_ViewBinding(RubbishCleanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RubbishCleanActivity_ViewBinding(final RubbishCleanActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.cacheRec = Utils.findRequiredViewAsType(source, R.id.cacheRec, "field 'cacheRec'", RecyclerView.class);
    target.fileRec = Utils.findRequiredViewAsType(source, R.id.fileRec, "field 'fileRec'", RecyclerView.class);
    // The clean view has no field on the activity; it is held here only to detach its listener on
    // unbind.
    cleanView = Utils.findRequiredView(source, R.id.clean, "method 'clean'");
    cleanView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clean();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RubbishCleanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this the binding holds no activity, and any later unbind fails at the null check.
    this.target = null;

    target.toolbar = null;
    target.total = null;
    target.cacheRec = null;
    target.fileRec = null;

    cleanView.setOnClickListener(null);
    cleanView = null;
  }
}
