/*
 * Supplies a list widget with one row per User, drawn from a list held by reference. getView
 * inflates the row layout only when no recycled view is passed in, and caches the row's child
 * views in a ViewHolder stored as the view's tag. It then binds the name, avatar and status tint
 * on every call, using the same chat_status_colors indices as ContributorDialogFragment.
 */
package com.teltanor.wimi.ui.old.contributors;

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

public class ContributorItemAdapter extends BaseAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private LayoutInflater mInflater;
    /**
     * Holds the caller's list itself, so getCount and getItem read its current contents.
     */
    private ArrayList<User> users;

    private Context mContext;

    public ContributorItemAdapter(Context context, int textViewResourceId,
                                  ArrayList<User> objects ){
        users = objects;
        mContext = context;
        // Casts the context to Activity to reach its inflater, so the adapter must be built with
        // an Activity or this throws ClassCastException.
        mInflater = ((Activity)mContext).getLayoutInflater();

    }
    public int getCount(){
        return users.size();
    }
    public User getItem(int i){
        return users.get(i);
    }
    public long getItemId(int i){
        // Item ids are just positions, so an item's id changes when the list is reordered.
        return i;
    }
    public View getView(int pos,View view,ViewGroup viewgroup)
    {
        User user = users.get(pos);
        ViewHolder viewHolder;


        // A null view means there is nothing to recycle, so the layout is inflated and its
        // children are looked up once. A recycled view already carries its holder in the tag.
        if(view == null){
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.contributors_fragment_item , viewgroup, false);
            viewHolder.name = (TextView)view.findViewById(R.id.ContributorItemName);
            viewHolder.icon = (ImageView)view.findViewById(R.id.ContributorItemIcon);
            viewHolder.userStatusIcon = (ImageView)view.findViewById(R.id.userStatusIcon);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        // Bound on every call, whether the view is new or reused, so a recycled row never keeps
        // the previous user's data.
        viewHolder.name.setText(UserUtils.getFullName(user));
        UserUtils.setAvatar(user,viewHolder.icon,mContext,1);

        TypedArray iconcolor = mContext.getResources().obtainTypedArray(R.array.chat_status_colors);

        // Status is checked for null first because switching on a null String throws. Both null
        // and unknown values get color index 0.
        if(user.getStatus() != null){
            switch (user.getStatus()){
                case "online":
                    viewHolder.userStatusIcon.setColorFilter(iconcolor.getColor(1,0));
                    break;
                case "offline":
                    viewHolder.userStatusIcon.setColorFilter(iconcolor.getColor(0,0));
                    break;
                case "away":
                    viewHolder.userStatusIcon.setColorFilter(iconcolor.getColor(3,0));
                    break;
                case "idle":
                    viewHolder.userStatusIcon.setColorFilter(iconcolor.getColor(2,0));
                    break;
                case "busy":
                    viewHolder.userStatusIcon.setColorFilter(iconcolor.getColor(4,0));
                    break;
                default:
                    viewHolder.userStatusIcon.setColorFilter(iconcolor.getColor(0,0));
                    break;
            };
        }else{
            viewHolder.userStatusIcon.setColorFilter(iconcolor.getColor(0,0));
        }
        iconcolor.recycle();

        return view;
    }

    public static class ViewHolder {
        public ImageView icon;
        public TextView name;
        public ImageView startChat;
        public ImageView userStatusIcon;
    }
}
