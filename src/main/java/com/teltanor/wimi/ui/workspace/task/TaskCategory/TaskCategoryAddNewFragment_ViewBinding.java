/*
 * ButterKnife binding for TaskCategoryAddNewFragment: the constructor finds the toolbar and the
 * name field in the inflated view and assigns them to the fragment, and unbind clears them again.
 */
package com.teltanor.wimi.ui.workspace.task.TaskCategory;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WToolBar;

public class TaskCategoryAddNewFragment_ViewBinding implements Unbinder {
  private TaskCategoryAddNewFragment target;

  public TaskCategoryAddNewFragment_ViewBinding(TaskCategoryAddNewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails when binding.
    target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolBar, "field 'wToolBar'", WToolBar.class);
    target.newTaskEt = Utils.findRequiredViewAsType(source, R.id.newTaskEt, "field 'newTaskEt'", EditText.class);
  }

  @Override
  public void unbind() {
    TaskCategoryAddNewFragment target = this.target;
    // A second unbind is refused with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wToolBar = null;
    target.newTaskEt = null;
  }
}
