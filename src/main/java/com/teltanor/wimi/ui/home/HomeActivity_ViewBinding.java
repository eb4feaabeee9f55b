package com.teltanor.wimi.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the layout lacks this view.
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottomNavigationView, "field 'bottomNavigationView'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavigationView = null;
  }
}
