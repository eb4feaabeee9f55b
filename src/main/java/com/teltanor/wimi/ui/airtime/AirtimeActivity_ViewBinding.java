/*
 * Binds AirtimeActivity's web view and hang-up button by id and clears them on unbind;
 * findRequiredViewAsType fails when a view is missing or of another type.
 */
package com.teltanor.wimi.ui.airtime;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WButton;

public class AirtimeActivity_ViewBinding implements Unbinder {
  private AirtimeActivity target;

  public AirtimeActivity_ViewBinding(AirtimeActivity target) {
    // With no source view given, the window's decor view is searched, so setContentView must have
    // run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  public AirtimeActivity_ViewBinding(AirtimeActivity target, View source) {
    this.target = target;

    target.airtimeWebView = Utils.findRequiredViewAsType(source, R.id.airtimeWebView, "field 'airtimeWebView'", WebView.class);
    target.hangUpWBtn = Utils.findRequiredViewAsType(source, R.id.hangUpWBtn, "field 'hangUpWBtn'", WButton.class);
  }

  @Override
  public void unbind() {
    AirtimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.airtimeWebView = null;
    target.hangUpWBtn = null;
  }
}
