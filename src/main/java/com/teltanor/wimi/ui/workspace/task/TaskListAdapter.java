/*
 * RecyclerView adapter that shows one card per task: title, matching workspace tags, owner
 * avatars, an icons string, a colored status badge and an attachment strip. Each row's nested
 * lists get their layout managers once in onCreateViewHolder. onBindViewHolder gives them fresh
 * adapters every time and reads tags, users and access rights from SessionData. A tap on a row
 * goes to the OnItemClickListener given at construction, with the task bound to that row.
 */
package com.teltanor.wimi.ui.workspace.task;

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
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskAttachmentModel;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.ui.components.Attachments.AttachmentsItemAdapter;
import com.teltanor.wimi.ui.components.AvatarAdapter;
import com.teltanor.wimi.ui.components.ItemDecorator;
import com.teltanor.wimi.ui.components.TagAdapter;

import java.util.ArrayList;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.MyViewHolder> {

    public final static String TAG = TaskListAdapter.class.getSimpleName();

    /**
     * Starts empty, so getItemCount is 0 before setItems.
     */
    private ArrayList<TaskBase> taskArrayList = new ArrayList<>();
    private LayoutInflater inflater;
    private final OnItemClickListener listener;
    private Context ctx;
    private Integer workspaceId;
    /**
     * tagAdapter, avatarAdapter and attachmentsItemAdapter are replaced on each bind, so they hold
     * only the adapters of the row bound last.
     */
    private TagAdapter tagAdapter;
    private AvatarAdapter avatarAdapter;
    private AttachmentsItemAdapter attachmentsItemAdapter;

    public TaskListAdapter(Context context, Integer workspaceId, OnItemClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.ctx = context;
        this.workspaceId = workspaceId;
    }

    /**
     * Keeps the caller's list itself and sends no change notification.
     */
    public void setItems(ArrayList<TaskBase> taskArrayList) {
        this.taskArrayList = taskArrayList;
    }

    @Override
    public TaskListAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View cellView = inflater.inflate(R.layout.item_task, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(cellView);
        viewHolder.tags.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
        viewHolder.attachmentsRv.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));

        // Item decorator for the spacing of the user avatars
        viewHolder.users.addItemDecoration(new ItemDecorator());
        // Reversed horizontal layout for the users list
        LinearLayoutManager rlm = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
        // Reverse layout with stack-from-end puts the first owner at the right edge and lines the
        // other avatars up leftward from there.
        rlm.setReverseLayout(true);
        rlm.setStackFromEnd(true);
        viewHolder.users.setLayoutManager(rlm);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // True when the workspace's task auth value is 1 or 3; it only changes how status 3 is
        // shown.
        Boolean canValidateTask = SessionData.getInstance().getCurrentWorkspace().getAuth().getTasks() == 3 || SessionData.getInstance().getCurrentWorkspace().getAuth().getTasks() == 1;
        TaskBase task = taskArrayList.get(position);

        holder.title.setText(task.getLabel());

        // Get current tags
        ArrayList<TagBase> tags = SessionData.getInstance().getCurrentDashboardDataResponse().tags;
        // Get Task tags IDs
        ArrayList<Integer> taskTagIds = task.getTags();
        // Flag tags
        ArrayList<TagBase> taskTags = new ArrayList<TagBase>();

        // Tags follow the task's id order, ids with no matching workspace tag are dropped, and a
        // repeated id adds the tag twice: ids [5, 2] against workspace tags 2, 5, 7 give [tag 5,
        // tag 2].
        for (Integer tagId : taskTagIds) {
            for (TagBase t : tags) {
                if (tagId.equals(t.getTag_id())) {
                    taskTags.add(t);
                }
            }
        }

        tagAdapter = new TagAdapter(ctx, taskTags);
        holder.tags.setAdapter(tagAdapter);

        ArrayList<User> wimiUsers = new ArrayList<>();

        // Owner ids missing from the session's user map are skipped, so the avatar row can be
        // shorter than getOwners.
        for (Integer userId : task.getOwners()) {
            User wimiUser = SessionData.getInstance().getWimiUsersListMap().get(userId);
            if (wimiUser != null) {
                wimiUsers.add(wimiUser);
            }
        }

        avatarAdapter = new AvatarAdapter(ctx, wimiUsers);
        holder.users.setAdapter(avatarAdapter);

        String icons = task.getIcons();
        holder.iconsTv.setText(icons);

        // These defaults stay when status is outside 1 to 5: empty text, blue background, white
        // text.
        Integer backgroundColor, textColor;
        backgroundColor = ctx.getResources().getColor(R.color.blue);
        textColor = ctx.getResources().getColor(R.color.white);
        String statusText = "";
        switch (task.getStatus()) {
            case 1: {
                statusText = ctx.getString(R.string.task_status_not_started);
                backgroundColor = ctx.getResources().getColor(R.color.white);
                textColor = ctx.getResources().getColor(R.color.black);
            } break;
            case 2: {
                statusText = ctx.getString(R.string.task_status_in_progress);
                backgroundColor = ctx.getResources().getColor(R.color.blue);
                textColor = ctx.getResources().getColor(R.color.blue);
            } break;
            case 3: {
                // The badge reads action waiting only when canValidateTask is false; otherwise
                // it reads ended.
                if (!canValidateTask) {
                    statusText = ctx.getString(R.string.task_status_action_waiting);
                    backgroundColor = ctx.getResources().getColor(R.color.orange);
                    textColor = ctx.getResources().getColor(R.color.orange);
                } else {
                    statusText = ctx.getString(R.string.task_status_ended);
                    backgroundColor = ctx.getResources().getColor(R.color.gray);
                    textColor = ctx.getResources().getColor(R.color.black);
                }
            } break;
            case 4: {
                statusText = ctx.getString(R.string.task_status_declined);
                backgroundColor = ctx.getResources().getColor(R.color.red);
                textColor = ctx.getResources().getColor(R.color.red);
            } break;
            case 5: {
                statusText = ctx.getString(R.string.task_status_accepted);
                backgroundColor = ctx.getResources().getColor(R.color.green);
                textColor = ctx.getResources().getColor(R.color.green);
            } break;
        }

        holder.statusTv.setText(statusText.toLowerCase());
        // The badge background is tinted with the status color and its alpha set to 20 of 255, so
        // most badges show a pale tint behind full-strength text of the same color.
        holder.statusTv.getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
        holder.statusTv.getBackground().setAlpha(20);
        holder.statusTv.setTextColor(textColor);

        configureAttachmentsList(holder, task);

        // The click listener is set on every bind, so a recycled holder reports the task now at
        // its position.
        holder.bind(taskArrayList.get(position), listener);
    }

    private void configureAttachmentsList(MyViewHolder holder, TaskBase task) {
        ArrayList<TaskAttachmentModel> attachmentsModel = task.getAttachmentsList(ctx);

        // Each bind builds a new adapter for this task and workspace, with a click handler that
        // does nothing.
        attachmentsItemAdapter = new AttachmentsItemAdapter(ctx, "task", new AttachmentsItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TaskAttachmentModel item) {
            }
        }, task.getTask_id(), workspaceId, attachmentsModel);

        holder.attachmentsRv.setAdapter(attachmentsItemAdapter);
    }

    @Override
    public int getItemCount() {
        return taskArrayList.size();
    }

    /**
     * Caches the row's child views so binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView tags;
        TextView iconsTv;
        TextView statusTv;
        RecyclerView users;
        RecyclerView attachmentsRv;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.titleTv);
            tags = (RecyclerView) view.findViewById(R.id.tagRv);
            users = (RecyclerView) view.findViewById(R.id.usersRv);
            iconsTv = view.findViewById(R.id.iconsTv);
            statusTv = view.findViewById(R.id.statusTv);
            attachmentsRv = view.findViewById(R.id.attachmentsRv);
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

    public interface OnItemClickListener {
        void onItemClick(TaskBase item);
    }
}
