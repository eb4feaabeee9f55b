/*
 * Shows one flat RecyclerView list that mixes category header rows and workspace rows. The model
 * class of each list entry decides its row type. Header models get the category layout and
 * HeaderViewHolder, and every other entry is cast to WorkspaceContentModel and gets the workspace
 * row layout. Workspace rows show the name, the image and a favorite star. Taps on the row and on
 * its "more" icon go to the OnItemClickListener given to the constructor. setItems replaces the
 * list, and the caller must then notify the adapter itself.
 */
package com.teltanor.wimi.ui.home.workspaces;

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

public class WorkspacesDetailAdapter extends RecyclerView.Adapter<WorkspacesDetailAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Holds header and content entries in display order; an index in this list is the adapter
     * position.
     */
    private ArrayList<WorkspaceCategoryModel> workspaceCategoryModelArrayList;
    private final WorkspacesDetailAdapter.OnItemClickListener listener;
    private String[] mKeys;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * These callbacks exist only for workspace rows; header rows have no click handling.
     */
    public interface OnItemClickListener {
        void onItemClick(Workspace workspace);
        void onMoreClick(Workspace workspace);
    }

    // data is passed into the constructor
    public WorkspacesDetailAdapter(Context context,  ArrayList<WorkspaceCategoryModel> workspaceCategoryModelArrayList, WorkspacesDetailAdapter.OnItemClickListener listener ) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.workspaceCategoryModelArrayList = workspaceCategoryModelArrayList;
    }

    // inflates the cell layout from xml when needed
    @Override
    public WorkspacesDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so TYPE_HEADER here means the entry at that
        // position is a WorkspaceCategoryHeaderModel.
        if (viewType == TYPE_HEADER) {
            View v = inflater.inflate(R.layout.item_workspace_category, parent, false);
            return new HeaderViewHolder(v);
        }
        View view = inflater.inflate(R.layout.item_workspace_detail, parent, false);
        return new WorkspaceViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return workspaceCategoryModelArrayList.size();
    }

    /**
     * The choice is made by runtime class, not by a flag: any entry that is not a header model
     * counts as an item.
     */
    private boolean isPositionHeader(int position) {
        return workspaceCategoryModelArrayList.get(position) instanceof WorkspaceCategoryHeaderModel;
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(WorkspacesDetailAdapter.ViewHolder holder, int position) {
        // This dispatches on the holder class built in onCreateViewHolder. The else branch casts
        // the entry to WorkspaceContentModel, so any other non-header model would throw
        // ClassCastException there.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            WorkspaceCategoryHeaderModel workspaceCategoryHeaderModel = (WorkspaceCategoryHeaderModel) workspaceCategoryModelArrayList.get(position);
            headerHolder.category.setText(workspaceCategoryHeaderModel.getCategory().getCategory_name());
        } else {
            WorkspaceContentModel currentWorkspaceContentModel =  (WorkspaceContentModel) workspaceCategoryModelArrayList.get(position);

            ((WorkspaceViewHolder)holder).title.setText(currentWorkspaceContentModel.getWorkspace().getName());
            currentWorkspaceContentModel.getWorkspace().loadImageView(((WorkspaceViewHolder)holder).workspaceImage);

            // Both branches are needed because holders are recycled, and a star left visible from
            // an earlier favorite would otherwise stay on. INVISIBLE keeps the star's space
            // reserved.
            if(currentWorkspaceContentModel.getWorkspace().getIs_favorite()){
                ((WorkspaceViewHolder)holder).favIcon.setVisibility(View.VISIBLE);
            }else{
                ((WorkspaceViewHolder)holder).favIcon.setVisibility(View.INVISIBLE);
            }

            //click event
            ((WorkspaceViewHolder)holder).bind(currentWorkspaceContentModel.getWorkspace(), listener);

            //Click more
            ((WorkspaceViewHolder)holder).bindMore(currentWorkspaceContentModel.getWorkspace(), listener);
        }
    }

    /**
     * This only swaps the reference and makes no notify call. The caller must notify afterwards,
     * as WorkspacesFragment.refreshList does with notifyDataSetChanged.
     */
    public void setItems(ArrayList<WorkspaceCategoryModel> workspaceCategoryModelArrayList) {
        this.workspaceCategoryModelArrayList = workspaceCategoryModelArrayList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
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

    // stores and recycles views as they are scrolled off screen
    class WorkspaceViewHolder extends ViewHolder {
        TextView title;
        ImageView moreIcon;
        ImageView workspaceImage;
        ImageView favIcon;

        public WorkspaceViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.titleTv);
            workspaceImage = itemView.findViewById(R.id.iconIv);
            favIcon = itemView.findViewById(R.id.favIv);
            moreIcon = itemView.findViewById(R.id.moreIv);
        }

        /**
         * Each bind sets a new listener, replacing the one for the workspace this recycled holder
         * showed before, so a tap always reports the workspace currently bound.
         */
        public void bind(final Workspace item, final WorkspacesDetailAdapter.OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }

        /**
         * Like bind, but the listener goes on the more icon only, so a tap on the icon reports
         * onMoreClick.
         */
        public void bindMore(final Workspace item, final WorkspacesDetailAdapter.OnItemClickListener listener) {
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    listener.onMoreClick(item);
                }
            });
        }
    }

    /**
     * Holder for category header rows; only the category name text is filled in.
     */
    class HeaderViewHolder extends ViewHolder {
        public TextView category;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            category = itemView.findViewById(R.id.categoryTv);
        }
    }
}
