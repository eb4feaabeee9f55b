/*
 * Connects a TaskItem.ViewHolder to the child views of one row and later releases them. The
 * constructor takes the row's root view, finds each child by resource id and stores it in the
 * matching package-visible field of the holder. unbind then nulls those same fields. A binding can
 * be unbound once, because the first unbind clears the stored target and any later call throws.
 */
package com.teltanor.wimi.ui.old.tasks;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.joanzapata.iconify.widget.IconTextView;

public class TaskItem$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null after unbind, which is how a second unbind call is
   * detected.
   */
  private TaskItem.ViewHolder target;

  /**
   * Each lookup searches below source for the id and casts the view to the given class. The quoted
   * field name only labels the error raised when a view is missing or of another type, so the row
   * must contain all sixteen ids.
   */
  public TaskItem$ViewHolder_ViewBinding(TaskItem.ViewHolder target, View source) {
    this.target = target;

    target.taskLabel = Utils.findRequiredViewAsType(source, R.id.TaskLabel, "field 'taskLabel'", TextView.class);
    target.taskTag1 = Utils.findRequiredViewAsType(source, R.id.TaskTag1, "field 'taskTag1'", TextView.class);
    target.taskTag2 = Utils.findRequiredViewAsType(source, R.id.TaskTag2, "field 'taskTag2'", TextView.class);
    target.taskTag3 = Utils.findRequiredViewAsType(source, R.id.TaskTag3, "field 'taskTag3'", TextView.class);
    target.taskTagMore = Utils.findRequiredViewAsType(source, R.id.TaskTagMore, "field 'taskTagMore'", TextView.class);
    target.taskStatusIcon = Utils.findRequiredViewAsType(source, R.id.iv_tsk_status, "field 'taskStatusIcon'", ImageView.class);
    target.iconInfo = Utils.findRequiredViewAsType(source, R.id.tasks_icon_info, "field 'iconInfo'", IconTextView.class);
    target.iconSubTasks = Utils.findRequiredViewAsType(source, R.id.tasks_icon_subtasks, "field 'iconSubTasks'", IconTextView.class);
    target.iconAttachment = Utils.findRequiredViewAsType(source, R.id.tasks_icon_attachment, "field 'iconAttachment'", IconTextView.class);
    target.iconComments = Utils.findRequiredViewAsType(source, R.id.tasks_icon_comments, "field 'iconComments'", IconTextView.class);
    target.taskDueDateRow = Utils.findRequiredViewAsType(source, R.id.TaskDueDateRow, "field 'taskDueDateRow'", LinearLayout.class);
    target.taskDueDateText = Utils.findRequiredViewAsType(source, R.id.TaskDueDateText, "field 'taskDueDateText'", TextView.class);
    target.taskOwner1 = Utils.findRequiredViewAsType(source, R.id.iv_userIcon1, "field 'taskOwner1'", ImageView.class);
    target.taskOwner2 = Utils.findRequiredViewAsType(source, R.id.iv_userIcon2, "field 'taskOwner2'", ImageView.class);
    target.taskOwner3 = Utils.findRequiredViewAsType(source, R.id.iv_userIcon3, "field 'taskOwner3'", ImageView.class);
    target.taskOwnerMore = Utils.findRequiredViewAsType(source, R.id.iv_userIconMore, "field 'taskOwnerMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    TaskItem.ViewHolder target = this.target;
    // Clearing this.target before the fields are nulled makes every later unbind on this object
    // throw instead of quietly running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every reference set in the constructor, so the holder no longer holds the row's views.
    target.taskLabel = null;
    target.taskTag1 = null;
    target.taskTag2 = null;
    target.taskTag3 = null;
    target.taskTagMore = null;
    target.taskStatusIcon = null;
    target.iconInfo = null;
    target.iconSubTasks = null;
    target.iconAttachment = null;
    target.iconComments = null;
    target.taskDueDateRow = null;
    target.taskDueDateText = null;
    target.taskOwner1 = null;
    target.taskOwner2 = null;
    target.taskOwner3 = null;
    target.taskOwnerMore = null;
  }
}
