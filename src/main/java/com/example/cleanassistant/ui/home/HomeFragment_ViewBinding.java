/*
 * Binds HomeFragment's views and click handlers for ButterKnife. The constructor looks up each
 * view in source by id, assigns the fragment's fields and attaches debounced click listeners that
 * call the fragment's handler methods. The clickable views are also kept in this object, so unbind
 * can later detach their listeners and clear the fragment's fields. The constructor must run
 * before the fragment uses any bound field, and unbind may run only once.
 */
package com.example.cleanassistant.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cleanassistant.R;
import com.example.cleanassistant.widget.FontTextView;

@SuppressWarnings("all")
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Acts as the bound-or-not flag: it is non-null from construction until unbind clears it.
   */
  public HomeFragment target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  public View cleanView;

  public View softwareManageView;

  public View memoryCleanView;

  public View rubbishCleanView;

  public View fileCleanView;

  public View similarPictureView;

  public View duplicateFileView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a missing id or wrong type fails with the quoted description
    // instead of leaving the field null.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", TextView.class);
    target.capacity = Utils.findRequiredViewAsType(source, R.id.capacity, "field 'capacity'", FontTextView.class);
    target.file_tv = Utils.findRequiredViewAsType(source, R.id.file_tv, "field 'file_tv'", TextView.class);
    target.memory_tv = Utils.findRequiredViewAsType(source, R.id.memory_tv, "field 'memory_tv'", TextView.class);
    target.clean_tv = Utils.findRequiredViewAsType(source, R.id.clean_tv, "field 'clean_tv'", TextView.class);
    // clean is both a field and a click target. It is looked up once, then cast for the field, and
    // the same view receives the listener.
    view = Utils.findRequiredView(source, R.id.clean, "field 'clean' and method 'onViewClicked'");
    target.clean = Utils.castView(view, R.id.clean, "field 'clean'", ImageView.class);
    cleanView = view;
    // The debouncing listener filters rapid repeat clicks before delegating to the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.brush = Utils.findRequiredViewAsType(source, R.id.brush, "field 'brush'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.app_software_manage, "field 'app_software_manage' and method 'SoftwareManage'");
    target.app_software_manage = Utils.castView(view, R.id.app_software_manage, "field 'app_software_manage'", LinearLayout.class);
    softwareManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SoftwareManage();
      }
    });
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", Group.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", FrameLayout.class);
    // Views bound only for clicks get no field on the fragment, just a listener and a local
    // reference here.
    view = Utils.findRequiredView(source, R.id.app_memory_clean, "method 'speedUp'");
    memoryCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.speedUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_rublish_clean, "method 'rubbishClean'");
    rubbishCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rubbishClean();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_file_clean, "method 'fileClean'");
    fileCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileClean();
      }
    });
    view = Utils.findRequiredView(source, R.id.similar_picture, "method 'autoStartManage'");
    similarPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autoStartManage();
      }
    });
    view = Utils.findRequiredView(source, R.id.duplicate_file, "method 'DuplicateFile'");
    duplicateFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DuplicateFile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before the fields are nulled.
    this.target = null;

    target.progress = null;
    target.capacity = null;
    target.file_tv = null;
    target.memory_tv = null;
    target.clean_tv = null;
    target.clean = null;
    target.brush = null;
    target.app_software_manage = null;
    target.group = null;
    target.banner = null;

    // Removing each listener drops its reference to the fragment, and nulling the view releases it
    // from this object.
    cleanView.setOnClickListener(null);
    cleanView = null;
    softwareManageView.setOnClickListener(null);
    softwareManageView = null;
    memoryCleanView.setOnClickListener(null);
    memoryCleanView = null;
    rubbishCleanView.setOnClickListener(null);
    rubbishCleanView = null;
    fileCleanView.setOnClickListener(null);
    fileCleanView = null;
    similarPictureView.setOnClickListener(null);
    similarPictureView = null;
    duplicateFileView.setOnClickListener(null);
    duplicateFileView = null;
  }
}
