/*
 * Looks up eight required views in a source view hierarchy by resource id, casts each to its
 * declared type and stores it in a field of the given QuickActionAddTaskFragment; unbind later
 * sets those fields back to null. The constructor has to run before the fragment reads any of
 * those fields. unbind works only once, because it clears target first and a second call then
 * throws IllegalStateException.
 */
package com.teltanor.wimi.ui.home.quickactions;

import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPickerCompletionView;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.components.WToolBar;
import com.rey.material.widget.ProgressView;

public class QuickActionAddTaskFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind; a null value marks the bindings as already
   * released.
   */
  private QuickActionAddTaskFragment target;

  public QuickActionAddTaskFragment_ViewBinding(QuickActionAddTaskFragment target, View source) {
    this.target = target;

    // The quoted field description appears in the exception that is thrown when no view has this
    // id or the view has another type.
    target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolBar, "field 'wToolBar'", WToolBar.class);
    target.taskCategoryRv = Utils.findRequiredViewAsType(source, R.id.taskCategoryRv, "field 'taskCategoryRv'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressView.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layoutNoData, "field 'layoutNoData'", ConstraintLayout.class);
    target.workspaceWBtn = Utils.findRequiredViewAsType(source, R.id.workspaceWBtn, "field 'workspaceWBtn'", WButton.class);
    target.taskListWBtn = Utils.findRequiredViewAsType(source, R.id.taskListWBtn, "field 'taskListWBtn'", WButton.class);
    target.newTaskEt = Utils.findRequiredViewAsType(source, R.id.newTaskEt, "field 'newTaskEt'", EditText.class);
    target.ownersEt = Utils.findRequiredViewAsType(source, R.id.ownersEt, "field 'ownersEt'", WUserPickerCompletionView.class);
  }

  @Override
  public void unbind() {
    QuickActionAddTaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a repeated unbind fails at the null check instead of
    // touching the fragment again.
    this.target = null;

    target.wToolBar = null;
    target.taskCategoryRv = null;
    target.progressBar = null;
    target.layoutNoData = null;
    target.workspaceWBtn = null;
    target.taskListWBtn = null;
    target.newTaskEt = null;
    target.ownersEt = null;
  }
}
