/*
 * Binds the cache screen through the list screen's bindings, since it declares no bound views of
 * its own.
 */
package com.example.cleanassistant.ui.home.ui;

import android.view.View;

import androidx.annotation.UiThread;

public class CleanFileCacheActivity_ViewBinding extends CleanFileListActivity_ViewBinding {
  @UiThread
  public CleanFileCacheActivity_ViewBinding(CleanFileCacheActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleanFileCacheActivity_ViewBinding(CleanFileCacheActivity target, View source) {
    super(target, source);
  }
}
