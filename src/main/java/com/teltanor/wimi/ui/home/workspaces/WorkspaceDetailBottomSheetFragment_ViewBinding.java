/*
 * Binds the detail sheet's views. The constructor looks up each view by id in the inflated root
 * and writes it into the matching fragment field, and unbind clears those fields so the fragment
 * no longer holds the views.
 */
package com.teltanor.wimi.ui.home.workspaces;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WButton;

public class WorkspaceDetailBottomSheetFragment_ViewBinding implements Unbinder {
  private WorkspaceDetailBottomSheetFragment target;

  /**
   * Each lookup is required, so a layout that lacks one of these ids, or holds a different view
   * type there, fails here instead of leaving a null field.
   */
  @UiThread
  public WorkspaceDetailBottomSheetFragment_ViewBinding(WorkspaceDetailBottomSheetFragment target,
      View source) {
    this.target = target;

    target.logoIv = Utils.findRequiredViewAsType(source, R.id.logoIv, "field 'logoIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.categoryTv = Utils.findRequiredViewAsType(source, R.id.categoryTv, "field 'categoryTv'", TextView.class);
    target.descriptionWv = Utils.findRequiredViewAsType(source, R.id.descriptionWv, "field 'descriptionWv'", WebView.class);
    target.contributorsWButton = Utils.findRequiredViewAsType(source, R.id.contributorsWButton, "field 'contributorsWButton'", WButton.class);
    target.endOnTv = Utils.findRequiredViewAsType(source, R.id.endOnTv, "field 'endOnTv'", TextView.class);
    target.sizeTv = Utils.findRequiredViewAsType(source, R.id.sizeTv, "field 'sizeTv'", TextView.class);
    target.favIv = Utils.findRequiredViewAsType(source, R.id.favIv, "field 'favIv'", ImageView.class);
    target.creationInfoTv = Utils.findRequiredViewAsType(source, R.id.creationInfoTv, "field 'creationInfoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkspaceDetailBottomSheetFragment target = this.target;
    // A second unbind call throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoIv = null;
    target.nameTv = null;
    target.categoryTv = null;
    target.descriptionWv = null;
    target.contributorsWButton = null;
    target.endOnTv = null;
    target.sizeTv = null;
    target.favIv = null;
    target.creationInfoTv = null;
  }
}
