/*
 * Shows groups as rows in a RecyclerView, marking each row checked or unchecked by whether it
 * appears in a separate selected list, and passes a tapped row's group to the listener. The rows
 * and the selection are held by reference from setItems and setSelected. Neither setter redraws
 * anything, so the owner calls notifyDataSetChanged afterwards. Both lists must be set before the
 * RecyclerView first counts or binds rows, because getItemCount and onBindViewHolder use them
 * without null checks.
 */
package com.teltanor.wimi.ui.components.GroupPickerComponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.models.group.GroupModel;
import com.teltanor.wimi.ui.components.AvatarAdapter;
import com.teltanor.wimi.ui.components.TagAdapter;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;

public class GroupPickerListAdapter extends RecyclerView.Adapter<GroupPickerListAdapter.MyViewHolder> {
    public static final String TAG = "GroupPickerListAdapter";

    private LayoutInflater inflater;
    private Context ctx;
    private AvatarAdapter avatarAdapter;
    private TagAdapter tagAdapter;
    /**
     * Rows to show, stored as the caller's own list rather than a copy, so later changes to it
     * appear on the next refresh.
     */
    private ArrayList<GroupModel> groupArrayList;
    /**
     * Selection is tested with contains, so GroupModel's equals decides whether a row looks
     * checked.
     */
    private ArrayList<GroupModel> selectedGroupArrayList;

    // Item click callback
    private final OnItemClickListener listener;

    public GroupPickerListAdapter(Context ctx, OnItemClickListener listener) {
        this.inflater = LayoutInflater.from(ctx);
        this.listener = listener;
        this.ctx = ctx;
    }

    public void setItems(ArrayList<GroupModel> items) {
        this.groupArrayList = items;
    }

    public void setSelected(ArrayList<GroupModel> selectedItems) {
        this.selectedGroupArrayList = selectedItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows reuse the user picker row layout; MyViewHolder looks up its views once per inflated
        // row.
        View view = inflater.inflate(R.layout.item_user_picker, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GroupModel item = groupArrayList.get(position);

        // Both branches set the background and the checkbox because holders are recycled: without
        // the else, a reused row would keep the previous group's checked look.
        if (selectedGroupArrayList.contains(item)) {
            holder.itemLayout.setBackground(ctx.getDrawable(R.drawable.item_user_picker_selected));
            holder.checkbox.setChecked(true);
        }else {
            holder.itemLayout.setBackground(ctx.getDrawable(R.drawable.item_user_picker));
            holder.checkbox.setChecked(false);
        }

        holder.nameTv.setText(item.getName());

        // getName() must not be null. An empty name hides titleTv instead of showing a blank line,
        // and nameTv receives the same name either way.
        if(item.getName().isEmpty()) {
            holder.titleTv.setVisibility(View.GONE);
        }else {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(item.getName());
        }

        // Set basic avatar
        IconicsDrawable iconicsDrawable =
                new IconicsDrawable(ctx)
                        .icon(FontAwesome.Icon.faw_users)
                        .paddingDp(15)
                        .sizeDp(56)
                        .colorRes(R.color.gray)
                        .alpha(80)
                        .backgroundColorRes(R.color.light_gray)
                        .roundedCornersDp(45);
        // Every row gets the same generic users icon, built fresh on each bind.
        holder.avatarIv.setImageDrawable(iconicsDrawable);

        // The click listener is attached on every bind, so a recycled holder reports the group it
        // now shows, not the one it showed before.
        holder.bind(item,listener);
    }

    @Override
    public int getItemCount() {
        return groupArrayList.size();
    }

    /**
     * Caches the row's child views so binding needs no repeated findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView nameTv;
        CheckBox checkbox;
        ImageView avatarIv;
        ConstraintLayout itemLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            nameTv = itemView.findViewById(R.id.nameTv);
            titleTv = itemView.findViewById(R.id.titleTv);
            avatarIv = itemView.findViewById(R.id.avatarIv);
            checkbox = itemView.findViewById(R.id.checkbox);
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

    // Interfaces
    public interface OnItemClickListener {
        void onItemClick(GroupModel groupModel);
    }
}
