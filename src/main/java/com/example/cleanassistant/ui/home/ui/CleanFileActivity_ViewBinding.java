/*
 * Connects CleanFileActivity's views to its fields by resource id and sends clicks on eight
 * category rows to its onViewClicked, using ButterKnife's helpers. The constructor must run after
 * the layout is inflated, because each lookup is required and fails when a view is missing or has
 * another type. unbind undoes both halves: it nulls the activity's view fields and detaches the
 * click listeners, and it may run once.
 */
package com.example.cleanassistant.ui.home.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cleanassistant.R;
import com.example.cleanassistant.widget.CircularProgressView;
import com.example.cleanassistant.widget.FontTextView;

public class CleanFileActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null after unbind, which is how a second unbind is detected.
   */
  public CleanFileActivity target;
  /**
   * The clickable rows are kept so that unbind can remove their listeners.
   */
  public View fileContactsView;
  public View fileApkView;
  public View fileVideoView;
  public View fileMusicView;
  public View fileBigFileView;
  public View fileLatelyView;
  public View fileQqView;
  public View fileWechatView;

  @UiThread
  public CleanFileActivity_ViewBinding(CleanFileActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleanFileActivity_ViewBinding(final CleanFileActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the exception thrown when the view is missing or has
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fileContactsSize = Utils.findRequiredViewAsType(source, R.id.file_contacts_size, "field 'fileContactsSize'", TextView.class);
    target.clearSize = Utils.findRequiredViewAsType(source, R.id.clearSize, "field 'clearSize'", FontTextView.class);
    target.capacity = Utils.findRequiredViewAsType(source, R.id.capacity, "field 'capacity'", FontTextView.class);
    target.fileApkSize = Utils.findRequiredViewAsType(source, R.id.file_apk_size, "field 'fileApkSize'", TextView.class);
    target.fileMusicSize = Utils.findRequiredViewAsType(source, R.id.file_music_size, "field 'fileMusicSize'", TextView.class);
    target.fileBigFileSize = Utils.findRequiredViewAsType(source, R.id.file_big_file_size, "field 'fileBigFileSize'", TextView.class);
    target.fileVideoSize = Utils.findRequiredViewAsType(source, R.id.file_video_size, "field 'fileVideoSize'", TextView.class);
    target.fileLatelySize = Utils.findRequiredViewAsType(source, R.id.file_lately_size, "field 'fileLatelySize'", TextView.class);
    // Custom view types are checked too, so the layout must use a CircularProgressView for this
    // id.
    target.progressCir = Utils.findRequiredViewAsType(source, R.id.progressCir, "field 'progressCir'", CircularProgressView.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.progressTv, "field 'progressTv'", FontTextView.class);
    target.fileQqSize = Utils.findRequiredViewAsType(source, R.id.file_qq_size, "field 'fileQqSize'", TextView.class);
    target.fileWechatSize = Utils.findRequiredViewAsType(source, R.id.file_wechat_size, "field 'fileWechatSize'", TextView.class);
    target.fileOtherSize = Utils.findRequiredViewAsType(source, R.id.file_other_size, "field 'fileOtherSize'", TextView.class);
    // Every row routes to onViewClicked, which switches on the clicked view's id.
    view = Utils.findRequiredView(source, R.id.file_contacts, "method 'onViewClicked'");
    fileContactsView = view;
    // DebouncingOnClickListener drops a click that follows another before the main thread has
    // reset it, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The listener holds the activity, which is why unbind removes it.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_apk, "method 'onViewClicked'");
    fileApkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_video, "method 'onViewClicked'");
    fileVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_music, "method 'onViewClicked'");
    fileMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_big_file, "method 'onViewClicked'");
    fileBigFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_lately, "method 'onViewClicked'");
    fileLatelyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_qq, "method 'onViewClicked'");
    fileQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_wechat, "method 'onViewClicked'");
    fileWechatView = view;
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
    CleanFileActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding itself no longer refers to the activity.
    this.target = null;

    // Drops the activity's references to its views.
    target.toolbar = null;
    target.fileContactsSize = null;
    target.clearSize = null;
    target.capacity = null;
    target.fileApkSize = null;
    target.fileMusicSize = null;
    target.fileBigFileSize = null;
    target.fileVideoSize = null;
    target.fileLatelySize = null;
    target.progressCir = null;
    target.progressTv = null;
    target.fileQqSize = null;
    target.fileWechatSize = null;
    target.fileOtherSize = null;

    // Each listener captures the activity, so it is removed before the view reference is dropped.
    fileContactsView.setOnClickListener(null);
    fileContactsView = null;
    fileApkView.setOnClickListener(null);
    fileApkView = null;
    fileVideoView.setOnClickListener(null);
    fileVideoView = null;
    fileMusicView.setOnClickListener(null);
    fileMusicView = null;
    fileBigFileView.setOnClickListener(null);
    fileBigFileView = null;
    fileLatelyView.setOnClickListener(null);
    fileLatelyView = null;
    fileQqView.setOnClickListener(null);
    fileQqView = null;
    fileWechatView.setOnClickListener(null);
    fileWechatView = null;
  }
}
