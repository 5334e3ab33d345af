/*
 * Binds the contacts screen's toolbar and list by id, failing when either is missing, and clears
 * both again in unbind.
 */
package com.example.cleanassistant.ui.home.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cleanassistant.R;

public class CleanFileContactsActivity_ViewBinding implements Unbinder {
  public CleanFileContactsActivity target;

  @UiThread
  public CleanFileContactsActivity_ViewBinding(CleanFileContactsActivity target) {
    // The decor view is the search root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleanFileContactsActivity_ViewBinding(CleanFileContactsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rec = Utils.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanFileContactsActivity target = this.target;
    // Unbinding twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rec = null;
  }
}
