/*
 * Gives the video screen its view binding: the one-argument constructor binds from the window's
 * decor view, and all the binding work is the list screen's.
 */
package com.example.cleanassistant.ui.home.ui;

import android.view.View;

import androidx.annotation.UiThread;

public class CleanFileVideoActivity_ViewBinding extends CleanFileListActivity_ViewBinding {
  @UiThread
  public CleanFileVideoActivity_ViewBinding(CleanFileVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleanFileVideoActivity_ViewBinding(CleanFileVideoActivity target, View source) {
    super(target, source);
  }
}
