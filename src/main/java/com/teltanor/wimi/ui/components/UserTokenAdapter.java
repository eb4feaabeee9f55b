/*
 * Lists users in a RecyclerView as item_user_token rows showing an avatar and a name, and tapping
 * a row opens that user's profile dialog. RecyclerView inflates rows through onCreateViewHolder,
 * fills them by position in onBindViewHolder and sizes the list from getItemCount. The adapter
 * passes the constructor's context to both the avatar helper and the dialog.
 */
package com.teltanor.wimi.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.utils.UserUtils;
import com.teltanor.wimi.ui.home.account.ProfileDialog;

import java.util.ArrayList;

public class UserTokenAdapter extends RecyclerView.Adapter<UserTokenAdapter.MyViewHolder>
{
    public static final String TAG = "AvatarAdapter";
    private ArrayList<User> userArrayList;
    private LayoutInflater inflater;
    private Context ctx;

    public UserTokenAdapter(Context ctx, ArrayList<User> userArrayList)
    {
        this.inflater = LayoutInflater.from(ctx);
        this.userArrayList = userArrayList;
        this.ctx = ctx;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.item_user_token, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position)
    {
        final User user = userArrayList.get(position);

        UserUtils.setAvatar(user, holder.avatar, ctx, 1);

        holder.nameTv.setText(user.getName());

        // Each bind sets a new listener that replaces the one from the row's earlier use, so a
        // recycled row opens the profile of the user it now shows. user is final so the anonymous
        // class can capture it.
        holder.itemLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ProfileDialog.showProfileDialog(ctx, user);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return userArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView avatar;
        TextView nameTv;
        ConstraintLayout itemLayout;

        public MyViewHolder(View userView)
        {
            super(userView);
            // Views are looked up once per holder, so binding a recycled row needs no further
            // findViewById calls.
            itemLayout = userView.findViewById(R.id.itemLayout);
            avatar = userView.findViewById(R.id.avatarIv);
            nameTv = userView.findViewById(R.id.nameTv);
        }
    }
}
