/*
 * Holds one task's fields as public snake_case members with matching getters and setters. Response
 * types here use it as their task payload, and TaskRequest's subclass uses it as request data.
 * Apart from what a constructor assigns, every field starts null, so callers must check before
 * unboxing the Integer, Float and Boolean members. Two methods build display data from the fields.
 * getIcons makes a string of icon tokens from the description, counters, dates and weight.
 * getAttachmentsList turns the external and document attachment lists into TaskAttachmentModel
 * rows, looking up each uploader's name through the SessionData singleton.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import android.content.Context;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.calendar.Reminder;
import com.teltanor.wimi.core.data.wapi.models.documents.DocumentAttachment;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;
import com.teltanor.wimi.core.utils.DateTimeUtils;

import java.util.ArrayList;

public class TaskBase {

    /** Integer. Mandatory for update (PUT). Id of the task to edit. */
    public Integer task_id;
    /** String <date-time>. Mandatory. start date of the task */
    public String begin_date;
    /** String <date-time>. Read-only. Completion date of the task */
    public String completion_date;
    /** String <date-time>. Read-only. Creation date of the task */
    public String creation_date;
    /**  Integer. Read-only. User id of the user who created the task */
    public Integer creation_user;
    /** String. Description of the task */
    public String description;
    /** String <date-time>. Mandatory. End date of the task (deadline) */
    public String due_date;
    /** String. Mandatory. Label of the task */
    public String label;
    /** Integer. Position of the task */
    public Integer position;
    /** Integer. Mandatory. Status id of the task 100 = incoming 200 = outgoing 300 = done None in order to reset or add task into project */
    public Integer status;
    /** Float. Mandatory. Duration, in unit specified by weight_unit. */
    public Float weight;
    /** String. Mandatory. Duration unit. mn or h */
    public String weight_unit;
    /** Integer. Mandatory. Id of the owning list */
    public Integer task_list_id;

    /**
     * accepted_user, completion_user and start_user are Strings here, while creation_user and the
     * owners list hold Integer ids, so compare them with care.
     */
    public String accepted_date;
    public String accepted_user;
    public String completion_user;
    /**
     * is_started and is_completed are Strings, not Booleans, so code must compare their text
     * rather than test them as flags.
     */
    public String is_started, is_completed;

    /** Start user id */
    public String start_user;
    /**
     * Like every date field here, these stay raw strings; the class converts no dates of its own
     * except attachment dates inside getAttachmentsList.
     */
    public String start_date, update_date;
    /** Owners */
    public ArrayList<Integer> owners;
    /** Assigned Tags */
    public ArrayList<Integer> tags;
    /**
     * nb_docs, nb_comments and nb_subtasks are read by getIcons, where a null value is treated
     * like zero and adds no icon.
     */
    public Integer nb_docs, project_id;
    public Integer nb_subtasks, nb_comments;
    /**
     * A Boolean object has three states: true, false, and null when unset.
     */
    public Boolean enable_default_overdue_alert;
    /**
     * A task can carry several reminders, while TaskRemoveReminderRequest sends a single Reminder
     * as its data.
     */
    public ArrayList<Reminder> reminders;

    /** Attachments */
    public ArrayList<DocumentAttachment> document_attachments;
    /**
     * wimi_attachments has the same element type as document_attachments, but getAttachmentsList
     * reads only document_attachments and external_attachments.
     */
    public ArrayList<DocumentAttachment> wimi_attachments;
    public ArrayList<ExternalAttachment> external_attachments;
    /**
     * Camel-cased unlike the other fields; TaskObject keeps a separate subtasks list of the same
     * element type.
     */
    public ArrayList<TaskSubTask> subTasks;

    public ArrayList<ExternalAttachment> getExternal_attachments() {
        return external_attachments;
    }

    public void setExternal_attachments(ArrayList<ExternalAttachment> external_attachments) {
        this.external_attachments = external_attachments;
    }

    public ArrayList<DocumentAttachment> getWimi_attachments() {
        return wimi_attachments;
    }

    public void setWimi_attachments(ArrayList<DocumentAttachment> wimi_attachments) {
        this.wimi_attachments = wimi_attachments;
    }

    public ArrayList<TaskSubTask> getSubTasks() {
        return subTasks;
    }

    public void setSubTasks(ArrayList<TaskSubTask> subTasks) {
        this.subTasks = subTasks;
    }

    /**
     * Leaves every field null.
     */
    public TaskBase() {
    }

    /**
     * Sets only the id, label and owning list; every other field stays null. Both three-argument
     * constructors start with an Integer and end with an Integer, so a literal null as the middle
     * argument is ambiguous and needs a cast to String or Integer.
     */
    public TaskBase(Integer task_id, String label, Integer task_list_id) {
        this.task_id = task_id;
        this.label = label;
        this.task_list_id = task_list_id;
    }

    /**
     * The second argument is the list id and the third the position; in the constructor above, the
     * list id comes last.
     */
    public TaskBase(Integer task_id, Integer task_list_id, Integer position) {
        this.task_id = task_id;
        this.position = position;
        this.task_list_id = task_list_id;
    }

    public Integer getTask_id() {
        return task_id;
    }

    public void setTask_id(Integer task_id) {
        this.task_id = task_id;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getCompletion_date() {
        return completion_date;
    }

    public void setCompletion_date(String completion_date) {
        this.completion_date = completion_date;
    }

    public String getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }

    public Integer getCreation_user() {
        return creation_user;
    }

    public void setCreation_user(Integer creation_user) {
        this.creation_user = creation_user;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public String getWeight_unit() {
        return weight_unit;
    }

    public void setWeight_unit(String weight_unit) {
        this.weight_unit = weight_unit;
    }

    public Integer getTask_list_id() {
        return task_list_id;
    }

    public void setTask_list_id(Integer task_list_id) {
        this.task_list_id = task_list_id;
    }

    public String getAccepted_date() {
        return accepted_date;
    }

    public void setAccepted_date(String accepted_date) {
        this.accepted_date = accepted_date;
    }

    public String getAccepted_user() {
        return accepted_user;
    }

    public void setAccepted_user(String accepted_user) {
        this.accepted_user = accepted_user;
    }

    public String getCompletion_user() {
        return completion_user;
    }

    public void setCompletion_user(String completion_user) {
        this.completion_user = completion_user;
    }

    public String getIs_started() {
        return is_started;
    }

    public void setIs_started(String is_started) {
        this.is_started = is_started;
    }

    public String getIs_completed() {
        return is_completed;
    }

    public void setIs_completed(String is_completed) {
        this.is_completed = is_completed;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getStart_user() {
        return start_user;
    }

    public void setStart_user(String start_user) {
        this.start_user = start_user;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public ArrayList<Integer> getOwners() {
        return owners;
    }

    public void setOwners(ArrayList<Integer> owners) {
        this.owners = owners;
    }

    public ArrayList<Integer> getTags() {
        return tags;
    }

    public void setTags(ArrayList<Integer> tags) {
        this.tags = tags;
    }

    public Integer getNb_docs() {
        return nb_docs;
    }

    public void setNb_docs(Integer nb_docs) {
        this.nb_docs = nb_docs;
    }

    public Integer getNb_comments() {
        return nb_comments;
    }

    public void setNb_comments(Integer nb_comments) {
        this.nb_comments = nb_comments;
    }

    public Integer getNb_subtasks() {
        return nb_subtasks;
    }

    public void setNb_subtasks(Integer nb_subtasks) {
        this.nb_subtasks = nb_subtasks;
    }

    public Boolean getEnable_default_overdue_alert() {
        return enable_default_overdue_alert;
    }

    public Integer getProject_id() {
        return project_id;
    }

    public void setProject_id(Integer project_id) {
        this.project_id = project_id;
    }

    public void setEnable_default_overdue_alert(Boolean enable_default_overdue_alert) {
        this.enable_default_overdue_alert = enable_default_overdue_alert;
    }

    public ArrayList<Reminder> getReminders() {
        return reminders;
    }

    public void setReminders(ArrayList<Reminder> reminders) {
        this.reminders = reminders;
    }

    public ArrayList<DocumentAttachment> getDocument_attachments() {
        return document_attachments;
    }

    public void setDocument_attachments(ArrayList<DocumentAttachment> document_attachments) {
        this.document_attachments = document_attachments;
    }

    /**
     * Appends one token, each followed by a space, per met condition in a fixed order: info,
     * paperclip, comments, check, calendar, clock. For example, description "Call", nb_docs 2,
     * nb_comments 0 and weight 1.5 give "{fa-info-circle} {fa-paperclip} {fa-clock-o} ", with a
     * trailing space. A task with none of these returns an empty string, never null.
     */
    public String getIcons() {
        String icons = "";
        // A null or empty description adds no icon.
        if (getDescription() != null && !getDescription().isEmpty()) {
            icons += "{fa-info-circle} ";
        }
        // A null counter adds no icon.
        if (getNb_docs() != null && getNb_docs() > 0) {
            icons += "{fa-paperclip} ";
        }
        if (getNb_comments() != null && getNb_comments() > 0) {
            icons += "{fa-comments} ";
        }
        if (getNb_subtasks() != null && getNb_subtasks() > 0) {
            icons += "{fa-check} ";
        }
        // Both dates are needed; a task with only a due date gets no calendar icon.
        if (getBegin_date() != null && getDue_date() != null) {
            icons += "{fa-calendar} ";
        }
        // Any non-null weight, including 0, adds the clock icon, whereas the counters above need a
        // value above zero.
        if (getWeight() != null) {
            icons += "{fa-clock-o} ";
        }
        return icons;
    }

    /**
     * Returns a new list, never null. External attachments come first, then document attachments,
     * each in its own list order. Each row's info text is the added_by string resource formatted
     * with the uploader's name from SessionData. Its date is the item's date string passed through
     * DateTimeUtils.
     */
    public ArrayList<TaskAttachmentModel> getAttachmentsList(Context context) {
        ArrayList<TaskAttachmentModel> attachments = new ArrayList<>();
        // A null or empty list adds no rows, and the same holds for the document list below.
        if (getExternal_attachments() != null && getExternal_attachments().size() > 0) {
            for (ExternalAttachment item : getExternal_attachments()) {
                String info = String.format(context.getResources().getString(R.string.added_by),
                        SessionData.getInstance().getUserByID(item.getUser_id()).getName());
                String date_added = DateTimeUtils.fromStringUTCtoCustomStringLocalTimeZone(item.getDate());
                // The fifth argument marks the source. Here it is 1, with the ExternalAttachment
                // last and null in the DocumentAttachment slot. Document rows below pass 0 and
                // swap the two.
                attachments.add(new TaskAttachmentModel(item.getAttachment_id(), item.getName(), info, date_added, 1, null,
                        item));
            }
        }
        if (getDocument_attachments() != null && getDocument_attachments().size() > 0) {
            for (DocumentAttachment item : getDocument_attachments()) {
                // Documents whose getTrash is true are left out; external attachments have no such
                // filter.
                if(!item.getTrash()){
                    String info = String.format(context.getResources().getString(R.string.added_by),
                            SessionData.getInstance().getUserByID(item.getUser_id()).getName());
                    String date_added = DateTimeUtils.fromStringUTCtoCustomStringLocalTimeZone(item.getDate());
                    attachments.add(new TaskAttachmentModel(item.getDoc_id(), item.getName(), info, date_added, 0,
                            item, null));
                }
            }
        }
        return attachments;
    }
}
