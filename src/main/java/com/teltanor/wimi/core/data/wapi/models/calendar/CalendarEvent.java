/*
 * Holds one calendar item as a flat set of nullable fields: flags marking it as event, task or
 * meeting, identifiers, start and end strings, recurrence parts (freq, interval, count, until,
 * byday, bymonth, bymonthday, bysetpos, exdates), reminders, and a list of occurrences that are
 * themselves instances of this class. Setters only store what they are given and do no checking.
 * Most getters return the field unchanged, null included. Seven getters replace null with false,
 * an empty string or zero, and getDate parses start_date into a LocalDate, letting the all-day
 * flag choose the parser.
 */
package com.teltanor.wimi.core.data.wapi.models.calendar;

import com.teltanor.wimi.core.utils.DateTimeUtils;

import java.io.Serializable;
import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * Implements Serializable, so writing an instance out with Java serialization needs every non-null
 * field value to be serializable as well, including the occurrences list and each Reminder in
 * reminders.
 */
public class CalendarEvent implements Serializable {
    private Integer tsklist_color;
    private String tsklist_title;
    /**
     * Boxed so that an unset value can be told apart from false; read it through getAll_day, which
     * turns null into false.
     */
    private Boolean all_day;
    /**
     * The recurrence lists are stored and returned as the same list objects, with no copy, sorting
     * or value checks, so a caller that changes a returned list changes this event.
     */
    private List<String> byday;
    private List<Integer> bymonth;
    private List<Integer> bymonthday;
    private List<Integer> bysetpos;
    private Integer calendar_event_id;
    private Integer color_id;
    private Boolean complete;
    private Integer count;
    private Boolean deleted;
    private String description;
    private Boolean editable;
    private String end_date;
    private Integer etag;
    /**
     * Excluded dates, kept as raw strings; nothing here parses them or compares them with
     * start_date.
     */
    private List<String> exdates;
    private String freq;
    private Integer interval;
    /**
     * The three kind flags are independent fields; nothing here stops more than one of them being
     * true, so callers decide which one wins.
     */
    private Boolean isEvent;
    private Boolean isMeeting;
    private Boolean isTask;
    private String location;
    private Integer meetingId;
    private Boolean modified_occurrence;
    private Integer nb_attachments;
    private Integer nb_comments;
    /**
     * Each element is another CalendarEvent that may carry its own occurrences list, so code
     * walking this recursively gets no depth limit from this class.
     */
    private List<CalendarEvent> occurrences;
    private Integer project_id;
    private String recurrence_id;
    private String recurrence_settings;
    private List<Reminder> reminders;
    private String reminders_hmstr;
    private Integer sequence;
    /**
     * getDate parses this with the parser that getAll_day selects, so its format has to match the
     * all-day flag.
     */
    private String start_date;
    private Integer taskId;
    private String timezone;
    private String title;
    private String uid;
    private Integer user_id;
    private String until;
    private String url;
    private List<Integer> users;
    private Boolean viewable;
    private Boolean is_public;

    public Integer getTsklist_color() {
        return tsklist_color;
    }

    public void setTsklist_color(Integer tsklist_color) {
        this.tsklist_color = tsklist_color;
    }

    public String getTsklist_title() {
        return tsklist_title;
    }

    public void setTsklist_title(String tsklist_title) {
        this.tsklist_title = tsklist_title;
    }

    public Boolean getAll_day() {
        // Null maps to false, so an item whose flag was never set reads as not all-day, and
        // getDate then uses the date-time parser.
        return all_day != null ? all_day : false;
    }

    public void setAll_day(Boolean all_day) {
        this.all_day = all_day;
    }

    public List<String> getByday() {
        return byday;
    }

    public void setByday(List<String> byday) {
        this.byday = byday;
    }

    public List<Integer> getBymonth() {
        return bymonth;
    }

    public void setBymonth(List<Integer> bymonth) {
        this.bymonth = bymonth;
    }

    public List<Integer> getBymonthday() {
        return bymonthday;
    }

    public void setBymonthday(List<Integer> bymonthday) {
        this.bymonthday = bymonthday;
    }

    public List<Integer> getBysetpos() {
        return bysetpos;
    }

    public void setBysetpos(List<Integer> bysetpos) {
        this.bysetpos = bysetpos;
    }

    public Integer getCalendar_event_id() {
        return calendar_event_id;
    }

    public void setCalendar_event_id(Integer calendar_event_id) {
        this.calendar_event_id = calendar_event_id;
    }

    public Integer getColor_id() {
        return color_id;
    }

    public void setColor_id(Integer color_id) {
        this.color_id = color_id;
    }

    public Boolean getComplete() {
        // No null default here, unlike getAll_day, getEvent and getTask; unboxing an unset value
        // into a boolean throws NullPointerException.
        return complete;
    }

