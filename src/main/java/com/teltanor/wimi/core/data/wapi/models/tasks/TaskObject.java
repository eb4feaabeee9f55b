/*
 * Bundles a TaskBase with its subtasks, comments, document attachments and external attachments,
 * and serves as the task payload of TaskGetResponse and TaskRemoveReminderResponse. The fields are
 * private and start null. docs and attachments are separate from the TaskBase's
 * document_attachments and external_attachments. getAttachmentsList reads only those TaskBase
 * lists, so these two lists are not seen by it unless copied onto the task.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.documents.DocumentAttachment;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;
import com.teltanor.wimi.core.data.wapi.models.history.WApiComment;

import java.util.ArrayList;

public class TaskObject {

    private TaskBase task;
    private ArrayList<TaskSubTask> subtasks;
    private ArrayList<WApiComment> comments;
    private ArrayList<DocumentAttachment> docs;
    /**
     * External attachments are named attachments here, while document attachments are named docs.
     */
    private ArrayList<ExternalAttachment> attachments;

    public TaskBase getTask() {
        return task;
    }

    public void setTask(TaskBase task) {
        this.task = task;
    }

    public ArrayList<TaskSubTask> getSubtasks() {
        return subtasks;
    }

    public void setSubtasks(ArrayList<TaskSubTask> subtasks) {
        this.subtasks = subtasks;
    }

    public ArrayList<WApiComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<WApiComment> comments) {
        this.comments = comments;
    }

    public ArrayList<DocumentAttachment> getDocs() {
        return docs;
    }

    public void setDocs(ArrayList<DocumentAttachment> docs) {
        this.docs = docs;
    }

    public ArrayList<ExternalAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<ExternalAttachment> attachments) {
        this.attachments = attachments;
    }
}
