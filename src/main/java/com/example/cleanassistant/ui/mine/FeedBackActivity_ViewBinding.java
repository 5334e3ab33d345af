/*
 * ButterKnife binding for FeedBackActivity that looks up its four views by id and stores them into
 * its fields. It also wires the submit button to onClick. unbind reverses both steps and may run
 * once.
 */
package com.example.cleanassistant.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cleanassistant.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  public FeedBackActivity target;

  public View submitView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Uses the window's decor view as the root to search for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given type, naming the
    // field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etFeddbackContent = Utils.findRequiredViewAsType(source, R.id.et_feddback_content, "field 'etFeddbackContent'", EditText.class);
    target.feedbackContentCount = Utils.findRequiredViewAsType(source, R.id.feedback_content_count, "field 'feedbackContentCount'", TextView.class);
    target.etFeddbackContactWay = Utils.findRequiredViewAsType(source, R.id.et_feddback_contact_way, "field 'etFeddbackContactWay'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_feedback_btn, "method 'onClick'");
    submitView = view;
    // ButterKnife's debouncing listener drops a rapid repeated click, so one tap sends at most one
    // submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // A non-null target doubles as the bound flag, so a second unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etFeddbackContent = null;
    target.feedbackContentCount = null;
    target.etFeddbackContactWay = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
