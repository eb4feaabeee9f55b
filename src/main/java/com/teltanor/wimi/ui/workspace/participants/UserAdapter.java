/*
 * Adapts a list of users into RecyclerView rows that show a name, an optional title and an avatar,
 * and passes a tap on a row to the OnItemClickListener with that row's user. The adapter reads
 * straight from the list reference it was given. setItems only swaps that reference, so new rows
 * appear once the caller notifies the adapter of the change.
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
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.utils.UserUtils;

import java.util.ArrayList;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.MyViewHolder> {
    public static final String TAG = "UserAdapter";

    private LayoutInflater inflater;
    private Context ctx;
    /**
     * This holds the caller's list itself, not a copy, so changes the caller makes are what the
     * adapter shows after a notify.
     */
    private ArrayList<User> userArrayList = null;
    private final OnItemClickListener listener;

    public UserAdapter(Context ctx, ArrayList<User> userArrayList, OnItemClickListener listener) {
        this.inflater = LayoutInflater.from(ctx);
        this.userArrayList = userArrayList;
        this.listener = listener;
        this.ctx = ctx;
    }

    public interface OnItemClickListener {
        void onItemClick(User user);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_group, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        User user = userArrayList.get(position);

        holder.nameTv.setText(user.getName());

        // The else branch sets VISIBLE again because a recycled holder may still carry GONE from
        // an earlier row with an empty title.
        if (user.getTitle().isEmpty()) {
            holder.titleTv.setVisibility(View.GONE);
        } else {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(user.getTitle());
        }

        UserUtils.setAvatar(user, holder.avatarIv, ctx, 1);
        // The click listener is rebound on every bind, so a recycled row reports the user it
        // currently shows rather than an earlier one.
        holder.bind(user, listener);
    }

    @Override
    public int getItemCount() {
        return userArrayList.size();
    }

    /**
     * Replaces only the list reference; getItemCount and onBindViewHolder read the new list from
     * then on.
     */
    public void setItems(ArrayList<User> items) {
        this.userArrayList = items;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView titleTv;
        ImageView avatarIv;

        /**
         * Finds the three child views once per holder, so binding a row does no view lookups.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            titleTv = (TextView) itemView.findViewById(R.id.titleTv);
            avatarIv = (ImageView) itemView.findViewById(R.id.avatarIv);
        }

        public void bind(final User item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
