/*
 * Opens the calendar dialogs: each method builds a dialog fragment through its newInstance
 * factory, attaches the caller's callback and shows it on the activity's support fragment manager
 * under a fixed tag. The callback is the only path by which results come back to the caller.
 * openDetail and openEdit hand over the whole event, openNew only a date, and openComment a few
 * event fields plus the comment list.
 */
package com.teltanor.wimi.ui.navigation;

import androidx.fragment.app.FragmentActivity;

import com.teltanor.wimi.core.data.wapi.models.calendar.CalendarEvent;
import com.teltanor.wimi.core.data.wapi.models.history.WApiComment;
import com.teltanor.wimi.ui.workspace.calendar.CalendarCommentFragment;
import com.teltanor.wimi.ui.workspace.calendar.CalendarEventDetailFragment;
import com.teltanor.wimi.ui.workspace.calendar.CalendarEventEditFragment;
import com.teltanor.wimi.ui.workspace.calendar.CalendarEventNewFragment;

import java.util.ArrayList;

import org.threeten.bp.LocalDate;

public class CalendarNavigation
{
    public static void openDetail(FragmentActivity activity, CalendarEvent event, CalendarEventDetailFragment.CalendarDetailCallback callback)
    {
        CalendarEventDetailFragment calendar_detail_frag = CalendarEventDetailFragment.newInstance(event);
        calendar_detail_frag.setFragmentCallback(callback);
        calendar_detail_frag.show(activity.getSupportFragmentManager(), "CalendarDetailFragment");
    }

    public static void openEdit(FragmentActivity activity, CalendarEvent event, CalendarEventEditFragment.CalendarEventEditCallback callback)
    {
        CalendarEventEditFragment calendarEventEditFragment = CalendarEventEditFragment.newInstance(event);
        calendarEventEditFragment.setFragmentCallback(callback);
        calendarEventEditFragment.show(activity.getSupportFragmentManager(), "CalendarEventEditFragment");
    }

    public static void openNew(FragmentActivity activity, LocalDate selected_date, CalendarEventNewFragment.CalendarNewEventCallback callback)
    {
        CalendarEventNewFragment newCalendarEventGridDialogFragment = CalendarEventNewFragment.newInstance(selected_date);
        newCalendarEventGridDialogFragment.setFragmentCallback(callback);
        // This tag differs from the class name, so a lookup by tag must use
        // CalendarNewEventFragment.
        newCalendarEventGridDialogFragment.show(activity.getSupportFragmentManager(), "CalendarNewEventFragment");
    }

    public static void openComment(FragmentActivity activity, CalendarEvent event, ArrayList<WApiComment> comments, CalendarCommentFragment.CalendarCommentCallback callback)
    {
        // Only the title, project id and event id are taken from the event, so event must not be
        // null, and the comment list is passed on as given.
        CalendarCommentFragment calendar_comment = CalendarCommentFragment.newInstance(event.getTitle(), event.getProject_id(), event.getCalendar_event_id(), comments);
        calendar_comment.setFragmentCallback(callback);
        calendar_comment.show(activity.getSupportFragmentManager(), "CalendarCommentFragment");
    }
}
