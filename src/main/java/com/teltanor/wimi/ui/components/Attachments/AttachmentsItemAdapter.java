/*
 * Shows task or calendar event attachments as a list of icons. Each row first gets an icon chosen
 * from the file title, then RDocuments loads a large thumbnail into the same ImageView through the
 * endpoint chosen by type. Row clicks pass the attachment model to the supplied listener.
 */
package com.teltanor.wimi.ui.components.Attachments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskAttachmentModel;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.core.utils.FileUtils;

import java.util.ArrayList;

public class AttachmentsItemAdapter extends RecyclerView.Adapter<AttachmentsItemAdapter.MyViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private final OnItemClickListener listener;
    private LayoutInflater inflater;
    private Context ctx;
    /**
     * setItems replaces this reference without any notify call, so the caller must notify the
     * adapter for the list to redraw.
     */
    private ArrayList<TaskAttachmentModel> itemsObject = new ArrayList<>();
    private String type;
    /**
     * Sent as the parent item id to both preview endpoints, for events as well as tasks.
     */
    private Integer taskId;
    private Integer workspaceId;

    public AttachmentsItemAdapter(Context ctx, String type, OnItemClickListener listener, Integer taskId, Integer workspaceId, ArrayList<TaskAttachmentModel> itemsObject) {
        inflater = LayoutInflater.from(ctx);
        this.listener = listener;
        this.ctx = ctx;
        this.type = type;
        this.itemsObject = itemsObject;
        this.taskId = taskId;
        this.workspaceId = workspaceId;
    }

    public interface OnItemClickListener {
        void onItemClick(TaskAttachmentModel item);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(R.layout.item_attachment, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Returns null only for an empty list; for an index outside a non-empty list, get throws.
     */
    public Object getItem(int i) {
        if (itemsObject.size() > 0) {
            return itemsObject.get(i);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TaskAttachmentModel object = itemsObject.get(position);
        // The type icon is set first, so the row shows something before or without a preview.
        holder.iconIv.setImageResource(FileUtils.fileIcon(object.getAttachmentTitle()));

        // Download Image Preview
        if (type.equals("event")) {
            RDocuments.loadCalendarAttachmentsPreview(CredentialStore.getInstance().getCurrentCredentials().getWimiID(), CredentialStore.getInstance().getCurrentCredentials().getWimi(), CredentialStore.getInstance().getCurrentCredentials().getApiToken(),
                    CredentialStore.getInstance().getCurrentCredentials().getUserID(), workspaceId, taskId, object.getAttachment_id(), object.getAttachmentType() == 1 ? "document" : "file_master", "thumbnail_large", object.getAttachmentTitle(), holder.iconIv);
        } else if (type.equals("task")) {
            RDocuments.loadWorkspacePreview(CredentialStore.getInstance().getCurrentCredentials().getWimiID(), CredentialStore.getInstance().getCurrentCredentials().getWimi(), CredentialStore.getInstance().getCurrentCredentials().getApiToken(),
                    CredentialStore.getInstance().getCurrentCredentials().getUserID(), workspaceId, taskId, object.getAttachment_id(), object.getAttachmentType() == 1 ? "document" : "file_master", "thumbnail_large", object.getAttachmentTitle(), holder.iconIv);
        }
        // The listener is set again on every bind, so a recycled holder reports its current item
        // rather than an earlier one.
        holder.bind(object, listener);
    }

    @Override
    public int getItemCount() {
        return itemsObject.size();
    }


    public void setItems(ArrayList<TaskAttachmentModel> itemsObject) {
        this.itemsObject = itemsObject;
    }

    /**
     * Holds only the image view R.id.iv, which receives both the icon and the preview.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iconIv;

        public MyViewHolder(View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.iv);
        }

        public void bind(TaskAttachmentModel object, OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(object);
                }
            });
        }
    }
}
