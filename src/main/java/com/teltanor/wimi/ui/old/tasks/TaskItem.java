/*
 * Shows one task as a draggable row in a FastAdapter list. The caller supplies a task and a tag
 * list through the with... setters, and the adapter then calls getViewHolder and bindView.
 * bindView passes the holder to createView, which sets the indicator icons, tag chips, due date,
 * status color, label style and owner avatars from the task. Owners are looked up among the
 * session's current users. Rows are recycled, so createView sets each view's shown or hidden state
 * on every bind, and nothing from an earlier task stays visible.
 */
package com.teltanor.wimi.ui.old.tasks;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.tags.TagBase;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.utils.UserUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter_extensions.drag.IDraggable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TaskItem extends AbstractItem<TaskItem, TaskItem.ViewHolder> implements IDraggable<TaskItem, IItem> {
    /**
     * Copy of the task's label taken in withTaskBase; createView reads the label from taskBase
     * instead.
     */
    String mLabel;
    TaskBase taskBase;
    ArrayList<User> users;
    /**
     * Tags whose getTag_id values are matched against the task's tag ids to find labels. It must
     * be set before binding, because createView calls isEmpty on it.
     */
    ArrayList<TagBase> tagBaseList;
    //defines, if this item is draggable
    private boolean mIsDraggable = true;

    /**
     * Must be called before the row is bound, because createView reads taskBase throughout without
     * a null check.
     */
    public TaskItem withTaskBase(TaskBase taskBase) {
        this.taskBase = taskBase;
        this.mLabel = taskBase.getLabel();
        return this;
    }

    public TaskItem withUserList(ArrayList<User> users) {
        this.users = users;
        return this;
    }

    public TaskItem withTagBaseList(ArrayList<TagBase> tagBaseList) {
        this.tagBaseList = tagBaseList;
        return this;
    }

    @Override
    public boolean isDraggable() {
        return mIsDraggable;
    }

    @Override
    public TaskItem withIsDraggable(boolean draggable) {
        mIsDraggable = draggable;
        return this;
    }

    /**
     * Every TaskItem returns this same type id, so the adapter can reuse one task row's holder for
     * any other task.
     */
    @Override
    public int getType() {
        return R.id.fastadapter_task_item_id;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tasks_item_task;
    }

    /**
     * The base class applies its common state first, and then the row is filled from the task
     * using the row's own context for resources.
     */
    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);
        createView(viewHolder, viewHolder.itemView.getContext());
    }

    /**
     * Only an exactly empty description hides the info icon. A document, subtask or comment count
     * that is null or zero hides its icon.
     */
    private void createView(ViewHolder holder, Context context) {

        //Set Description Text If Any
        if (!"".equals(taskBase.getDescription()))
            holder.iconInfo.setVisibility(View.VISIBLE);
        else
            holder.iconInfo.setVisibility(View.GONE);

        //Set Attachment Icon If Any
        if (taskBase.getNb_docs() != null && taskBase.getNb_docs() > 0)
            holder.iconAttachment.setVisibility(View.VISIBLE);
        else
            holder.iconAttachment.setVisibility(View.GONE);

        //Set Subtask Icon If Any
        if (taskBase.getNb_subtasks() != null && taskBase.getNb_subtasks() > 0)
            holder.iconSubTasks.setVisibility(View.VISIBLE);
        else
            holder.iconSubTasks.setVisibility(View.GONE);

        //Set Comments Icon If Any
        if (taskBase.getNb_comments() != null && taskBase.getNb_comments() > 0)
            holder.iconComments.setVisibility(View.VISIBLE);
        else
            holder.iconComments.setVisibility(View.GONE);

        //Task Tags
        ArrayList<String> tags = new ArrayList<>();
        // Labels are collected in the order of the task's tag ids. Each id adds one label per
        // matching entry in tagBaseList, and an id with no match adds nothing. For example, task
        // tags [5, 2] with a list holding ids 2 and 5 give [label of 5, label of 2].
        if (!tagBaseList.isEmpty() && !taskBase.getTags().isEmpty()) {
            for (Integer tag : taskBase.getTags()) {
                for (TagBase tagBase : tagBaseList) {
                    if (tag.equals(tagBase.getTag_id())) {
                        tags.add(tagBase.getLabel());
                    }
                }
            }
        }

        if (!tags.isEmpty()) {
            String tagsString = tags.toString();
            tagsString = tagsString.substring(1, tagsString.length() - 1);
            List<TextView> tagsIcons = new ArrayList<>();
            tagsIcons.add(holder.taskTag1);
            tagsIcons.add(holder.taskTag2);
            tagsIcons.add(holder.taskTag3);

            // Fills up to three chips. With two labels, chips 1 and 2 show text, and chip 3 is
            // cleared and hidden.
            for (int i = 0; i < 3; i++) {
                if (i < tags.size()) {
                    if (tags.get(i) != null) {
                        tagsIcons.get(i).setText(tags.get(i));
                        tagsIcons.get(i).setVisibility(View.VISIBLE);
                    }
                } else {
                    tagsIcons.get(i).setText("");
                    tagsIcons.get(i).setVisibility(View.GONE);
                }
            }
            // The overflow marker appears only when there are four or more labels; labels past the
            // third are not shown themselves.
            if (tags.size() > 3) {
                holder.taskTagMore.setVisibility(View.VISIBLE);
            } else {
                holder.taskTagMore.setVisibility(View.GONE);
            }
            tags.clear();
        } else {
            List<TextView> tagsIcons = new ArrayList<>();
            tagsIcons.add(holder.taskTag1);
            tagsIcons.add(holder.taskTag2);
            tagsIcons.add(holder.taskTag3);

            for (int i = 0; i < 3; i++) {
                tagsIcons.get(i).setText("");
                tagsIcons.get(i).setVisibility(View.GONE);
            }
            holder.taskTagMore.setVisibility(View.GONE);
        }

        // Status colors, indexed by task status
        final TypedArray statusIcons = context.getResources().obtainTypedArray(R.array.task_status_colors);

        // Both calendars start at the current moment. mycalendar is replaced only when a due date
        // is present and parses as yyyy-MM-dd. A parse failure is only printed, so the row then
        // shows today's date.
        Calendar currentCalendar = Calendar.getInstance();
        Calendar mycalendar = Calendar.getInstance();
        SimpleDateFormat dateInFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            if (taskBase.getDue_date() != null) {
                mycalendar.setTime(dateInFormat.parse(taskBase.getDue_date()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The parsed date has no time part and so falls at midnight. A task due today is therefore
        // earlier than currentCalendar and is colored red like past dates; only later days are
        // gray. The shown format follows the device locale, while parsing always uses English.
        if (taskBase.getDue_date() != null) {
            holder.taskDueDateRow.setVisibility(View.VISIBLE);
            if (mycalendar != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy", (context.getResources().getConfiguration().locale));
                String date = dateFormat.format(mycalendar.getTime());
                holder.taskDueDateText.setText(date);
            }
            //set color
            if (mycalendar.before(currentCalendar))
                holder.taskDueDateText.setTextColor(context.getResources().getColor(R.color.red));
            else
                holder.taskDueDateText.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.taskDueDateRow.setVisibility(View.GONE);
        }

        // Statuses 1 to 5 take the color at the same index of task_status_colors, and 0 is used
        // when that entry is absent. Any other status falls back to index 1 with a plain black
        // label.
        switch (taskBase.getStatus()) {
            // A plain setText replaces any struck-through text that a recycled row kept from
            // status 4 or 5.
            case 1:
                holder.taskStatusIcon.setColorFilter(statusIcons.getColor(1, 0));
                holder.taskLabel.setText(taskBase.getLabel());
                holder.taskLabel.setTextColor(context.getResources().getColor(R.color.black));
                break;
            case 2:
                holder.taskStatusIcon.setColorFilter(statusIcons.getColor(2, 0));
                holder.taskLabel.setText(taskBase.getLabel());
                holder.taskLabel.setTextColor(context.getResources().getColor(R.color.black));
                break;
            case 3:
                holder.taskStatusIcon.setColorFilter(statusIcons.getColor(3, 0));
                holder.taskLabel.setText(taskBase.getLabel());
                holder.taskLabel.setTextColor(context.getResources().getColor(R.color.black));
                break;
            // Setting the text as SPANNABLE makes getText return a Spannable, which the cast
            // depends on. The span covers the whole label, so all of it is drawn struck through.
            case 4:
                holder.taskStatusIcon.setColorFilter(statusIcons.getColor(4, 0));
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                holder.taskLabel.setText(taskBase.getLabel(), TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable) holder.taskLabel.getText();
                spannable.setSpan(strikethroughSpan, 0, taskBase.getLabel().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.taskLabel.setTextColor(context.getResources().getColor(R.color.black));
                break;
            // Same strikethrough as status 4, but the label is gray instead of black.
            case 5:
                holder.taskStatusIcon.setColorFilter(statusIcons.getColor(5, 0));
                StrikethroughSpan strikethroughSpanCancel = new StrikethroughSpan();
                holder.taskLabel.setText(taskBase.getLabel(), TextView.BufferType.SPANNABLE);
                Spannable spannableCancel = (Spannable) holder.taskLabel.getText();
                spannableCancel.setSpan(strikethroughSpanCancel, 0, taskBase.getLabel().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.taskLabel.setTextColor(context.getResources().getColor(R.color.gray));
                break;
            default:
                holder.taskStatusIcon.setColorFilter(statusIcons.getColor(1, 0));
                holder.taskLabel.setText(taskBase.getLabel());
                holder.taskLabel.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Returns the TypedArray to the system, so statusIcons must not be read after this line.
        statusIcons.recycle();

        List<User> ownerList = getOwnerList(SessionData.getInstance().getCurrentUsers(), taskBase);

        List<ImageView> ownerIcons = new ArrayList<>();
        ownerIcons.add(holder.taskOwner1);
        ownerIcons.add(holder.taskOwner2);
        ownerIcons.add(holder.taskOwner3);

        // As with the tags, the first three owners get an avatar and the unused slots are hidden.
        // Four or more owners also show a "+" icon.
        if (!ownerList.isEmpty()) {
            for (int i = 0; i < 3; i++) {
                if (i < ownerList.size()) {
                    if (ownerList.get(i) != null) {
                        UserUtils.setAvatar(ownerList.get(i), ownerIcons.get(i), context, 1);
                        ownerIcons.get(i).setVisibility(View.VISIBLE);
                    }
                } else {
                    ownerIcons.get(i).setVisibility(View.GONE);
                }
            }
            if (ownerList.size() > 3) {
                UserUtils.setTextIcon("+", holder.taskOwnerMore, 1, context);
                holder.taskOwnerMore.setVisibility(View.VISIBLE);
            } else {
                holder.taskOwnerMore.setVisibility(View.GONE);
            }
            ownerList.clear();
        } else {
            for (int i = 0; i < 3; i++) {
                ownerIcons.get(i).setVisibility(View.GONE);
            }
            holder.taskOwnerMore.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the users in userBaseList whose id appears in the task's owners, in the order of
     * userBaseList rather than the owners. For users [u3, u7, u9] and owners [7, 3], the result is
     * [u3, u7]. A null owner list gives an empty result, and an owner id repeated in the task adds
     * that user twice.
     */
    public List<User> getOwnerList(ArrayList<User> userBaseList, TaskBase taskBase) {
        List<User> ownerList = new ArrayList<>();
        for (User user : userBaseList) {
            if (taskBase.getOwners() != null) {
                for (Integer ownerBase : taskBase.getOwners()) {
                    if (ownerBase.equals(user.getId())) {
                        ownerList.add(user);
                    }
                }
            }
        }
        return ownerList;
    }

    /**
     * Clears only the label; the next createView resets the other views.
     */
    @Override
    public void unbindView(ViewHolder holder) {
        super.unbindView(holder);
        holder.taskLabel.setText(null);
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    /**
     * our ViewHolder
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Root view of the row, kept alongside the bound child views.
         */
        protected View view;

        @BindView(R.id.tasks_icon_info)
        IconTextView iconInfo;

        @BindView(R.id.tasks_icon_subtasks)
        IconTextView iconSubTasks;

        @BindView(R.id.tasks_icon_attachment)
        IconTextView iconAttachment;

        @BindView(R.id.tasks_icon_comments)
        IconTextView iconComments;

        @BindView(R.id.TaskLabel)
        TextView taskLabel;

        @BindView(R.id.iv_tsk_status)
        ImageView taskStatusIcon;

        @BindView(R.id.TaskTag1)
        TextView taskTag1;

        @BindView(R.id.TaskTag2)
        TextView taskTag2;

        @BindView(R.id.TaskTag3)
        TextView taskTag3;

        @BindView(R.id.TaskTagMore)
        TextView taskTagMore;

        @BindView(R.id.iv_userIcon1)
        ImageView taskOwner1;

        @BindView(R.id.iv_userIcon2)
        ImageView taskOwner2;

        @BindView(R.id.iv_userIcon3)
        ImageView taskOwner3;

        @BindView(R.id.iv_userIconMore)
        ImageView taskOwnerMore;

        @BindView(R.id.TaskDueDateRow)
        LinearLayout taskDueDateRow;

        @BindView(R.id.TaskDueDateText)
        TextView taskDueDateText;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.view = view;
        }
    }
}
