/*
 * Shows one task attachment as a FastAdapter row: a title, an optional subtitle and date, a
 * file-type icon and a menu button. The with* methods fill the item's fields. attachmentType picks
 * the source: 1 uses externalAttachment and any other value uses documentAttachment. bindView
 * draws the texts, picks the icon from that attachment's file name and wires the button to a popup
 * menu. The menu's open and remove entries pass the title, the type and both attachment objects to
 * TaskAttachmentClickListener.
 */
package com.teltanor.wimi.ui.old.tasks;

import android.content.Context;
import android.graphics.Color;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.data.wapi.models.documents.DocumentAttachment;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;
import com.teltanor.wimi.core.utils.FileUtils;
import com.teltanor.wimi.util.AppLog;
import com.joanzapata.iconify.widget.IconButton;
import com.mikepenz.fastadapter.commons.utils.FastAdapterUIUtils;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialize.util.UIUtils;

import java.util.List;

public class TaskAttachmentItem extends AbstractItem<TaskAttachmentItem, TaskAttachmentItem.ViewHolder> {
    Context mContext;
    DocumentAttachment documentAttachment;
    ExternalAttachment externalAttachment;
    /**
     * Needs to be set through withListener or setListener before a menu entry is tapped, because
     * the popup calls it without a null check.
     */
    TaskAttachmentClickListener listener;
    Credentials mCred;
    StringHolder attachmentTitle;
    StringHolder attachmentSubTitle;
    StringHolder attachmentDate;
    /**
     * The default of 0 sends bindView to documentAttachment, so a document item needs no
     * withAttachmentType call.
     */
    int attachmentType = 0;

    public TaskAttachmentItem withCredentials(Credentials credentials) {
        this.mCred = credentials;
        // The title is the company name, or getWimi when the company name is null, and the
        // subtitle is the login. A later withAttachmentTitle or withAttachmentSubTitle replaces
        // either of them.
        if (credentials.getCompanyName() == null) {
            attachmentTitle = new StringHolder(credentials.getWimi());
        } else {
            attachmentTitle = new StringHolder(credentials.getCompanyName());
        }
        attachmentSubTitle = new StringHolder(credentials.getLogin());
        return this;
    }

    public TaskAttachmentItem withContext(Context context) {
        this.mContext = context;
        return this;
    }

    public TaskAttachmentItem withListener(TaskAttachmentClickListener listener) {
        this.listener = listener;
        return this;
    }

    public TaskAttachmentItem withAttachmentType(int type) {
        this.attachmentType = type;
        return this;
    }

    public TaskAttachmentItem withDocumentAttachment(DocumentAttachment documentAttachment) {
        this.documentAttachment = documentAttachment;
        return this;
    }

    public TaskAttachmentItem withExternalAttachment(ExternalAttachment externalAttachment) {
        this.externalAttachment = externalAttachment;
        return this;
    }

    public void setListener(TaskAttachmentClickListener listener) {
        this.listener = listener;
    }

    public TaskAttachmentItem withAttachmentTitle(String name) {
        this.attachmentTitle = new StringHolder(name);
        return this;
    }

    public TaskAttachmentItem withAttachmentTitle(int nameRes) {
        this.attachmentTitle = new StringHolder(nameRes);
        return this;
    }

    public TaskAttachmentItem withAttachmentSubTitle(String description) {
        this.attachmentSubTitle = new StringHolder(description);
        return this;
    }

    public TaskAttachmentItem withAttachmentSubTitle(int descriptionRes) {
        this.attachmentSubTitle = new StringHolder(descriptionRes);
        return this;
    }


    public TaskAttachmentItem withAttachmentDate(String date) {
        this.attachmentDate = new StringHolder(date);
        return this;
    }

    public interface TaskAttachmentClickListener {
        void onTaskAttachmentOpenClick(String name, int type, DocumentAttachment documentAttachment, ExternalAttachment externalAttachment);
        void onTaskAttachmentRemoveClick(String name, int type, DocumentAttachment documentAttachment, ExternalAttachment externalAttachment);

    }

    //The unique ID for this type of item
    @Override
    public int getType() {
        return R.id.fastadapter_account_item_id;
    }

    //The layout to be used for this type of item
    @Override
    public int getLayoutRes() {
        return R.layout.tasks_item_attachment;
    }

    //The logic to bind your data to the view
    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        //get the context
        Context ctx = viewHolder.itemView.getContext();

        //set the background for the item
        UIUtils.setBackground(viewHolder.view, FastAdapterUIUtils.getSelectableBackground(ctx, Color.RED, true));

        //define our data for the view
        StringHolder.applyTo(attachmentTitle, viewHolder.attachmentTitle);
        // Subtitle and date go through applyToOrHide, so a row without them hides those views. The
        // title is filled with applyTo.
        StringHolder.applyToOrHide(attachmentSubTitle, viewHolder.attachmentSubTitle);
        StringHolder.applyToOrHide(attachmentDate, viewHolder.attachmentDate);

        Integer fileIcon = null;

        // Only the attachment chosen by attachmentType is read, so that one must be set before
        // bindView runs.
        if (attachmentType == 1) {
            fileIcon = FileUtils.fileIcon(externalAttachment.getName());
        } else {
            fileIcon = FileUtils.fileIcon(documentAttachment.getName());
        }

        // When FileUtils.fileIcon returns null for a name, the row falls back to the generic file
        // icon.
        if (fileIcon == null) {
            fileIcon = R.drawable.file_file;
        }
        viewHolder.ivAttachmentIcon.setImageResource(fileIcon);

        //Attachment Management button
        viewHolder.btAttachmentManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AppLog.d(AppLog.LOG_TASKS, "Attachment Management wbutton!");

                // The popup is anchored to the button and built with mContext from withContext,
                // not with the view's own context read above.
                final PopupMenu popup = new PopupMenu(mContext, viewHolder.btAttachmentManagement);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_attachment_management, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        switch (item.getItemId()) {
                            case R.id.menu_open_attachment:
                                // Both attachment fields are passed as they stand, including the
                                // one that attachmentType does not select.
                                listener.onTaskAttachmentOpenClick(attachmentTitle.toString(), attachmentType, documentAttachment, externalAttachment);
                                break;
                            case R.id.menu_remove_attachment:
                                listener.onTaskAttachmentRemoveClick(attachmentTitle.toString(), attachmentType, documentAttachment, externalAttachment);
                                break;
                        }
                        // Returning true marks the click as handled for any menu id, including ids
                        // neither case matches.
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    //reset the view here
    @Override
    public void unbindView(ViewHolder holder) {
        super.unbindView(holder);
        // Only the title and subtitle are cleared. The date and the icon are overwritten on the
        // next bindView.
        holder.attachmentTitle.setText(null);
        holder.attachmentSubTitle.setText(null);
    }

    //Init the viewHolder for this Item
    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        protected View view;
        @BindView(R.id.bt_attachment_management)
        public IconButton btAttachmentManagement;
        @BindView(R.id.iv_attachment_icon)
        public ImageView ivAttachmentIcon;
        @BindView(R.id.tv_attachment_title)
        TextView attachmentTitle;
        @BindView(R.id.tv_attachment_subtitle)
        TextView attachmentSubTitle;
        @BindView(R.id.tv_attachment_date)
        TextView attachmentDate;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.view = view;
        }
    }
}
