/*
 * Shows each task of a replaceable list as a card with its title, tag chips, owner avatars, a line
 * of icon tokens and a tinted status label. setItems swaps the backing list and asks for a full
 * redraw. onBindViewHolder then looks up each task's tag ids and owner ids in the SessionData
 * singleton, so tags or owners missing from the session maps are left out. onCreateViewHolder sets
 * the horizontal layout managers once per holder. bind builds fresh child adapters and a click
 * handler each time a row is shown, and clicks go back to the OnItemClickListener given at
 * construction.
 */
package com.teltanor.wimi.ui.home;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.tags.TagBase;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.ui.components.AvatarAdapter;
import com.teltanor.wimi.ui.components.ItemDecorator;
import com.teltanor.wimi.ui.components.TagAdapter;

import java.util.ArrayList;

public class OnGoingTaskAdapter extends RecyclerView.Adapter<OnGoingTaskAdapter.MyViewHolder> {

    public static final String TAG = "OnGoingTaskAdapter";

    /**
     * Starts empty, so getItemCount returns 0 before the first setItems call; after that it is the
     * caller's own list, not a copy.
     */
    private ArrayList<TaskBase> onGoingTaskArrayList = new ArrayList<>();

    /**
     * Hold only the child adapters of the most recently bound row; each row's RecyclerView keeps
     * its own adapter.
     */
    private TagAdapter tagAdapter;
    private AvatarAdapter avatarAdapter;

    private LayoutInflater inflater;
    private final OnItemClickListener listener;
    /**
     * Used to build layout managers and child adapters, and to resolve colors and strings on each
     * bind.
     */
    private Context ctx;

    public OnGoingTaskAdapter(Context ctx, OnItemClickListener listener) {
        inflater = LayoutInflater.from(ctx);
        this.listener = listener;
        this.ctx = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_task, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        // Layout managers are set here, once per holder and not in onBindViewHolder, so that
        // rebinding a recycled holder only swaps the child adapters.
        holder.tags.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
        holder.users.addItemDecoration(new ItemDecorator());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
        // Reverse layout with stackFromEnd puts the first owner at the end edge and packs the
        // avatars against that edge, so with owners A, B, C a left-to-right row reads C B A.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        holder.users.setLayoutManager(linearLayoutManager);
        return holder;
    }

    @Override
    public void onBindViewHolder(OnGoingTaskAdapter.MyViewHolder holder, int position) {
        TaskBase task = onGoingTaskArrayList.get(position);
        holder.title.setText(task.getLabel());

        // Every tag known to the session, read fresh on each bind, so tag changes in SessionData
        // show after the next redraw.
        ArrayList<TagBase> tags = new ArrayList<>(SessionData.getInstance().getCurrentTags().values());
        ArrayList<Integer> currentTagsInt = task.getTags();
        ArrayList<TagBase> currentTags = new ArrayList<>();

        // Keeps the order of the task's tag ids: ids [7, 3] give tag 7 then tag 3. An id with no
        // session tag is skipped, and a repeated id adds the tag again.
        for (Integer tagId : currentTagsInt) {
            for (TagBase currentTag : tags) {
                if (tagId.equals(currentTag.getTag_id())) {
                    currentTags.add(currentTag);

                }
            }
        }

        tagAdapter = new TagAdapter(ctx, currentTags);
        holder.tags.setAdapter(tagAdapter);

        ArrayList<User> owners = new ArrayList<>();
        // Owner ids missing from the session user map are dropped, so there can be fewer avatars
        // than owner ids.
        for (Integer userId : task.getOwners()) {
            User user = SessionData.getInstance().getWimiUsersListMap().get(userId);
            if (user != null) owners.add(user);
        }
        avatarAdapter = new AvatarAdapter(ctx, owners);
        holder.users.setAdapter(avatarAdapter);

        String icons = getIcons(task);
        holder.iconsTv.setText(icons);

        // Defaults used when the status is none of 1 to 5: blue background, white text and an
        // empty label.
        Integer bgcolor = ctx.getResources().getColor(R.color.blue);
        Integer textColor = ctx.getResources().getColor(R.color.white);
        String status = "";

        switch (task.getStatus()) {
            case 1:
                bgcolor = ctx.getResources().getColor(R.color.white);
                textColor = ctx.getResources().getColor(R.color.black);
                status = ctx.getString(R.string.task_status_not_started);
                break;
            case 2:
                bgcolor = ctx.getResources().getColor(R.color.blue);
                // For statuses 2, 4 and 5 the text has the same color as the background; the faint
                // background set below lets the same-colored text show against it.
                textColor = ctx.getResources().getColor(R.color.blue);
                status = ctx.getString(R.string.task_status_in_progress);
                break;
            case 3:
                bgcolor = ctx.getResources().getColor(R.color.gray);
                textColor = ctx.getResources().getColor(R.color.black);
                status = ctx.getString(R.string.task_status_ended);
                break;
            case 4:
                bgcolor = ctx.getResources().getColor(R.color.red);
                textColor = ctx.getResources().getColor(R.color.red);
                status = ctx.getString(R.string.task_status_declined);
                break;
            case 5:
                bgcolor = ctx.getResources().getColor(R.color.green);
                textColor = ctx.getResources().getColor(R.color.green);
                status = ctx.getString(R.string.task_status_accepted);
                break;
        }
        holder.statusTv.setText(status.toLowerCase());

        // SRC_ATOP tints the label's background drawable with the status color while keeping its
        // shape; alpha 20 out of 255 then leaves only a light wash of that color.
        holder.statusTv.getBackground().setColorFilter(bgcolor, PorterDuff.Mode.SRC_ATOP);
        holder.statusTv.getBackground().setAlpha(20);
        holder.statusTv.setTextColor(textColor);

        // Setting the click handler on every bind makes a recycled row report the task now at this
        // position.
        holder.bind(onGoingTaskArrayList.get(position), listener);
    }