    public void setComplete(Boolean complete) {
        this.complete = complete;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public String getDescription() {
        // An unset description reads as an empty string while the field itself stays null;
        // setDescription(null) returns it to that state.
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getEditable() {
        return editable;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public Integer getEtag() {
        return etag;
    }

    public void setEtag(Integer etag) {
        this.etag = etag;
    }

    public List<String> getExdates() {
        return exdates;
    }

    public void setExdates(List<String> exdates) {
        this.exdates = exdates;
    }

    public String getFreq() {
        return freq;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public Boolean getEvent() {
        // Returns false rather than null when isEvent is unset, the same rule getTask follows.
        return isEvent != null ? isEvent : false;
    }

    public void setEvent(Boolean event) {
        // Writes the isEvent field; this getter and setter pair drops the is prefix of the field
        // name.
        isEvent = event;
    }

    public Boolean getMeeting() {
        // Unlike getEvent and getTask, returns isMeeting as stored, so the result can be null.
        return isMeeting;
    }

    public void setMeeting(Boolean meeting) {
        isMeeting = meeting;
    }

    public Boolean getTask() {
        return isTask != null ? isTask : false;
    }

    public void setTask(Boolean task) {
        isTask = task;
    }

    public String getLocation() {
        // A null location reads as an empty string, the same rule getDescription applies.
        return location == null ? "" : location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Integer getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(Integer meetingId) {
        this.meetingId = meetingId;
    }

    public Boolean getModified_occurrence() {
        return modified_occurrence;
    }

    public void setModified_occurrence(Boolean modified_occurrence) {
        this.modified_occurrence = modified_occurrence;
    }

    public Integer getNb_attachments() {
        // A null count reads as 0 and a stored 3 reads as 3, so the result can be unboxed without
        // a null check.
        return nb_attachments != null ? nb_attachments : 0;
    }

    public void setNb_attachments(Integer nb_attachments) {
        this.nb_attachments = nb_attachments;
    }

    public Integer getNb_comments() {
        // Same null-to-zero rule as getNb_attachments.
        return nb_comments != null ? nb_comments : 0;
    }

    public void setNb_comments(Integer nb_comments) {
        this.nb_comments = nb_comments;
    }

    public List<CalendarEvent> getOccurrences() {
        // Returns the stored list itself, or null when none was set; there is no empty-list
        // default here, unlike the string and count getters.
        return occurrences;
    }

    public void setOccurrences(List<CalendarEvent> occurrences) {
        this.occurrences = occurrences;
    }

    public Integer getProject_id() {
        return project_id;
    }

    public void setProject_id(Integer project_id) {
        this.project_id = project_id;
    }

    public String getRecurrence_id() {
        return recurrence_id;
    }

    public void setRecurrence_id(String recurrence_id) {
        this.recurrence_id = recurrence_id;
    }

    public String getRecurrence_settings() {
        return recurrence_settings;
    }

    public void setRecurrence_settings(String recurrence_settings) {
        this.recurrence_settings = recurrence_settings;
    }

    public List<Reminder> getReminders() {
        // Returns the reminders list as stored, null included; reminders_hmstr is a separate
        // string that nothing here derives from this list or keeps in step with it.
        return reminders;
    }

    public void setReminders(List<Reminder> reminders) {
        this.reminders = reminders;
    }

    public String getReminders_hmstr() {
        return reminders_hmstr;
    }

    public void setReminders_hmstr(String reminders_hmstr) {
        this.reminders_hmstr = reminders_hmstr;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public String getUntil() {
        return until;
    }

    public void setUntil(String until) {
        this.until = until;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<Integer> getUsers() {
        return users;
    }

    public void setUsers(List<Integer> users) {
        this.users = users;
    }

    public Boolean getViewable() {
        return viewable;
    }

    public void setViewable(Boolean viewable) {
        this.viewable = viewable;
    }

    public Boolean getIs_public() {
        return is_public;
    }

    public void setIs_public(Boolean is_public) {
        this.is_public = is_public;
    }

    /**
     * Turns start_date into a LocalDate in two steps. First a DateTimeUtils parser is chosen by
     * getAll_day: stringToDate for all-day items and fromStringDateTimeToDate otherwise. Then
     * convertToLocalDateViaInstant is applied to the parsed value. Because getAll_day maps null to
     * false, an item with all_day unset goes through fromStringDateTimeToDate.
     */
    public LocalDate getDate() {
        return DateTimeUtils.convertToLocalDateViaInstant(getAll_day() ? DateTimeUtils.stringToDate(getStart_date())
                : DateTimeUtils.fromStringDateTimeToDate(getStart_date()));
    }
}
