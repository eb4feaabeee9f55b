package com.teltanor.wimi.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.utils.Constants;

import java.util.List;

/**
 * Rows of the task status dropdown: each status's name, in list order (the callers read
 * position + 1 as the status code). The same item_dropdown row serves the spinner and its list.
 */
public class ItemTaskStatusDropdownAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<Constants.TaskStatus> taskStatusList;

    public ItemTaskStatusDropdownAdapter(Context context, List<Constants.TaskStatus> taskStatusList) {
        this.inflater = LayoutInflater.from(context);
        this.taskStatusList = taskStatusList;
    }

    @Override
    public int getCount() {
        return taskStatusList.size();
    }

    @Override
    public Object getItem(int position) {
        return taskStatusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView statusTv = convertView instanceof TextView
                ? (TextView) convertView
                : (TextView) inflater.inflate(R.layout.item_dropdown, parent, false);
        statusTv.setText(taskStatusList.get(position).getName());
        return statusTv;
    }
}
