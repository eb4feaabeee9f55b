/*
 * Shows workspaces as rows of image and name, and reports a tapped workspace to the listener given
 * at construction. setItems swaps in a new list and redraws all rows, and each bind reads the
 * current list by position. Each row's image is loaded by the Workspace itself into the holder's
 * ImageView.
 */
package com.teltanor.wimi.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;

import java.util.ArrayList;

public class WorkspaceAdapter extends RecyclerView.Adapter<WorkspaceAdapter.MyViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Not final, so setItems can replace it; it holds the caller's list, not a copy.
     */
    private ArrayList<Workspace> workspaceList;
    private final OnItemClickListener listener;

    public WorkspaceAdapter(Context ctx, ArrayList<Workspace> workspaceList, OnItemClickListener listener) {
        inflater = LayoutInflater.from(ctx);
        this.workspaceList = workspaceList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_workspace, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only the first row gets a 20-pixel left margin; the cast needs container to be the root
        // view of item_workspace.
        if(position==0){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.container.getLayoutParams();
            params.setMargins(20, 0, 0, 0);
            holder.container.setLayoutParams(params);
        } else {
            // Reset explicitly, because a holder reused from position 0 would otherwise keep its
            // left margin.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.container.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            holder.container.setLayoutParams(params);
        }

        Workspace workspace = workspaceList.get(position);
        // Loading is left to the Workspace, which receives the holder's ImageView on every bind.
        workspace.loadImageView(holder.imageView);
        holder.name.setText(workspace.getName());
        holder.bind(workspace, listener);
    }

    @Override
    public int getItemCount() {
        return workspaceList.size();
    }

    /**
     * Redraws every row after the swap; the list must not be null, since getItemCount reads its
     * size.
     */
    public void setItems(ArrayList<Workspace> workspaces) {
        workspaceList = workspaces;
        notifyDataSetChanged();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        // init the item view's
        TextView name;
        ImageView imageView;

        RelativeLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            // get the reference of item view's
            name = itemView.findViewById(R.id.tv);
            imageView = itemView.findViewById(R.id.iv);
            container = itemView.findViewById(R.id.container);
        }

        public void bind(Workspace workspace, OnItemClickListener listener) {
            // Set on each bind so a reused row reports the workspace it now shows.
            itemView.setOnClickListener(v -> listener.onItemClick(workspace));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Workspace item);
    }

}
