/*
 * Shows groups in a RecyclerView list, one row per GroupModel from the list given to the
 * constructor or to setItems. onCreateViewHolder inflates item_group and the holder caches its
 * name, subtitle and avatar views. onBindViewHolder fills those views from the group at that
 * position and calls bind, so a tap hands that group to the OnItemClickListener. The list
 * reference and the context are shared by every bind.
 */
package com.teltanor.wimi.ui.workspace.participants;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.models.group.GroupModel;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.MyViewHolder> {

    public static final String TAG = "GroupAdapter";

    private LayoutInflater inflater;
    private final OnItemClickListener listener;
    private Context ctx;

    private ArrayList<GroupModel> groupModelArrayList = null;

    public interface OnItemClickListener {
        void onItemClick(GroupModel item);
    }

    public GroupAdapter(Context ctx, ArrayList<GroupModel> groupModelArrayList, OnItemClickListener listener) {
        inflater = LayoutInflater.from(ctx);
        this.groupModelArrayList = groupModelArrayList;
        this.listener = listener;
        this.ctx = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_group, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The subtitle is the member count followed by a singular or plural word: 3 ids give 3
        // with the users string, 1 id gives the user string, and 0 ids also take the singular,
        // because only counts above 1 pick the plural.
        GroupModel groupModel = groupModelArrayList.get(position);
        holder.nameTv.setText(groupModel.getName());
        holder.titleTv.setText(String.format("%d %s", groupModel.getUser_id_list().size(),
                groupModel.getUser_id_list().size() > 1 ? ctx.getString(R.string.users) : ctx.getString(R.string.user)));
        // Every row gets the same users icon on a rounded light gray background; nothing in it
        // depends on the group.
        holder.avatarIv.setImageDrawable(
                new IconicsDrawable(ctx).icon(FontAwesome.Icon.faw_users).paddingDp(15).sizeDp(56)
                        .colorRes(R.color.gray).alpha(80).backgroundColorRes(R.color.light_gray).roundedCornersDp(45));

        // Binding sets a fresh click listener each time, so a recycled row reports the group it
        // currently shows, not one it showed earlier.
        holder.bind(groupModel, listener);
    }

    @Override
    public int getItemCount() {
        return groupModelArrayList.size();
    }

    /**
     * Only the reference is swapped; no notify call is made here, so the displayed rows change
     * once the adapter is told to refresh.
     */
    public void setItems(ArrayList<GroupModel> groupModelArrayList) {
        this.groupModelArrayList = groupModelArrayList;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv, titleTv;
        ImageView avatarIv;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            titleTv = itemView.findViewById(R.id.titleTv);
            avatarIv = itemView.findViewById(R.id.avatarIv);
        }

        public void bind(final GroupModel item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