    /**
     * Builds a string of brace-wrapped icon tokens in fixed order, one for each feature the task
     * has. For example, a description, 2 docs and a null weight give "{fa-info-circle}
     * {fa-paperclip} ". Every token ends with a space, so a non-empty result has a trailing space;
     * a task with none of the features returns an empty string.
     */
    private String getIcons(TaskBase task) {
        String icons = "";
        // A null or empty description adds no icon.
        if (task.getDescription() != null && !task.getDescription().isEmpty()) {
            icons = icons + "{fa-info-circle} ";
        }

        if (task.getNb_docs() != null && task.getNb_docs() > 0) {
            icons = icons + "{fa-paperclip} ";
        }

        if (task.getNb_comments() != null && task.getNb_comments() > 0) {
            icons = icons + "{fa-comments} ";
        }

        if (task.getNb_subtasks() != null && task.getNb_subtasks() > 0) {
            icons = icons + "{fa-check} ";
        }

        // The calendar token needs both dates; either date alone adds nothing.
        if (task.getBegin_date() != null && task.getDue_date() != null) {
            icons = icons + "{fa-calendar} ";

        }

        // Any non-null weight, zero included, adds the clock token.
        if (task.getWeight() != null) {
            icons = icons + "{fa-clock-o} ";

        }

        return icons;
    }


    /**
     * Stores the given list as is and redraws every row; the list must not be null, since
     * getItemCount reads its size.
     */
    public void setItems(ArrayList<TaskBase> tasks) {
        onGoingTaskArrayList = tasks;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return onGoingTaskArrayList.size();
    }


    /**
     * Receives the task of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(TaskBase item);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        // init the item view's
        TextView title, iconsTv, statusTv;
        RecyclerView tags, users, attachmentsRv;

        public MyViewHolder(final View itemView) {
            super(itemView);

            // get the reference of item view's
            title = itemView.findViewById(R.id.titleTv);
            tags = itemView.findViewById(R.id.tagRv);
            users = itemView.findViewById(R.id.usersRv);

            iconsTv = itemView.findViewById(R.id.iconsTv);
            statusTv = itemView.findViewById(R.id.statusTv);
            attachmentsRv = itemView.findViewById(R.id.attachmentsRv);

        }

        public void bind(final TaskBase item, final OnItemClickListener listener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

        }
    }

}
