/*
 * Binds task lists to rows that show the label, a task count and a colored icon, and highlights
 * the row whose position equals TaskListsFragment.selectedListIndex. Rows are reused through a
 * ViewHolder stored in each view's tag. Lists with a negative id are reported as a second view
 * type, although both types use the same layout.
 */
package com.teltanor.wimi.ui.old.tasks;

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
import com.teltanor.wimi.core.data.wapi.models.tasks.ListBase;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;

import java.util.ArrayList;

public class TaskListsFragmentItemAdapter extends BaseAdapter {
    private ArrayList<ListBase> lists;
    private Context context;
    private LayoutInflater mInflater;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_MAX_COUNT = 2;

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public ListBase getItem(int position) {
        // An empty list returns null; otherwise the position must be in range, or get throws.
        if (lists.size() > 0) {
            return lists.get(position);
        }
        return null;
    }

    public static class ViewHolder {
        public TextView name;
        public ImageView icon;
        public TextView separator;
        public TextView details;

    }

    public TaskListsFragmentItemAdapter(Context context, ArrayList<ListBase> lists) {
        this.lists = lists;
        this.context = context;
        // The context has to be an Activity, because the inflater is taken through a cast.
        mInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, which onContextItemSelected relies on.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        ViewHolder holder;
        final ListBase listItem = lists.get(position);
        // A new row gets a ViewHolder in its tag, and a recycled row reuses it, so findViewById
        // runs only once per view.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.tasks_item_dashboard, null);
            holder.name = (TextView) view.findViewById(R.id.ListItemName);
            holder.details = (TextView) view.findViewById(R.id.ListItemDetails);
            holder.icon = (ImageView) view.findViewById(R.id.ListItemColor);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The background is set in both cases because a recycled view may still carry another
        // position's highlight.
        if (TaskListsFragment.selectedListIndex == position) {
            view.setBackgroundColor(context.getResources().getColor(android.R.color.holo_blue_light));
        } else {
            view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

        }

        if (listItem.getLabel() != null) {
            holder.name.setText(listItem.getLabel());
        }


        // Count the tasks whose status is not 5
        Integer cnt = 0;
        if (listItem.getTasks() != null) {

            for (TaskBase task : listItem.getTasks()) {
                if (task.getStatus() != 5) {
                    cnt++;
                }
            }


        }
        // A null task list shows 0; for example, tasks with statuses 1, 5 and 3 show "2".
        holder.details.setText(Integer.toString(cnt));


        TypedArray circles = context.getResources().obtainTypedArray(R.array.list_colors);


        // Only colors below 9 are used as an index into the list_colors array, with 0 as the
        // fallback for a missing entry; other values leave the icon's filter as it was. The typed
        // array is recycled after each use.
        if (listItem.getColor() < 9) {

            int circleResId = listItem.getColor();
            int colorToUse = circles.getColor(circleResId, 0);
            holder.icon.setColorFilter(colorToUse);
        }
        circles.recycle();

        return (view);
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // A negative id gives the second of the two types declared by getViewTypeCount, so the
        // list recycles separator rows separately from item rows.
        return (lists.get(position).getTask_list_id() < 0) ? TYPE_SEPARATOR : TYPE_ITEM;
    }


}
