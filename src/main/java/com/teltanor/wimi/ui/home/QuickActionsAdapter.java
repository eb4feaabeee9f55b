/*
 * Shows a list of quick actions as rows of icon and name, and reports a tapped action to the
 * listener given at construction. The list is passed once to the constructor and kept as the
 * caller's reference; the adapter has no method to replace it. Each bind sets the container
 * margins by position, so only the first row gets a left inset. It also sets a fresh click handler
 * for the action now shown.
 */
package com.teltanor.wimi.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.utils.model.QuickActionModel;

import java.util.ArrayList;

public class QuickActionsAdapter extends RecyclerView.Adapter<QuickActionsAdapter.MyViewHolder> {

    public static final String TAG = "QuickActionsAdapter";

    private final LayoutInflater inflater;
    private final ArrayList<QuickActionModel> quickActionList;
    private final OnItemClickListener listener;

    public QuickActionsAdapter(Context ctx, ArrayList<QuickActionModel> quickActionList, OnItemClickListener listener) {
        inflater = LayoutInflater.from(ctx);
        this.quickActionList = quickActionList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_quick_actions, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The first item gets a 20-pixel left margin (setMargins takes pixels), which offsets the
        // start of the list from the parent's edge.
        if (position == 0) {
            // The cast holds only if container is the root view of item_quick_actions, since
            // RecyclerView gives its direct children RecyclerView.LayoutParams.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.container.getLayoutParams();
             params.setMargins(20, 0, 0, 0);
            holder.container.setLayoutParams(params);
        } else {
            // A recycled holder may still carry the first item's margin.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.container.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            holder.container.setLayoutParams(params);
        }

        // The icon is a drawable resource id taken from the model, and the name is its label text.
        holder.iv.setImageResource(quickActionList.get(position).getIcon());
        holder.name.setText(quickActionList.get(position).getName());
        holder.bind(quickActionList.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return quickActionList.size();
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
        // init the item view's
        TextView name;
        ImageView iv;
        ConstraintLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            // get the reference of item view's
            name = itemView.findViewById(R.id.tv);
            iv = itemView.findViewById(R.id.iv);
            container = itemView.findViewById(R.id.container);
        }

        public void bind(QuickActionModel action, OnItemClickListener listener) {
            // The lambda captures this action, so each rebind replaces the handler and a tap
            // reports the row's current item.
            itemView.setOnClickListener(v -> listener.onItemClick(action));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(QuickActionModel mode);
    }


}
