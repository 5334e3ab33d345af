/*
 * Connects TabInfoActivity's five annotated fields (title text, toolbar, heading text, list and
 * loading view) to the views found by id under a root view. Each lookup requires the view to exist
 * with the expected type. unbind nulls all five fields and the stored target, and a second call
 * throws IllegalStateException.
 */
package com.example.cleanassistant.ui.main.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cleanassistant.R;
import com.example.cleanassistant.widget.LoadingView;

public class TabInfoActivity_ViewBinding implements Unbinder {
  public TabInfoActivity target;

  @UiThread
  public TabInfoActivity_ViewBinding(TabInfoActivity target) {
    // Uses the decor view as the search root, so the activity's layout must already be set for the
    // ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TabInfoActivity_ViewBinding(TabInfoActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabRecType = Utils.findRequiredViewAsType(source, R.id.tab_rec_type, "field 'tabRecType'", TextView.class);
    target.rec = Utils.findRequiredViewAsType(source, R.id.tab_rec, "field 'rec'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabInfoActivity target = this.target;
    // The null target left by an earlier unbind is what makes a repeated call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.tabRecType = null;
    target.rec = null;
    target.loading = null;
  }
}
