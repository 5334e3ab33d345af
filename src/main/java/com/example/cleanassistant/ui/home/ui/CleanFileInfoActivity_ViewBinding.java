package com.example.cleanassistant.ui.home.ui;

import android.view.View;

import androidx.annotation.UiThread;

public class CleanFileInfoActivity_ViewBinding extends CleanFileListActivity_ViewBinding {
  @UiThread
  public CleanFileInfoActivity_ViewBinding(CleanFileInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleanFileInfoActivity_ViewBinding(CleanFileInfoActivity target, View source) {
    super(target, source);
  }
}
