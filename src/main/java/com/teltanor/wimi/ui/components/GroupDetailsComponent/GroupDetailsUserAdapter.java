/*
 * Turns a list of users into rows showing avatar, name and optional title, each with a remove
 * button. Clicking remove only reports the user to the listener; the list itself changes only when
 * the owner calls setItems and then notifies.
 */
package com.teltanor.wimi.ui.components.GroupDetailsComponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.utils.UserUtils;

import java.util.ArrayList;

public class GroupDetailsUserAdapter extends RecyclerView.Adapter<GroupDetailsUserAdapter.MyViewHolder> {

    public static final String TAG = "UserGroupDetailAdapter";
    /**
     * Kept by reference, not copied, so edits the owner makes to this list change what the adapter
     * reports.
     */
    private ArrayList<User> userArrayList;
    private Context ctx;
    private LayoutInflater inflater;
    private final OnItemClickListener listener;

    public GroupDetailsUserAdapter(Context ctx, ArrayList<User> arrayList, OnItemClickListener listener) {
        this.inflater = LayoutInflater.from(ctx);
        this.userArrayList = arrayList;
        this.ctx = ctx;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_user_group_detail, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        User user = userArrayList.get(position);

        // Draws the avatar through UserUtils.setAvatar.
        UserUtils.setAvatar(user, holder.avatar, ctx, 1);
        holder.nameTv.setText(user.getName());
        // An empty title hides the view entirely (GONE frees its space). Both branches set
        // visibility because holders are recycled and may still carry the previous row's state.
        if (user.getTitle().isEmpty()) {
            holder.titleTv.setVisibility(View.GONE);
        } else {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(user.getTitle());
        }
        // Rebinding on every bind keeps a recycled row's remove button pointing at the user now
        // shown.
        holder.bind(user, listener);
    }

    @Override
    public int getItemCount() {
        return userArrayList.size();
    }

    /**
     * Swaps the backing list without notifying; the caller must trigger a redraw afterwards.
     */
    public void setItems(ArrayList<User> arrayList) {
        this.userArrayList = arrayList;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout itemLayout;
        ImageView avatar;
        TextView nameTv;
        TextView titleTv;
        ImageView removeIv;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemLayout = (ConstraintLayout) itemView.findViewById(R.id.itemLayout);
            avatar = (ImageView) itemView.findViewById(R.id.avatarIv);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            titleTv = (TextView) itemView.findViewById(R.id.titleTv);
            removeIv = (ImageView) itemView.findViewById(R.id.removeIv);
        }

        public void bind(final User user, final OnItemClickListener listener) {
            removeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the clicked row's user to the listener.
                    listener.onRemove(user);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onRemove(User u);
    }
}
