/*
 * Binds News2Fragment's view fields to views in the inflated layout, and routes cancel clicks
 * through a debouncing listener to onViewClicked. unbind clears the fields and the listener, so
 * the fragment must null-check them in any callback that arrives later.
 */
package com.example.cleanassistant.ui.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cleanassistant.R;
import com.example.cleanassistant.widget.LoadingView;

public class News2Fragment_ViewBinding implements Unbinder {
  public News2Fragment target;

  public View cancelView;

  @UiThread
  public News2Fragment_ViewBinding(final News2Fragment target, View source) {
    this.target = target;

    View view;
    target.contentWeb = Utils.findRequiredViewAsType(source, R.id.content_web, "field 'contentWeb'", WebView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // A single lookup serves both the cancel field and its click handler. The description string
    // names both, so a missing view is reported against either use.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    // Kept apart from target.cancel so that unbind can still remove the listener after nulling the
    // fragment's fields.
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    News2Fragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentWeb = null;
    target.loading = null;
    target.view = null;
    target.cancel = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
