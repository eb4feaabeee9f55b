/*
 * Shows a flat list of DocumentCategoryModel rows in a RecyclerView. Header rows carry a category
 * title, and content rows wrap a Document or a Folder. Each row's model class picks the view type,
 * which in turn picks the layout and holder. onBindViewHolder then fills the header text or, for
 * content rows, sends the wrapped object to the file or folder cell filler according to its exact
 * class. File cells read the current credentials and session workspaces and start a preview load
 * into the icon view. Taps on a row or its more icon pass the wrapped object to the
 * OnItemClickListener.
 */
package com.teltanor.wimi.ui.workspace.documents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.documents.Document;
import com.teltanor.wimi.core.data.wapi.models.documents.Folder;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.core.utils.DateTimeUtils;
import com.teltanor.wimi.core.utils.FileUtils;
import com.teltanor.wimi.core.utils.StringUtils;
import com.teltanor.wimi.ui.workspace.documents.models.DocumentCategoryHeaderModel;
import com.teltanor.wimi.ui.workspace.documents.models.DocumentCategoryModel;
import com.teltanor.wimi.ui.workspace.documents.models.DocumentContentModel;

import java.util.ArrayList;
import java.util.Objects;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.ViewHolder> {

    /**
     * setItems only swaps this reference and raises no change notification, so the list is redrawn
     * only when the adapter is notified.
     */
    private ArrayList<DocumentCategoryModel> itemsObject = new ArrayList<>();
    private String[] mKeys;
    /**
     * View type codes: getItemViewType returns them and onCreateViewHolder tests them. Any value
     * other than TYPE_HEADER gets the content layout.
     */
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ITEM = 1;
    private final OnItemClickListener listener;
    private LayoutInflater inflater;
    private Context ctx;
    /**
     * When true, file rows show the owning workspace name instead of the date, but only if the
     * session can resolve that workspace.
     */
    private boolean showWorkspace;

    public DocumentAdapter(Context ctx, OnItemClickListener listener, boolean showWorkspace) {
        this.inflater = LayoutInflater.from(ctx);
        this.listener = listener;
        this.ctx = ctx;
        this.showWorkspace = showWorkspace;
    }

    @Override
    public DocumentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.item_document_header,
                    parent, false);

            return new HeaderViewHolder(view);

        } else {
            View view = inflater.inflate(R.layout.item_document_content,
                    parent, false);

            return new DocumentViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the model class at this position. A DocumentCategoryHeaderModel is a
        // header, and every other model is a content row.
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    public Object getItem(int position) {
        // Returns null only when the list is empty; for a non-empty list, an out-of-range position
        // throws from ArrayList.get.
        if (this.itemsObject.size() > 0)
            return this.itemsObject.get(position);
        else
            return null;
    }

    private boolean isPositionHeader(int position) {
        return this.itemsObject.get(position) instanceof DocumentCategoryHeaderModel;
    }

    @Override
    public void onBindViewHolder(DocumentAdapter.ViewHolder holder, int position) {
        // The holder class matches the view type that getItemViewType chose for the same position,
        // so the cast to the header model holds.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            DocumentCategoryHeaderModel item = (DocumentCategoryHeaderModel) getItem(position);
            header.category.setText(item.getCategory());

        } else {
            final DocumentViewHolder document = (DocumentViewHolder) holder;

            // The exact getClass() tests match only Document or Folder themselves. A null object,
            // or any other class, skips cell filling but still gets both click listeners.
            Object object = ((DocumentContentModel) getItem(position)).getObject();
            Document doc = null;
            Folder folder = null;
            if (object != null) {
                if (object.getClass() == Document.class) {
                    doc = (Document) object;
                    configureFileCell(document, doc);
                } else if (object.getClass() == Folder.class) {
                    folder = (Folder) object;
                    configureFolderCell(document, folder);
                }
            }

            // Listeners are reset on every bind so that a recycled holder reports the object it
            // now shows.
            document.bind(object, listener);
            document.bindMore(object, listener);
        }
    }

    /**
     * Base holder shared by header and content rows; it can carry a Workspace through getData and
     * setData.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private Workspace data;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public Workspace getData() {
            return data;
        }

        public void setData(Workspace data) {
            this.data = data;
        }
    }

    /**
     * Receives the raw Document or Folder from a content row: onItemClick for the row itself and
     * onMoreClick for its more icon.
     */
    public interface OnItemClickListener {
        void onItemClick(Object item);

        void onMoreClick(Object item);
    }

    /**
     * Holder for content rows. Its views are looked up once here, then refilled by
     * configureFileCell or configureFolderCell on each bind.
     */
    class DocumentViewHolder extends ViewHolder {
        TextView nameTv;
        ImageView iconIv;
        TextView descriptionTv;
        ImageView moreIcon;
        ImageView offlineIconIv;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            iconIv = itemView.findViewById(R.id.iconIv);
            moreIcon = itemView.findViewById(R.id.moreIv);
            offlineIconIv = itemView.findViewById(R.id.offlineIconIv);
            descriptionTv = itemView.findViewById(R.id.descriptionTv);
        }

        public void bind(final Object item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }

        public void bindMore(final Object item, final OnItemClickListener listener) {
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMoreClick(item);
                }
            });
        }
    }


    /*View holder for category header item*/
    class HeaderViewHolder extends ViewHolder {
        public TextView category;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            category = itemView.findViewById(R.id.categoryTv);
        }

    }

    /*View bind file cell*/
    private void configureFileCell(final DocumentViewHolder documentCell, Document document) {
        // Nothing in the cell is set when the document has no name.
        if (document.getName() != null) {
            String description = "";
            documentCell.nameTv.setText(document.getName());
            // Default description is the size, passed as an int via intValue(), followed by the
            // date converted from UTC to the local time zone.
            description = StringUtils.humanReadableByteCount(document.getSize().intValue(), false, ctx.getResources()) + " - " + DateTimeUtils.fromStringUTCtoStringPrettyLocalTimeZone(document.getDate());
            // With showWorkspace set and a workspace found for project_id, the date part is
            // replaced by that workspace's name. The lookup runs again on the next line, inside
            // requireNonNull.
            if(showWorkspace && SessionData.getInstance().getWorkspaceById(document.getProject_id()) != null) {
                description = StringUtils.humanReadableByteCount(document.getSize().intValue(), false, ctx.getResources()) + " - " + Objects.requireNonNull(SessionData.getInstance().getWorkspaceById(document.getProject_id())).getName();
            }
            documentCell.descriptionTv.setText(description);
            // Offline state is checked for the current account's WimiID. INVISIBLE keeps the
            // marker's space in the layout either way.
            if (FileUtils.isOfflineFile(CredentialStore.getInstance().getCurrentCredentials().getWimiID(), document, ctx)) {
                documentCell.offlineIconIv.setVisibility(View.VISIBLE);
            } else {
                documentCell.offlineIconIv.setVisibility(View.INVISIBLE);
            }

            // The completion callback has an empty body, so the row does not react when the
            // preview finishes.
            RDocuments.DocumentPreviewListener listener = new RDocuments.DocumentPreviewListener() {
                @Override
                public void onDocumentPreviewFinished() {

                }
            };

            //display document preview
            RDocuments.getFilePreview(CredentialStore.getInstance().getCurrentCredentials().getWimiID(),
                    CredentialStore.getInstance().getCurrentCredentials().getWimi(),
                    CredentialStore.getInstance().getCurrentCredentials().getApiToken(),
                    CredentialStore.getInstance().getCurrentCredentials().getUserID(),
                    document.getProject_id(),
                    document.getFile_id(),
                    "file",
                    "default",
                    document.getName(),
                    documentCell.iconIv,
                    listener);
        }
    }

    /*View bind folder cell*/
    private void configureFolderCell(DocumentViewHolder documentCell, Folder folder) {
        if (folder.getName() != null) {
            // Null counts become 0 so the plurals still format. For example, nb_files null and
            // nb_dirs 3 give the file_number plural for 0, then " - ", then the directory_number
            // plural for 3.
            Integer dirNbValue = (folder.getNb_dirs() == null) ? 0 : folder.getNb_dirs().intValue();
            Integer fileNbValue = (folder.getNb_files() == null) ? 0 : folder.getNb_files().intValue();
            String description = String.format("%s - %s", ctx.getResources().getQuantityString(R.plurals.file_number, fileNbValue, fileNbValue),
                    ctx.getResources().getQuantityString(R.plurals.directory_number, dirNbValue, dirNbValue));
            documentCell.nameTv.setText(folder.getName());
            documentCell.descriptionTv.setText(description);
            // Folders always hide the offline marker and set the fixed folder icon, replacing any
            // preview left by a recycled file cell.
            documentCell.offlineIconIv.setVisibility(View.INVISIBLE);
            documentCell.iconIv.setImageDrawable(ctx.getDrawable(R.drawable.icon_folder));
        }
    }


    @Override
    public int getItemCount() {
        return this.itemsObject.size();
    }

    public void setItems(ArrayList<DocumentCategoryModel> itemsAdd) {
        this.itemsObject = itemsAdd;
    }
}
