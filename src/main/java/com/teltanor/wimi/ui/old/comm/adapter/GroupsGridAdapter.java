/*
 * Shows workspaces in a RecyclerView, one row each with the name, a member count and an image
 * loaded through Picasso. Filtering narrows the rows by a case-insensitive substring match on the
 * workspace name, always searching the full original list and replacing only the displayed one.
 * Row taps are forwarded, with the workspace and its position, to an optional OnItemClickListener.
 */
package com.teltanor.wimi.ui.old.comm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.mikepenz.iconics.IconicsDrawable;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GroupsGridAdapter extends RecyclerView.Adapter<GroupsGridAdapter.ViewHolder> implements Filterable {

    /**
     * Both lists start as the same list passed to the constructor. Filtering swaps filtered_items
     * for a new list and never changes original_items.
     */
    private List<Workspace> original_items = new ArrayList<>();
    private List<Workspace> filtered_items = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    private Context ctx;
    /**
     * Starts at -1 so the first row bound counts as new for setAnimation.
     */
    private int lastPosition = -1;

    private GroupsGridAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(final GroupsGridAdapter.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // The constraint must be non-null. An empty string matches every workspace, because
            // every name contains "".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<Workspace> list = original_items;

            int count = list.size();
            final ArrayList<Workspace> nlist = new ArrayList<>(count);

            Workspace workspace;

            for (int i = 0; i < count; i++) {
                workspace = list.get(i);
                // Matching ignores case. For example, "des" matches a workspace named "Design
                // Team".
                if (workspace.getName().toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. It replaces the displayed list and refreshes all rows, and
            // the positions passed to clicks then refer to the filtered list.
            filtered_items = (List<Workspace>) results.values;
            notifyDataSetChanged();
        }

    }

    public GroupsGridAdapter(Context ctx, List<Workspace> items) {
        this.ctx = ctx;
        original_items = items;
        filtered_items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title, content, time;
        public ImageView image;
        public LinearLayout lyt_parent;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            content = v.findViewById(R.id.content);
            time = v.findViewById(R.id.msg_count);
            image = v.findViewById(R.id.image);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public GroupsGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chats, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final GroupsGridAdapter.ViewHolder holder, final int position) {

        final Workspace p = filtered_items.get(position);

        holder.title.setText(p.getName());

        holder.time.setVisibility(View.GONE);
        // Shows the number of user IDs in the workspace. For example, a list of 3 IDs shows "3
        // users".
        holder.content.setText(Integer.toString(p.getUser_id_list().size()) + " users");

        // The image is resized to 100 by 100 pixels. Until it loads, or if it fails, a "#" icon on
        // a light gray background is shown.
        Picasso.get().load(XLinks.getInstance().getImageURL(p.getCustom_image_id()))
                .resize(100, 100).placeholder(new IconicsDrawable(ctx)
                .iconText("#")
                .paddingDp(15)
                .sizeDp(56)
                .colorRes(R.color.colorPrimary)
                .alpha(80)
                .backgroundColorRes(R.color.light_gray)).into(holder.image);


        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position is the one captured at bind time in the filtered list, and p is
                    // the workspace at that position.
                    mOnItemClickListener.onItemClick(view, p, position);
                }
            }
        });

    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.slide_in_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    @Override
    public long getItemId(int pos) {
        // Uses the workspace's project ID as the stable ID, looked up in the filtered list.
        return filtered_items.get(pos).getProject_id();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Workspace obj, int pos);
    }

}
