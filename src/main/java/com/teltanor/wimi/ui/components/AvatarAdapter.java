package com.teltanor.wimi.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.utils.UserUtils;

import java.util.ArrayList;

/**
 * Shows users as a row of round avatars (task owners, event participants). The callers give the
 * row a reversed horizontal layout, so the first user sits at the row's end.
 */
public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.MyViewHolder>
{
    public static final String TAG = "AvatarAdapter";
    private ArrayList<User> userArrayList;
    private LayoutInflater inflater;
    private Context ctx;

    public AvatarAdapter(Context ctx, ArrayList<User> userArrayList)
    {
        this.inflater = LayoutInflater.from(ctx);
        this.userArrayList = userArrayList;
        this.ctx = ctx;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.item_avatar, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {
        // Type 1 is the round avatar: the initials first, then the user's image when there is one.
        UserUtils.setAvatar(userArrayList.get(position), holder.avatar, ctx, 1);
    }

    @Override
    public int getItemCount()
    {
        return userArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView avatar;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatarIv);
        }
    }
}
