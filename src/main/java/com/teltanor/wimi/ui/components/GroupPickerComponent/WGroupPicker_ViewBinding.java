/*
 * Connects WGroupPicker's view fields to views in the inflated layout by id, and clears them again
 * on unbind. Each lookup throws if the id is missing or the view has the wrong type, naming the
 * field in the error. unbind works once only; a second call throws IllegalStateException.
 */
package com.teltanor.wimi.ui.components.GroupPickerComponent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WToolBar;

public class WGroupPicker_ViewBinding implements Unbinder {
  private WGroupPicker target;

  public WGroupPicker_ViewBinding(WGroupPicker target, View source) {
    this.target = target;

    target.wGroupPickerCompletionView = Utils.findRequiredViewAsType(source, R.id.wGroupPickerCompletionView, "field 'wGroupPickerCompletionView'", WGroupPickerCompletionView.class);
    target.groupRv = Utils.findRequiredViewAsType(source, R.id.groupRv, "field 'groupRv'", RecyclerView.class);
    target.noGroupIv = Utils.findRequiredViewAsType(source, R.id.noGroupIv, "field 'noGroupIv'", ImageView.class);
    target.noGroupTv = Utils.findRequiredViewAsType(source, R.id.noGroupTv, "field 'noGroupTv'", TextView.class);
    target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolbar, "field 'wToolBar'", WToolBar.class);
    target.checkAllTv = Utils.findRequiredViewAsType(source, R.id.checkAllTv, "field 'checkAllTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    WGroupPicker target = this.target;
    // Guards against a second unbind, which would otherwise have no target to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are nulled, so any later unbind hits the guard.
    this.target = null;

    target.wGroupPickerCompletionView = null;
    target.groupRv = null;
    target.noGroupIv = null;
    target.noGroupTv = null;
    target.wToolBar = null;
    target.checkAllTv = null;
    target.titleTv = null;
  }
}
