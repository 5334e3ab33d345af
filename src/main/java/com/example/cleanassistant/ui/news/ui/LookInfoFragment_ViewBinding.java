/*
 * Fills the fragment's four view fields from a root view by id and expected type, and clears them
 * again on unbind. The constructor fails if a view is missing or has another type. unbind works
 * once; a second call throws IllegalStateException because target is already null.
 */
package com.example.cleanassistant.ui.news.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cleanassistant.R;
import com.example.cleanassistant.widget.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class LookInfoFragment_ViewBinding implements Unbinder {
  public LookInfoFragment target;

  @UiThread
  public LookInfoFragment_ViewBinding(LookInfoFragment target, View source) {
    // The stored target is what unbind later checks and clears.
    this.target = target;

    target.rec = Utils.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.showHint = Utils.findRequiredViewAsType(source, R.id.showHint, "field 'showHint'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind reaches the exception above.
    this.target = null;

    target.rec = null;
    target.smartRefresh = null;
    target.showHint = null;
    target.loading = null;
  }
}
