/*
 * Each row is built in getView, which inflates the row layout only when no recycled view is passed
 * in. The row's child views are cached in a ViewHolder kept as the row's tag. Every call then
 * refills the name, avatar and status tint from the user at that position. The adapter stores the
 * caller's list object itself, so later changes to it are read on the next getView.
 */
package com.teltanor.wimi.ui.old.airtime.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.utils.UserUtils;

import java.util.ArrayList;

/**
 * ListView adapter showing users with their avatar and status color
 */
public class ParticipantItemAdapter extends BaseAdapter {

    private ArrayList<User> users;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * The context must be an Activity, because its layout inflater is taken through a cast that
     * throws otherwise.
     */
    public ParticipantItemAdapter(Context context, int textViewResourceId, ArrayList<User> users) {
        this.users = users;
        mContext = context;
        mInflater = ((Activity) mContext).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public User getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a user when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        ViewHolder holder;
        User item = users.get(position);
        // A null convertView means nothing can be reused; otherwise its tag is trusted to be the
        // ViewHolder set when that row was first inflated.
        if(convertView == null) {
            holder = new ViewHolder();
            row = mInflater.inflate(R.layout.airtime_user_fragment, parent, false);
            holder.name = (TextView) row.findViewById(R.id.AirtimeUserItemName);
            holder.icon = (ImageView) row.findViewById(R.id.AirtimeUserItemIcon);
            holder.userStatusIcon = (ImageView) row.findViewById(R.id.airtimeUserStatusIcon);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ViewHolder) row.getTag();
        }
        holder.name.setText(UserUtils.getFullName(item));
        UserUtils.setAvatar(item, holder.icon, mContext, 1);
        // Tints come from fixed indexes of chat_status_colors: offline 0, online 1, idle 2, away
        // 3, busy 4. A null or unknown status also gets index 0. A missing entry yields 0, the
        // default argument.
        TypedArray colors = mContext.getResources().obtainTypedArray(R.array.chat_status_colors);
        if(item.getStatus() != null) {
            switch (item.getStatus()) {
                case "online":
                    holder.userStatusIcon.setColorFilter(colors.getColor(1, 0));
                    break;
                case "busy":
                    holder.userStatusIcon.setColorFilter(colors.getColor(4, 0));
                    break;
                case "idle":
                    holder.userStatusIcon.setColorFilter(colors.getColor(2, 0));
                    break;
                case "offline":
                    holder.userStatusIcon.setColorFilter(colors.getColor(0, 0));
                    break;
                case "away":
                    holder.userStatusIcon.setColorFilter(colors.getColor(3, 0));
                    break;
                default:
                    holder.userStatusIcon.setColorFilter(colors.getColor(0, 0));
                    break;
            }
        } else {
            holder.userStatusIcon.setColorFilter(colors.getColor(0, 0));
        }
        // The TypedArray is obtained again for every row and released here before returning.
        colors.recycle();
        return row;
    }

    static public class ViewHolder {
        public ImageView startChat;
        public TextView name;
        public ImageView icon;
        public ImageView userStatusIcon;
    }
}
