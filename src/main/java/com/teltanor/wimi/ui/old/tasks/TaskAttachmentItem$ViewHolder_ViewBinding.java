/*
 * Binds the five views of a TaskAttachmentItem.ViewHolder and releases them again. The constructor
 * finds each required view in the source view by id, casting it to a TextView, IconButton or
 * ImageView as the field needs. unbind nulls the same five fields. The three text views and the
 * menu button are used by TaskAttachmentItem.bindView, and the image view shows the file icon.
 */
package com.teltanor.wimi.ui.old.tasks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.joanzapata.iconify.widget.IconButton;

public class TaskAttachmentItem$ViewHolder_ViewBinding implements Unbinder {
  private TaskAttachmentItem.ViewHolder target;

  public TaskAttachmentItem$ViewHolder_ViewBinding(TaskAttachmentItem.ViewHolder target,
      View source) {
    this.target = target;

    target.attachmentTitle = Utils.findRequiredViewAsType(source, R.id.tv_attachment_title, "field 'attachmentTitle'", TextView.class);
    target.attachmentSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_attachment_subtitle, "field 'attachmentSubTitle'", TextView.class);
    target.attachmentDate = Utils.findRequiredViewAsType(source, R.id.tv_attachment_date, "field 'attachmentDate'", TextView.class);
    target.btAttachmentManagement = Utils.findRequiredViewAsType(source, R.id.bt_attachment_management, "field 'btAttachmentManagement'", IconButton.class);
    target.ivAttachmentIcon = Utils.findRequiredViewAsType(source, R.id.iv_attachment_icon, "field 'ivAttachmentIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    TaskAttachmentItem.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again on a
    // holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachmentTitle = null;
    target.attachmentSubTitle = null;
    target.attachmentDate = null;
    target.btAttachmentManagement = null;
    target.ivAttachmentIcon = null;
  }
}
