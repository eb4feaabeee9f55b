/*
 * Fills the fragment's wToolBar and commentEt fields with the views of ids wToolbar and commentEt
 * found in the given view; unbind sets both fields back to null.
 */
package com.teltanor.wimi.ui.workspace.task.TaskDetail;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WToolBar;

public class TaskCommentDeclineFragment_ViewBinding implements Unbinder {
  private TaskCommentDeclineFragment target;

  @UiThread
  public TaskCommentDeclineFragment_ViewBinding(TaskCommentDeclineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type.
    target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolbar, "field 'wToolBar'", WToolBar.class);
    target.commentEt = Utils.findRequiredViewAsType(source, R.id.commentEt, "field 'commentEt'", EditText.class);
  }

  @Override
  public void unbind() {
    TaskCommentDeclineFragment target = this.target;
    // A second unbind throws, since the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wToolBar = null;
    target.commentEt = null;
  }
}
