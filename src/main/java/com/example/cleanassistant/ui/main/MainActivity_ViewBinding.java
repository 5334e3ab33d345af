/*
 * Finds MainActivity's bottom navigation view under the given root, which defaults to the window's
 * decor view, and assigns it to homeBottomTab; findRequiredViewAsType throws if the id is missing
 * or the view is of another type.
 */
package com.example.cleanassistant.ui.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cleanassistant.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.homeBottomTab = Utils.findRequiredViewAsType(source, R.id.main_bottom_tab, "field 'homeBottomTab'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Because target is cleared on the first unbind, a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeBottomTab = null;
  }
}
