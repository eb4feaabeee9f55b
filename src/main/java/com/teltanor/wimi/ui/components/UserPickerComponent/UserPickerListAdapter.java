/*
 * Feeds a RecyclerView with one row per user, showing name, optional title and avatar, plus a
 * checkbox and a highlighted background for selected users in multi-selection mode. The owner
 * hands in the shown list and the selected list by reference through setItems and setSelected,
 * then calls notifyDataSetChanged. Each bind reads those lists, so changes made to them show on
 * the next redraw. Row taps go straight to the OnItemClickListener with that row's User.
 */
package com.teltanor.wimi.ui.components.UserPickerComponent;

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
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.utils.UserUtils;

import java.util.ArrayList;

public class UserPickerListAdapter extends RecyclerView.Adapter<UserPickerListAdapter.MyViewHolder> {

    public static final String TAG = "UserPickerListAdapter";

    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    /**
     * Must be set through setItems before the list is laid out, since getItemCount and binding
     * read it without a null check.
     */
    private ArrayList<User> userArrayList;
    /**
     * Only read in multi-selection mode; membership uses the list's contains, so it depends on
     * User equality.
     */
    private ArrayList<User> selectedUserArrayList;
    private final Context context;
    /**
     * When true, rows hide the checkbox and show no selection state.
     */
    private final boolean singleSelection;

    public UserPickerListAdapter(Context context, OnItemClickListener listener, boolean singleSelection) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.context = context;
        this.singleSelection = singleSelection;
    }

    public void setItems(ArrayList<User> userArrayList) {
        this.userArrayList = userArrayList;
    }

    public void setSelected(ArrayList<User> selectedUserArrayList) {
        this.selectedUserArrayList = selectedUserArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_user_picker, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        User user = userArrayList.get(position);

        if (singleSelection) {
            holder.checkbox.setVisibility(View.GONE);
        } else {
            holder.checkbox.setVisibility(View.VISIBLE);
            // Both branches set the background and the check state, because a recycled holder may
            // still carry the previous row's state.
            if (selectedUserArrayList.contains(user)) {
                holder.itemLayout.setBackgroundResource(R.drawable.item_user_picker_selected);
                holder.checkbox.setChecked(true);
            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.item_user_picker);
                holder.checkbox.setChecked(false);
            }
        }

        holder.nameTv.setText(user.getName());

        // An empty title collapses the title line with GONE, so it takes no space in the row.
        if (user.getTitle().isEmpty()) holder.titleTv.setVisibility(View.GONE);
        else {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(user.getTitle());
        }

        UserUtils.setAvatar(user, holder.avatarIv, context, 1);

        // Binding the click listener again on each bind keeps a recycled holder reporting the user
        // it now shows, not the one it held before.
        holder.bind(user, listener);

    }

    @Override
    public int getItemCount() {
        return userArrayList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout itemLayout;
        TextView nameTv;
        TextView titleTv;
        ImageView avatarIv;
        CheckBox checkbox;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemLayout = (ConstraintLayout) itemView.findViewById(R.id.itemLayout);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            titleTv = (TextView) itemView.findViewById(R.id.titleTv);
            avatarIv = (ImageView) itemView.findViewById(R.id.avatarIv);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }

        /**
         * The lambda captures the user, so the listener receives it directly and no position
         * lookup is needed.
         */
        public void bind(final User user, final OnItemClickListener listener) {
            itemView.setOnClickListener((v) -> listener.onItemClick(user));
        }

    }

    /**
     * Implemented by the owner to react to a tapped row; it is called on each tap, whether or not
     * the user is already selected.
     */
    public interface OnItemClickListener {
        void onItemClick(User user);
    }

}
