/*
 * Shows task lists as rows in a RecyclerView, each with its name, task count and a completion bar
 * tinted by the list's color number. The constructor turns the color resource array into plain
 * ints once. onBindViewHolder works out each row's percentage and tint from a ListBase.
 * MyViewHolder.bind sends row taps and more-icon taps to the caller's OnItemClickListener. Items
 * come in through setItems, which swaps the backing list without notifying, so redraws depend on
 * the caller.
 */
package com.teltanor.wimi.ui.workspace.task.TaskCategory;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.tasks.ListBase;

import java.util.ArrayList;

public class TaskCategoryAdapter extends RecyclerView.Adapter<TaskCategoryAdapter.MyViewHolder> {
    public static final String TAG = "TaskCategoryAdapter";
    private LayoutInflater inflater;
    private final OnItemClickListener listener;
    private ArrayList<ListBase> taskCategoryArrayList = new ArrayList<>();
    /**
     * Resolved color ints from task_category_progress_colors, looked up by a list's color number
     * minus one.
     */
    private int[] colors;
    private Context ctx;

    public TaskCategoryAdapter(final Context ctx,
                               final OnItemClickListener listener) {
        this.inflater = LayoutInflater.from(ctx);
        this.listener = listener;
        this.ctx = ctx;
        // The TypedArray is copied into an int array and recycled at once, so binding never has to
        // touch the resource.
        TypedArray ar = ctx.getResources().obtainTypedArray(R.array.task_category_progress_colors);
        colors = new int[ar.length()];
        for (int i = 0; i < colors.length; i++) {
            // 2 is the color int used for an entry with no color.
            colors[i] = ar.getColor(i, 2);
        }
        ar.recycle();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_task_category, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ListBase listBase = taskCategoryArrayList.get(position);
        // Colors are numbered from 1.
        final Integer color = colors[listBase.getColor() - 1];
        holder.nameTv.setText(listBase.getLabel());
        final Integer taskCount = listBase.getTasks().size();
        // The plural is made by adding "s" unless the count is exactly 1, so 0 gives "0 " plus
        // task_task plus "s", and 1 gives the bare word.
        final String taskCountStr = String.format("%d %s%s",
                taskCount,
                ctx.getString(R.string.task_task),
                taskCount != 1 ? "s" : "");
        holder.taskNumberTv.setText(taskCountStr);

        // Accepted tasks are counted on both sides: with total_tasks 6, accepted 2 and finished 2,
        // total_ is 8 and finished_ is 4, which gives 50.
        final Double total_ = Double.valueOf((listBase.getTotal_tasks()) + (listBase.getAccepted_tasks()));
        final Double finished_ = Double.valueOf((listBase.getAccepted_tasks()) + (listBase.getFinished_tasks()));
        Double result = 0D;
        // Guards the division: if either sum is 0, the progress stays at 0.
        if (total_ > 0 && finished_ > 0) {
            result = (100D / total_) * finished_;
        }
        // The text rounds but the bar truncates, so 2 of 3 shows "67%" while setProgress receives
        // 66.
        holder.progressNumberTv.setText(String.format("%.0f%%", result));
        holder.progressBar.setProgress(result.intValue());
        holder.progressBar
                .setProgressTintList(
                        ColorStateList.valueOf(
                                color
                        ));
        // The track uses the same color at alpha 80 out of 255, so the unfilled part is a faint
        // shade of the fill.
        holder.progressBar
                .setProgressBackgroundTintList(
                        ColorStateList.valueOf(
                                ColorUtils.setAlphaComponent(color, 80)
                        ));
        holder.bind(listBase, listener);
    }

    @Override
    public int getItemCount() {
        return taskCategoryArrayList.size();
    }

    /**
     * Keeps the given list by reference and does not call notifyDataSetChanged; the caller must do
     * that for rows to refresh.
     */
    public void setItems(ArrayList<ListBase> items) {
        this.taskCategoryArrayList = items;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView taskNumberTv;
        ProgressBar progressBar;
        TextView progressNumberTv;
        ImageView moreIv;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            taskNumberTv = itemView.findViewById(R.id.taskNumberTv);
            progressBar = itemView.findViewById(R.id.progressBar);
            progressNumberTv = itemView.findViewById(R.id.progressNumberTv);
            moreIv = itemView.findViewById(R.id.moreIv);
        }

        /**
         * Both listeners are replaced on every bind, so a recycled holder reports the item it
         * shows now, not one it showed earlier.
         */
        public void bind(final ListBase item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
            moreIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMoreClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ListBase item);

        void onMoreClick(ListBase item);
    }
}
