/*
 * Models one activity event: its id, date, user, a type code and a read flag, plus nine optional
 * evt_* slots, one per subtype model class. Nothing here ties type to which slot is filled or
 * keeps the slots exclusive, so readers must null-check each evt_* getter they use. Every field is
 * package-private with public accessors and starts null.
 */
package com.teltanor.wimi.core.data.wapi.models.activity;

import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel.ActivityEventCalendarModel;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel.ActivityEventDirectoryModel;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel.ActivityEventDocumentModel;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel.ActivityEventGroupModel;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel.ActivityEventLinkModel;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel.ActivityEventMeetingModel;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel.ActivityEventProjectModel;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel.ActivityEventTaskModel;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel.ActivityEventUserModel;

public class ActivityEventsModel
{
    /**
     * Integer wrappers rather than ints, so a missing id, user or type is null, and unboxing it
     * throws NullPointerException.
     */
    Integer activity_event_id;
    /**
     * The date is kept as the raw string given to setDate; no parsing or format check happens
     * here.
     */
    String date;
    Integer user_id;
    Integer type;
    /**
     * A Boolean wrapper: null means no value was set, which differs from false, and if (getRead())
     * throws NullPointerException when it is null.
     */
    Boolean read;


    /**
     * Each slot holds one model class imported from the SubtypeModel package; which slots are set
     * depends entirely on whoever fills the object.
     */
    ActivityEventCalendarModel evt_calendar;
    ActivityEventDirectoryModel evt_directory;
    ActivityEventDocumentModel evt_document;
    ActivityEventGroupModel evt_group;
    ActivityEventLinkModel evt_link;
    ActivityEventMeetingModel evt_meeting;
    ActivityEventProjectModel evt_project;
    ActivityEventTaskModel evt_task;
    ActivityEventUserModel evt_user;

    /**
     * Returns the raw type code; no mapping from this code to an evt_* slot exists in this class.
     */
    public Integer getType()
    {
        return type;
    }

    public void setType(Integer type)
    {
        this.type = type;
    }

    public Integer getActivity_event_id()
    {
        return activity_event_id;
    }

    public void setActivity_event_id(Integer activity_event_id)
    {
        this.activity_event_id = activity_event_id;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public Integer getUser_id()
    {
        return user_id;
    }

    public void setUser_id(Integer user_id)
    {
        this.user_id = user_id;
    }

    public Boolean getRead()
    {
        return read;
    }

    public void setRead(Boolean read)
    {
        this.read = read;
    }


    /**
     * Like every evt_* getter, this returns null when that subtype was never set, and it returns
     * the stored object itself, not a copy.
     */
    public ActivityEventCalendarModel getEvt_calendar()
    {
        return evt_calendar;
    }

    public void setEvt_calendar(ActivityEventCalendarModel evt_calendar)
    {
        this.evt_calendar = evt_calendar;
    }

    public ActivityEventDirectoryModel getEvt_directory()
    {
        return evt_directory;
    }

    public void setEvt_directory(ActivityEventDirectoryModel evt_directory)
    {
        this.evt_directory = evt_directory;
    }

    public ActivityEventDocumentModel getEvt_document()
    {
        return evt_document;
    }

    public void setEvt_document(ActivityEventDocumentModel evt_document)
    {
        this.evt_document = evt_document;
    }

    public ActivityEventProjectModel getEvt_project()
    {
        return evt_project;
    }

    public void setEvt_project(ActivityEventProjectModel evt_project)
    {
        this.evt_project = evt_project;
    }

    public ActivityEventTaskModel getEvt_task()
    {
        return evt_task;
    }

    public void setEvt_task(ActivityEventTaskModel evt_task)
    {
        this.evt_task = evt_task;
    }

    public ActivityEventLinkModel getEvt_link()
    {
        return evt_link;
    }

    public void setEvt_link(ActivityEventLinkModel evt_link)
    {
        this.evt_link = evt_link;
    }

    public ActivityEventGroupModel getEvt_group()
    {
        return evt_group;
    }

    public void setEvt_group(ActivityEventGroupModel evt_group)
    {
        this.evt_group = evt_group;
    }

    public ActivityEventMeetingModel getEvt_meeting()
    {
        return evt_meeting;
    }

    public void setEvt_meeting(ActivityEventMeetingModel evt_meeting)
    {
        this.evt_meeting = evt_meeting;
    }

    public ActivityEventUserModel getEvt_user()
    {
        return evt_user;
    }

    public void setEvt_user(ActivityEventUserModel evt_user)
    {
        this.evt_user = evt_user;
    }
}
