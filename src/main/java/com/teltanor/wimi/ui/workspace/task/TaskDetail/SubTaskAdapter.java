/*
 * Shows a list of TaskSubTask items as rows with a label and a checkbox, marking a sub-task as
 * done, with the box checked and the label struck through, when it has a completion user. A tap on
 * the row or on the checkbox passes that TaskSubTask to the OnItemClickListener, which decides
 * what happens; the adapter itself never changes the data. setItems swaps the list without
 * notifying the RecyclerView.
 */
package com.teltanor.wimi.ui.workspace.task.TaskDetail;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskSubTask;

import java.util.ArrayList;
import java.util.List;

public class SubTaskAdapter extends RecyclerView.Adapter<SubTaskAdapter.MyViewHolder> {
    public static final String TAG = "SubTaskAdapter";

    private Context ctx;
    private List<TaskSubTask> subTaskArrayList = new ArrayList<>();
    private LayoutInflater inflater;
    private final OnItemClickListener listener;

    public SubTaskAdapter(Context context, OnItemClickListener listener, ArrayList<TaskSubTask> subTaskArrayList) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.ctx = context;
        this.subTaskArrayList = subTaskArrayList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_subtask, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);

        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
        horizontalLayoutManagaer.setReverseLayout(true);
        horizontalLayoutManagaer.setStackFromEnd(true);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final TaskSubTask taskSubTask = subTaskArrayList.get(position);

        holder.nameTv.setText(taskSubTask.getLabel());

        // A non-null completion user is the only test for done; OR-ing the flag adds
        // strike-through while keeping the label's other paint flags.
        if (taskSubTask.getCompletion_user() != null) {
            holder.nameTv.setPaintFlags(holder.nameTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
            // Clearing the strike-through flag removes the one left by a completed row that used
            // this holder before, while keeping the other paint flags.
            holder.nameTv.setPaintFlags(holder.nameTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Run on every bind so both click listeners capture this row's current item, replacing the
        // ones left by the holder's previous row.
        holder.bind(taskSubTask, listener);
    }

    @Override
    public int getItemCount() {
        return subTaskArrayList.size();
    }

    /**
     * Replaces the list reference only; the caller has to notify the adapter for the rows to
     * refresh.
     */
    public void setItems(List<TaskSubTask> subTaskArrayList) {
        this.subTaskArrayList = subTaskArrayList;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView nameTv;
        CheckBox checkbox;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }

        public void bind(final TaskSubTask item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);

                }
            });

            // The CheckBox flips its own checked state on click before this runs; after that, the
            // box follows the data only when the row is bound again.
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

        }
    }

    public interface OnItemClickListener {
        void onItemClick(TaskSubTask item);
    }


}
