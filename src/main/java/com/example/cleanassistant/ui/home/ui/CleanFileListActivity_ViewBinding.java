/*
 * Binds a CleanFileListActivity's views from a given root view and sends debounced clicks on the
 * all-check and delete views to the activity's onViewClicked. Both clicks go to that one method
 * with the clicked view, so the activity tells them apart by the view it gets. The constructor
 * fills the activity's fields and keeps the two clickable views here. unbind nulls those fields,
 * detaches both listeners, and works once only: a second call throws IllegalStateException.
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

public class CleanFileListActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what makes a repeated unbind throw.
   */
  public CleanFileListActivity target;

  public View allCheckView;

  public View delView;

  @UiThread
  public CleanFileListActivity_ViewBinding(final CleanFileListActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    // One lookup serves both the field and the click listener, so a missing all_check view fails
    // with a message naming both uses.
    view = Utils.findRequiredView(source, R.id.all_check, "field 'allCheck' and method 'onViewClicked'");
    target.allCheck = Utils.castView(view, R.id.all_check, "field 'allCheck'", TextView.class);
    allCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rec = Utils.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    // del is found only for its click, with no field on the activity, so it is kept here alone to
    // be detached on unbind.
    view = Utils.findRequiredView(source, R.id.del, "method 'onViewClicked'");
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanFileListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call throws before it touches the click views already set to
    // null.
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.allCheck = null;
    target.rec = null;
    target.total = null;

    allCheckView.setOnClickListener(null);
    allCheckView = null;
    delView.setOnClickListener(null);
    delView = null;
  }
}
