/*
 * Binds RepeatFileActivity's toolbar, total and list views from a root view, and sends debounced
 * clicks on the delete view to the activity's delete(). The one-argument constructor uses the
 * window's decor view as that root. unbind nulls the bound fields and detaches the click listener.
 * A second unbind throws IllegalStateException, because the target is cleared on the first.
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

public class RepeatFileActivity_ViewBinding implements Unbinder {
  public RepeatFileActivity target;

  public View deleteView;

  @UiThread
  public RepeatFileActivity_ViewBinding(RepeatFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepeatFileActivity_ViewBinding(final RepeatFileActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.rec = Utils.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
    // The activity has no field for this view; it is kept here only so unbind can detach its
    // listener.
    deleteView = Utils.findRequiredView(source, R.id.delete, "method 'delete'");
    deleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.delete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RepeatFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so a repeated call throws instead of reaching deleteView, which is
    // by then null.
    this.target = null;

    target.toolbar = null;
    target.total = null;
    target.rec = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
