/*
 * ButterKnife binding for MyFragment that stores five views into the fragment's fields. It also
 * gives each of ten clickable rows a debouncing listener that forwards the clicked view to
 * onViewClicked. Every row is kept in its own field so unbind can detach its listener and drop the
 * reference. Binding happens in the constructor. unbind clears the fields and listeners and throws
 * if called twice.
 */
package com.example.cleanassistant.ui.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cleanassistant.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used as the bound flag.
   */
  public MyFragment target;

  /**
   * Each row field holds its view only so unbind can remove the listener it set.
   */
  public View feedbackView;

  public View evaluationAndScoringView;

  public View desktopPlugInView;

  public View currentVersionView;

  public View privatePhotoAlbumView;

  public View businessCooperationView;

  public View questionnaireView;

  public View systemPrivacyRightsView;

  public View privacyPolicyView;

  public View userAgreementView;

  /**
   * The caller supplies the root view to search, typically the fragment's inflated layout.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type.
    target.openWindows = Utils.findRequiredViewAsType(source, R.id.open_windows, "field 'openWindows'", Switch.class);
    target.openLock = Utils.findRequiredViewAsType(source, R.id.open_lock, "field 'openLock'", Switch.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.more_app = Utils.findRequiredViewAsType(source, R.id.more_app, "field 'more_app'", ConstraintLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", FrameLayout.class);
    // The local view is reused for every row; only the stored field keeps each one.
    view = Utils.findRequiredView(source, R.id.desktop_plug_in, "method 'onViewClicked'");
    desktopPlugInView = view;
    // Forwarding the clicked view lets the single handler choose its action by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.private_photo_album, "method 'onViewClicked'");
    privatePhotoAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This row opens the app market from onViewClicked.
    view = Utils.findRequiredView(source, R.id.evaluation_and_scoring, "method 'onViewClicked'");
    evaluationAndScoringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This row opens the feedback screen.
    view = Utils.findRequiredView(source, R.id.feedback, "method 'onViewClicked'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.questionnaire, "method 'onViewClicked'");
    questionnaireView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This row opens the web page with the user agreement URL.
    view = Utils.findRequiredView(source, R.id.user_agreement, "method 'onViewClicked'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'onViewClicked'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This row opens the app's detail page in system settings.
    view = Utils.findRequiredView(source, R.id.system_privacy_rights, "method 'onViewClicked'");
    systemPrivacyRightsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.current_version, "method 'onViewClicked'");
    currentVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last row bound; its click currently reaches an empty case in onViewClicked.
    view = Utils.findRequiredView(source, R.id.business_cooperation, "method 'onViewClicked'");
    businessCooperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields lets the fragment's views be collected after unbinding.
    target.openWindows = null;
    target.openLock = null;
    target.version = null;
    target.more_app = null;
    target.banner = null;

    // Each listener captures the fragment, so removing all ten releases it from the views.
    desktopPlugInView.setOnClickListener(null);
    desktopPlugInView = null;
    privatePhotoAlbumView.setOnClickListener(null);
    privatePhotoAlbumView = null;
    evaluationAndScoringView.setOnClickListener(null);
    evaluationAndScoringView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    questionnaireView.setOnClickListener(null);
    questionnaireView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    systemPrivacyRightsView.setOnClickListener(null);
    systemPrivacyRightsView = null;
    currentVersionView.setOnClickListener(null);
    currentVersionView = null;
    businessCooperationView.setOnClickListener(null);
    businessCooperationView = null;
  }
}
