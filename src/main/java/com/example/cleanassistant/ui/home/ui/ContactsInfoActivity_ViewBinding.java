/*
 * Binds ContactsInfoActivity's views and click handlers with ButterKnife and clears them in
 * unbind. Found views are written straight into the activity's fields. The two clickable views are
 * also kept in this object so that unbind can remove their listeners. The one-argument constructor
 * searches from the window's decor view, so the content view must already be set.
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

public class ContactsInfoActivity_ViewBinding implements Unbinder {
  public ContactsInfoActivity target;

  public View allCheckView;

  public View delView;

  @UiThread
  public ContactsInfoActivity_ViewBinding(ContactsInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactsInfoActivity_ViewBinding(final ContactsInfoActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    // all_check is both a bound field and a click target, so it is found once and then cast for
    // the field with a type check.
    view = Utils.findRequiredView(source, R.id.all_check, "field 'allCheck' and method 'onViewClicked'");
    target.allCheck = Utils.castView(view, R.id.all_check, "field 'allCheck'", TextView.class);
    allCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on because the activity's handler picks the action by its id;
        // both listeners drop rapid repeat taps.
        target.onViewClicked(clicked);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rec = Utils.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
    // del has no field on the activity; it is found only to attach the click handler.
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
    ContactsInfoActivity target = this.target;
    // A second call throws, because the first call has set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.allCheck = null;
    target.toolbar = null;
    target.rec = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    allCheckView.setOnClickListener(null);
    allCheckView = null;
    delView.setOnClickListener(null);
    delView = null;
  }
}
