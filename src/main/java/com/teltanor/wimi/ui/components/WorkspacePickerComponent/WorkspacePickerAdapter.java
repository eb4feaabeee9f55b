/*
 * Displays the picker's flat row list, where each element is either a category header or a
 * workspace entry. The view type at a position comes from the element's class. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills the holder according to its class.
 * setItems swaps the list reference without notifying, so the caller must announce the change. A
 * tap on a workspace row goes to the listener's onItemClick.
 */
package com.teltanor.wimi.ui.components.WorkspacePickerComponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.ui.home.workspaces.models.WorkspaceCategoryHeaderModel;
import com.teltanor.wimi.ui.home.workspaces.models.WorkspaceCategoryModel;
import com.teltanor.wimi.ui.home.workspaces.models.WorkspaceContentModel;

import java.util.ArrayList;

public class WorkspacePickerAdapter extends RecyclerView.Adapter<WorkspacePickerAdapter.ViewHolder> {

    /**
     * Returned by getItemViewType and checked in onCreateViewHolder; any value other than
     * TYPE_HEADER gets the workspace layout.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private LayoutInflater inflater;
    private ArrayList<WorkspaceCategoryModel> workspaceCategoryModelArrayList;
    private final OnItemClickListener listener;
    private String[] mKeys;

    public WorkspacePickerAdapter(Context context, ArrayList<WorkspaceCategoryModel> workspaceCategoryModelArrayList, OnItemClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        // Kept by reference, not copied; later changes to the list reach the adapter only after a
        // notify call.
        this.workspaceCategoryModelArrayList = workspaceCategoryModelArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.item_workspace_picker_category, parent, false);
            return new HeaderViewHolder(view);
        }

        View view = inflater.inflate(R.layout.item_workspace_picker_detail, parent, false);
        return new WorkspaceViewHolder(view);

    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        // Anything that is not a WorkspaceCategoryHeaderModel counts as an item row, so it must be
        // a WorkspaceContentModel or the cast in onBindViewHolder throws.
        return workspaceCategoryModelArrayList.get(position) instanceof WorkspaceCategoryHeaderModel;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Branching on the holder type works because onCreateViewHolder made the holder for this
        // position's view type.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            WorkspaceCategoryHeaderModel workspaceCategoryModel = (WorkspaceCategoryHeaderModel) workspaceCategoryModelArrayList.get(position);
            // For the Favorites header, this is the localized label the picker put into its
            // category.
            headerHolder.category.setText(workspaceCategoryModel.getCategory().getCategory_name());
        } else {
            WorkspaceViewHolder workspaceHolder = (WorkspaceViewHolder) holder;
            WorkspaceContentModel workspaceContentModelItem = (WorkspaceContentModel) workspaceCategoryModelArrayList.get(position);
            workspaceHolder.title.setText(workspaceContentModelItem.getWorkspace().getName());
            workspaceContentModelItem.getWorkspace().loadImageView(workspaceHolder.workspaceImage);

            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not
            // they are favorites. Visibility is set in both branches because holders are reused.
            if (workspaceContentModelItem.getWorkspace().getIs_favorite())
                workspaceHolder.favIcon.setVisibility(View.VISIBLE);
            else
                workspaceHolder.favIcon.setVisibility(View.INVISIBLE);

            // Rebinding on every bind matters for reused holders: the click must report the
            // workspace now shown, not the one bound earlier.
            workspaceHolder.bind(workspaceContentModelItem.getWorkspace(), listener);
        }

    }

    @Override
    public int getItemCount() {
        // Counts headers and workspace rows together.
        return workspaceCategoryModelArrayList.size();
    }

    /**
     * Does not notify; WWorkspacePicker calls notifyDataSetChanged right after.
     */
    public void setItems(ArrayList<WorkspaceCategoryModel> workspaceCategoryModelArrayListParam) {
        workspaceCategoryModelArrayList = workspaceCategoryModelArrayListParam;
    }

    public interface OnItemClickListener {
        void onItemClick(Workspace item);
        void onMoreClick(Workspace workspace);
    }

    /**
     * Common base so one adapter type can hold both kinds of holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private Workspace data;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public Workspace getData() {
            return this.data;
        }

        public void setData(Workspace data) {
            this.data = data;
        }
    }


    class HeaderViewHolder extends ViewHolder {
        public TextView category;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            category = (TextView) itemView.findViewById(R.id.categoryTv);
        }
    }

    class WorkspaceViewHolder extends ViewHolder {
        TextView title;
        ImageView workspaceImage, favIcon, moreIcon;

        public WorkspaceViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.titleTv);
            workspaceImage = (ImageView) itemView.findViewById(R.id.iconIv);
            favIcon = itemView.findViewById(R.id.favIv);
            moreIcon = itemView.findViewById(R.id.moreIv);
        }

        /**
         * Replaces the row's click listener each time; only onItemClick is reported.
         */
        public void bind(final Workspace item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item);
                }
            });
        }

    }


}
