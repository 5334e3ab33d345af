/*
 * Connects ContentActivity's toolbar, WebView and loading-view fields to the views found by id
 * under a root view, and clears them again on unbind. The one-argument constructor searches the
 * activity's window decor view, so the layout must already be set. findRequiredViewAsType fails if
 * an id is missing or has another view type.
 */
package com.example.cleanassistant.ui.main.ui;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cleanassistant.R;
import com.example.cleanassistant.widget.LoadingView;

public class ContentActivity_ViewBinding implements Unbinder {
  public ContentActivity target;

  @UiThread
  public ContentActivity_ViewBinding(ContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContentActivity_ViewBinding(ContentActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.contentWeb = Utils.findRequiredViewAsType(source, R.id.content_web, "field 'contentWeb'", WebView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentActivity target = this.target;
    // Unbinding is allowed only once, because the first call nulls target and any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.contentWeb = null;
    target.loading = null;
  }
}
