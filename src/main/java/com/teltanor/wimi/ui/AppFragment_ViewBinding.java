package com.teltanor.wimi.ui;

import android.view.View;

import butterknife.Unbinder;

/**
 * Base binding of the AppFragment subclasses' checked-in bindings. AppFragment binds no view of its
 * own, so there is nothing to release here.
 */
public class AppFragment_ViewBinding implements Unbinder {
  public AppFragment_ViewBinding(AppFragment target, View source) {
  }

  @Override
  public void unbind() {
  }
}
