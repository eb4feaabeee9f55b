/*
 * Binds the four views of a CheckBoxSubTaskItem.ViewHolder and releases them again. The
 * constructor finds each required view in the source view by id and casts it to the field's type.
 * unbind later sets the same fields back to null.
 */
package com.teltanor.wimi.ui.old.tasks;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.joanzapata.iconify.widget.IconButton;

public class CheckBoxSubTaskItem$ViewHolder_ViewBinding implements Unbinder {
  private CheckBoxSubTaskItem.ViewHolder target;

  public CheckBoxSubTaskItem$ViewHolder_ViewBinding(CheckBoxSubTaskItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup names the field in its message, so a layout missing one of these ids fails here
    // rather than later in bindView.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.btSubtaskEdit = Utils.findRequiredViewAsType(source, R.id.bt_subtask_edit, "field 'btSubtaskEdit'", IconButton.class);
    target.btSubtaskDelete = Utils.findRequiredViewAsType(source, R.id.bt_subtask_delete, "field 'btSubtaskDelete'", IconButton.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckBoxSubTaskItem.ViewHolder target = this.target;
    // A second unbind throws because target was already nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.btSubtaskEdit = null;
    target.btSubtaskDelete = null;
    target.name = null;
  }
}
