package com.teltanor.wimi.ui.navigation;

import androidx.fragment.app.FragmentActivity;

import com.teltanor.wimi.core.data.wapi.models.calendar.CalendarEvent;
import com.teltanor.wimi.ui.workspace.task.TaskDetail.TaskCommentDeclineFragment;
import com.teltanor.wimi.ui.workspace.task.TaskDetail.TaskDetailFragment;

/**
 * Opens task dialogs, namely a task's detail reached from a calendar event and the decline comment
 * dialog, each shown with the caller's callback attached.
 */
public class TaskNavigation
{
    public static void openDetailFromCalendar(FragmentActivity activity, CalendarEvent event, TaskDetailFragment.TaskDetailCallback callback)
    {
        // Only the event's project id and task id reach the detail fragment, not the event itself,
        // so event must be non-null.
        TaskDetailFragment task_detail_frag = TaskDetailFragment.newInstance(event.getProject_id(), event.getTaskId());
        task_detail_frag.setFragmentCallback(callback);
        task_detail_frag.show(activity.getSupportFragmentManager(), "TaskDetailFragment");
    }

    public static void openCommentOnDecline(FragmentActivity activity, TaskCommentDeclineFragment.TaskCommentDeclineCallback callback)
    {
        // This dialog receives no data, and its result comes back only through the callback.
        TaskCommentDeclineFragment task_comment_decline_frag = TaskCommentDeclineFragment.newInstance();
        task_comment_decline_frag.setFragmentCallback(callback);
        task_comment_decline_frag.show(activity.getSupportFragmentManager(), "TaskCommentDeclineFragment");
    }
}
