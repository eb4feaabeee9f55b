/*
 * Wraps the web API's task, task-list, subtask, tag, attachment and reminder calls in static
 * methods that each fill a WRequest and enqueue it. Most methods follow the same path. They create
 * the request object, take a WRequest from the matching getRequest(), and put ids in the header
 * identification and payload fields in the body data. Then they enqueue with a WApiCallback and
 * pass the result to a one-method listener, which gets null when the call fails. SessionData is
 * the shared state: dashboard() caches its response there, and the tag add and remove calls later
 * edit that cached dashboard.
 */
package com.teltanor.wimi.core.data.wapi.requests;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.BaseHeader;
import com.teltanor.wimi.core.data.wapi.models.calendar.Reminder;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskSubTask;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.teltanor.wimi.models.api.WResponse;
import com.teltanor.wimi.models.api.task.TaskAddComment;
import com.teltanor.wimi.models.api.task.TaskAddExtAttachment;
import com.teltanor.wimi.models.api.task.TaskAddReminder;
import com.teltanor.wimi.models.api.task.TaskAddTag;
import com.teltanor.wimi.models.api.task.TaskCreate;
import com.teltanor.wimi.models.api.task.TaskDelete;
import com.teltanor.wimi.models.api.task.TaskFilterApply;
import com.teltanor.wimi.models.api.task.TaskGet;
import com.teltanor.wimi.models.api.task.TaskListCreate;
import com.teltanor.wimi.models.api.task.TaskListDashboard;
import com.teltanor.wimi.models.api.task.TaskListDelete;
import com.teltanor.wimi.models.api.task.TaskListUpdate;
import com.teltanor.wimi.models.api.task.TaskMove;
import com.teltanor.wimi.models.api.task.TaskRemoveExtAttachment;
import com.teltanor.wimi.models.api.task.TaskRemoveReminder;
import com.teltanor.wimi.models.api.task.TaskRemoveTag;
import com.teltanor.wimi.models.api.task.TaskRemoveTagByLabel;
import com.teltanor.wimi.models.api.task.TaskRemoveWimiAttachment;
import com.teltanor.wimi.models.api.task.TaskToggleOverdueAlert;
import com.teltanor.wimi.models.api.task.TaskUpdate;
import com.teltanor.wimi.models.api.task.subtask.SubTaskChangeStatus;
import com.teltanor.wimi.models.api.task.subtask.SubTaskCreate;
import com.teltanor.wimi.models.api.task.subtask.SubTaskDelete;
import com.teltanor.wimi.models.api.task.subtask.SubTaskMove;
import com.teltanor.wimi.models.api.task.subtask.SubTaskUpdate;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;

/**
 * Holds only static methods and listener interfaces and keeps no fields of its own; any state
 * these calls share lives in SessionData.
 */
public class RTasks {

    /**
     * Callback for filter(). It receives null both when no workspace is selected and when the
     * request fails, so implementations must check for null before reading the data.
     */
    public interface TaskFilterListener {
        void onTaskFilterResponse(TaskFilterApply.ResData data);
    }

    /**
     * Retrieve a list of tasks according to the project and filter parameters.
     */
    public static void filter(final TaskFilterListener listener){
        TaskFilterApply request = new TaskFilterApply();
        // The request object does the sending, while the WRequest from getRequest() carries the
        // header and body that are filled in below and handed to enqueue.
        WRequest wRequest = TaskFilterApply.getRequest();
        // The current user's credentials supply the single owner sent in the filter, and the
        // session's current workspace supplies the project id.
        Credentials credentials = CredentialStore.getInstance().getCurrentCredentials();
        Integer project_id =
                SessionData.getInstance().getCurrentWorkspaceId();
        // A one-element array: for a user ID of 42 the body gets owners = [42].
        Integer[] owners = new Integer[1];
        owners[0] = credentials.userID;
        // With no current workspace there is nothing to query, so the listener is answered at
        // once, on the calling thread, with null and no request is sent.
        if (project_id == null) {
            listener.onTaskFilterResponse(null);
            return;
        }
        // The workspace id goes into the header as the project id. The body then gets the status
        // codes 1 to 4, the owner array and grouped ordering.
        wRequest.header.identification.setProject_id(project_id);
        ((TaskFilterApply.ReqData) wRequest.body.data).statuses = new int[]{1, 2, 3, 4};
        ((TaskFilterApply.ReqData) wRequest.body.data).owners = owners;
        ((TaskFilterApply.ReqData) wRequest.body.data).order_by_group = true;

        // enqueue returns before the response arrives, and the listener runs later from one of the
        // two overrides below.
        request.enqueue(wRequest, new WApiCallback<TaskFilterApply.ResData>() {
            // On success the parsed body goes to the listener unchanged.
            @Override
            public void onRequestSuccess(BaseHeader header, TaskFilterApply.ResData data) {
                listener.onTaskFilterResponse(data);
            }

            // On failure the base callback's handling runs first, then null is reported, so the
            // caller hears back either way.
            @Override
            public void onFailure(Call<WResponse<TaskFilterApply.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onTaskFilterResponse(null);
            }
        });
    }

    /**
     * Receives one project's dashboard, or null when project_id is null or the call fails.
     */
    public interface DashboardListener {
        void onDashboardResponse(TaskListDashboard.ResData data);
    }

    /**
     * Loads a project's task dashboard and, on success, stores it in SessionData before notifying
     * the listener.
     */
    public static void dashboard(Integer project_id, final DashboardListener listener){

        TaskListDashboard request = new TaskListDashboard();
        WRequest wRequest = TaskListDashboard.getRequest();

        // A null project id short-circuits with an immediate null answer and no network call.
        if (project_id == null) {
            listener.onDashboardResponse(null);
            return;
        }
        wRequest.header.identification.setProject_id(project_id);

        request.enqueue(wRequest, new WApiCallback<TaskListDashboard.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskListDashboard.ResData data) {
                // Caching comes before the listener call so code the listener runs can already
                // read the new dashboard from SessionData. taskAddTag and taskRemoveTag later edit
                // this same cached object.
                SessionData.getInstance().setCurrentDashboardDataResponse(data);
                listener.onDashboardResponse(data);
            }

            @Override
            public void onFailure(Call<WResponse<TaskListDashboard.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onDashboardResponse(null);
            }
        });
    }

    /**
     * Gets the created list's response data, or null on failure.
     */
    public interface ListCreateListener{
        void onListCreateResponse(TaskListCreate.ResData data);
    }

    /**
     * Creates a task list with the given label in a project. Unlike filter and dashboard, a null
     * project_id is not checked here.
     */
    public static void listCreate(Integer project_id, String label, final ListCreateListener listener){
        TaskListCreate request = new TaskListCreate();
        WRequest wRequest = TaskListCreate.getRequest();

        wRequest.header.identification.setProject_id(project_id);
        ((TaskListCreate.ReqData)wRequest.body.data).label = label;

        request.enqueue(wRequest, new WApiCallback<TaskListCreate.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskListCreate.ResData data) {
                listener.onListCreateResponse(data);
            }

            @Override
            public void onFailure(Call<WResponse<TaskListCreate.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onListCreateResponse(null);
            }
        });
    }


    /**
     * Gets the update response, or null on failure.
     */
    public interface ListUpdateListener {
        void onListUpdateResponse(TaskListUpdate.ResData data);
    }

    /**
     * Sends a caller-built TaskListUpdate.ReqData as the whole body, and names the list to update
     * by task_list_id in the header.
     */
    public static void listUpdate(Integer project_id, Integer task_list_id, TaskListUpdate.ReqData data, final ListUpdateListener listener){
        TaskListUpdate request = new TaskListUpdate();
        WRequest wRequest = TaskListUpdate.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_list_id(task_list_id);
        // The caller's object itself becomes the body, replacing what getRequest() put there, so
        // the body holds exactly what the caller set on it.
        wRequest.body.data = data;

        request.enqueue(wRequest, new WApiCallback<TaskListUpdate.ResData>() {
            // Inside the callback, data means the response and shadows the request parameter of
            // the same name.
            @Override
            public void onRequestSuccess(BaseHeader header, TaskListUpdate.ResData data) {
                listener.onListUpdateResponse(data);
            }

            @Override
            public void onFailure(Call<WResponse<TaskListUpdate.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onListUpdateResponse(null);
            }
        });
    }

    /**
     * Gets the delete response, or null on failure.
     */
    public interface ListDeleteListener {
        void onListDeleteResponse(TaskListDelete.ResData data);
    }

    /**
     * Deletes a task list named only by project and list id in the header; no body fields are set.
     */
    public static void listDelete(Integer project_id, Integer task_list_id, final ListDeleteListener listener){
        TaskListDelete request = new TaskListDelete();
        WRequest wRequest = TaskListDelete.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_list_id(task_list_id);
        request.enqueue(wRequest, new WApiCallback<TaskListDelete.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskListDelete.ResData data) {
                listener.onListDeleteResponse(data);
            }

            @Override
            public void onFailure(Call<WResponse<TaskListDelete.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onListDeleteResponse(null);
            }
        });
    }


    /**
     * Its method name matches TaskRemoveExtAttachmentListener's but takes a different type, so one
     * class can implement both as overloads.
     */
    public interface TaskRemoveWimiAttachmentListener {
        void onTaskRemoveAttachment(TaskRemoveWimiAttachment.ResData data);
    }

    /**
     * Removes an attachment from a task, with the project, task and attachment ids all carried in
     * the header.
     */
    public static void removeTaskWimiAttachment(Integer project_id, Integer task_id, Integer attachment_id, final TaskRemoveWimiAttachmentListener listener){
        TaskRemoveWimiAttachment request = new TaskRemoveWimiAttachment();
        WRequest wRequest = TaskRemoveWimiAttachment.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_id(task_id).setAttachment_id(attachment_id);

        request.enqueue(wRequest, new WApiCallback<TaskRemoveWimiAttachment.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskRemoveWimiAttachment.ResData data) {
                listener.onTaskRemoveAttachment(data);
            }

            @Override
            public void onFailure(Call<WResponse<TaskRemoveWimiAttachment.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onTaskRemoveAttachment(null);
            }
        });
    }

    /**
     * Same method name as TaskRemoveWimiAttachmentListener but typed for TaskRemoveExtAttachment's
     * response.
     */
    public interface TaskRemoveExtAttachmentListener {
        void onTaskRemoveAttachment(TaskRemoveExtAttachment.ResData data);
    }

    /**
     * Same header layout as removeTaskWimiAttachment but through the TaskRemoveExtAttachment
     * request, reporting through its own listener type.
     */
    public static void removeTaskExtAttachment(Integer project_id, Integer task_id, Integer attachment_id, final TaskRemoveExtAttachmentListener listener) {
        TaskRemoveExtAttachment request = new TaskRemoveExtAttachment();
        WRequest wRequest = TaskRemoveExtAttachment.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_id(task_id).setAttachment_id(attachment_id);

        request.enqueue(wRequest, new WApiCallback<TaskRemoveExtAttachment.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskRemoveExtAttachment.ResData data) {
                listener.onTaskRemoveAttachment(data);
            }

            @Override
            public void onFailure(Call<WResponse<TaskRemoveExtAttachment.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onTaskRemoveAttachment(null);
            }
        });
    }


    /**
     * Shares the onTaskResponse name with TaskMoveListener, differing only in the response type.
     */
    public interface TaskDeleteListener {
        void onTaskResponse(TaskDelete.ResData data);
    }

    /**
     * Arguments run project, task, then list id. Swapping the two Integer ids still compiles, so
     * callers must keep this order.
     */
    public static void taskDelete(Integer project_id, Integer task_id, Integer task_list_id, final TaskDeleteListener listener){
        TaskDelete request = new TaskDelete();
        WRequest wRequest = TaskDelete.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_list_id(task_list_id).setTask_id(task_id);
        request.enqueue(wRequest, new WApiCallback<TaskDelete.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskDelete.ResData data) {
                listener.onTaskResponse(data);
            }

            @Override
            public void onFailure(Call<WResponse<TaskDelete.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onTaskResponse(null);
            }
        });
    }

    /**
     * Gets the move response, or null on failure.
     */
    public interface TaskMoveListener {
        void onTaskResponse(TaskMove.ResData data);
    }

    /**
     * Moves a task to a position within the list named by task_list_id. For example, taskMove(7,
     * 15, 3, 0, l) sends project 7, list 3 and task 15 in the header and position 0 in the body.
     */
    public static void taskMove(Integer project_id, Integer task_id, Integer task_list_id, Integer position, final TaskMoveListener listener){
        TaskMove request = new TaskMove();
        WRequest wRequest = TaskMove.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_list_id(task_list_id).setTask_id(task_id);
        ((TaskMove.ReqData)wRequest.body.data).position = position;
        request.enqueue(wRequest, new WApiCallback<TaskMove.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskMove.ResData data) {
                listener.onTaskResponse(data);
            }

            @Override
            public void onFailure(Call<WResponse<TaskMove.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onTaskResponse(null);
            }
        });
    }

    /**
     * Gets the created task's response data, or null on failure.
     */
    public interface TaskCreateListener{
        void onTaskCreateResponse(TaskCreate.ResData data);
    }

    /**
     * Creates a task with a label and a list of owner ids in the given list of a project.
     */
    public static void taskCreate(Integer project_id, Integer task_list_id, String label, ArrayList<Integer> owners, final TaskCreateListener listener){
        TaskCreate request = new TaskCreate();
        WRequest wRequest = TaskCreate.getRequest();

        // The list id travels in the header and the body's own task_list_id is explicitly set to
        // null, so the request names the list in one place. The owners list is passed by
        // reference, not copied.
        wRequest.header.identification.setProject_id(project_id).setTask_list_id(task_list_id);
        ((TaskCreate.ReqData)wRequest.body.data).task_list_id = null;
        ((TaskCreate.ReqData)wRequest.body.data).label = label;
        ((TaskCreate.ReqData)wRequest.body.data).owners = owners;

        request.enqueue(wRequest, new WApiCallback<TaskCreate.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskCreate.ResData data) {
                listener.onTaskCreateResponse(data);
            }

            @Override
            public void onFailure(Call<WResponse<TaskCreate.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onTaskCreateResponse(null);
            }
        });
    }

    /**
     * Gets the update response, or null on failure.
     */
    public interface TaskUpdateListener{
        void onTaskUpdateResponse(TaskUpdate.ResData data);
    }

    /**
     * Sends caller-built changes for one task, which is identified by project and task id in the
     * header.
     */
    public static void taskUpdate(Integer project_id, Integer task_id, TaskUpdate.ReqData data, final TaskUpdateListener listener){
        TaskUpdate request = new TaskUpdate();
        WRequest wRequest = TaskUpdate.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_id(task_id);
        // The caller's ReqData becomes the body, and the next step writes to it. Its task_id is
        // set to null on the caller's own object because no copy is made, so a caller reusing that
        // object afterwards finds task_id null.
        wRequest.body.data = data;
        ((TaskUpdate.ReqData)wRequest.body.data).task_id = null;

        request.enqueue(wRequest, new WApiCallback<TaskUpdate.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskUpdate.ResData data) {
                listener.onTaskUpdateResponse(data);
            }

            @Override
            public void onFailure(Call<WResponse<TaskUpdate.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onTaskUpdateResponse(null);
            }
        });
    }

    /**
     * Gets the task, or null on failure.
     */
    public interface TaskGetListener{
        void onTaskGetResponse(TaskGet.ResData data);
    }

    /**
     * Fetches one task by project and task id, both carried in the header, with no body fields
     * set.
     */
    public static void taskGet(Integer project_id, Integer task_id, final TaskGetListener listener){
        TaskGet request = new TaskGet();
        WRequest wRequest = TaskGet.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_id(task_id);

        request.enqueue(wRequest, new WApiCallback<TaskGet.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskGet.ResData data) {
                listener.onTaskGetResponse(data);
            }

            @Override
            public void onFailure(Call<WResponse<TaskGet.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onTaskGetResponse(null);
            }
        });
    }

    /**
     * All five subtask listeners use the onSubTaskResponse name, differing only in response type.
     */
    public interface SubTaskCreateListener{
        void onSubTaskResponse(SubTaskCreate.ResData data);
    }

    /**
     * Only subTask's label is read. Its id, checked state and position are ignored, since the
     * subtask does not exist on the server yet.
     */
    public static void subTaskCreate(Integer project_id, Integer task_id, TaskSubTask subTask, final SubTaskCreateListener listener){
        SubTaskCreate request = new SubTaskCreate();
        WRequest wRequest = SubTaskCreate.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_id(task_id);
        ((SubTaskCreate.ReqData)wRequest.body.data).label = subTask.getLabel();

        request.enqueue(wRequest, new WApiCallback<SubTaskCreate.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, SubTaskCreate.ResData data) {
                listener.onSubTaskResponse(data);
            }

            @Override
            public void onFailure(Call<WResponse<SubTaskCreate.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onSubTaskResponse(null);
            }
        });
    }


    public interface SubTaskChangeStatusListener{
        void onSubTaskResponse(SubTaskChangeStatus.ResData data);
    }

    /**
     * Sends the subtask's current checked state as status, so the caller sets it to the wanted
     * value before calling. A subTask whose isChecked() returns true goes out with status = true.
     */
    public static void subTaskChangeStatus(Integer project_id, Integer task_id, TaskSubTask subTask, final SubTaskChangeStatusListener listener){
        SubTaskChangeStatus request = new SubTaskChangeStatus();
        WRequest wRequest = SubTaskChangeStatus.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_id(task_id).setSubtask_id(subTask.getSubtask_id());
        ((SubTaskChangeStatus.ReqData)wRequest.body.data).status = subTask.isChecked();

        request.enqueue(wRequest, new WApiCallback<SubTaskChangeStatus.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, SubTaskChangeStatus.ResData data) {
                listener.onSubTaskResponse(data);
            }

            @Override
            public void onFailure(Call<WResponse<SubTaskChangeStatus.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onSubTaskResponse(null);
            }
        });
    }

    public interface SubTaskDeleteListener{
        void onSubTaskResponse(SubTaskDelete.ResData data);
    }

    /**
     * Only the subtask id is read from subTask, and it goes into the header with the project and
     * task ids.
     */
    public static void subTaskDelete(Integer project_id, Integer task_id, TaskSubTask subTask, final SubTaskDeleteListener listener){
        SubTaskDelete request = new SubTaskDelete();
        WRequest wRequest = SubTaskDelete.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_id(task_id).setSubtask_id(subTask.getSubtask_id());
        request.enqueue(wRequest, new WApiCallback<SubTaskDelete.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, SubTaskDelete.ResData data) {
                listener.onSubTaskResponse(data);
            }

            @Override
            public void onFailure(Call<WResponse<SubTaskDelete.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onSubTaskResponse(null);
            }
        });
    }

    public interface SubTaskMoveListener{
        void onSubTaskResponse(SubTaskMove.ResData data);
    }

    /**
     * Sends the position held in subTask, so the caller updates it before calling; a subTask whose
     * getPosition() returns 2 sends position = 2.
     */
    public static void subTaskMove(Integer project_id, Integer task_id, TaskSubTask subTask, final SubTaskMoveListener listener){
        SubTaskMove request = new SubTaskMove();
        WRequest wRequest = SubTaskMove.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_id(task_id).setSubtask_id(subTask.getSubtask_id());
        ((SubTaskMove.ReqData)wRequest.body.data).position = subTask.getPosition();
        request.enqueue(wRequest, new WApiCallback<SubTaskMove.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, SubTaskMove.ResData data) {
                listener.onSubTaskResponse(data);
            }

            @Override
            public void onFailure(Call<WResponse<SubTaskMove.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onSubTaskResponse(null);
            }
        });
    }

    public interface SubTaskUpdateListener{
        void onSubTaskResponse(SubTaskUpdate.ResData data);
    }

    /**
     * Sends only the label, so the subTask must already carry the new text; the subtask is named
     * by its id in the header.
     */
    public static void subTaskUpdate(Integer project_id, Integer task_id, TaskSubTask subTask, final SubTaskUpdateListener listener){
        SubTaskUpdate request = new SubTaskUpdate();
        WRequest wRequest = SubTaskUpdate.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_id(task_id).setSubtask_id(subTask.getSubtask_id());
        ((SubTaskUpdate.ReqData)wRequest.body.data).label = subTask.getLabel();
        request.enqueue(wRequest, new WApiCallback<SubTaskUpdate.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, SubTaskUpdate.ResData data) {
                listener.onSubTaskResponse(data);
            }

            @Override
            public void onFailure(Call<WResponse<SubTaskUpdate.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onSubTaskResponse(null);
            }
        });
    }

    /**
     * Gets the comment response, or null on failure.
     */
    public interface TaskCommentListener {
        void onTaskCommentResponse(TaskAddComment.ResData data);
    }

    /**
     * Posts comment text to a task, with the ids in the header and the text in the body.
     */
    public static void taskAddComment(Integer project_id, Integer task_id, String comment, final TaskCommentListener listener){
        TaskAddComment request = new TaskAddComment();
        WRequest wRequest = TaskAddComment.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_id(task_id);
        ((TaskAddComment.ReqData)wRequest.body.data).comment = comment;
        request.enqueue(wRequest, new WApiCallback<TaskAddComment.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskAddComment.ResData data) {
                listener.onTaskCommentResponse(data);
            }

            @Override
            public void onFailure(Call<WResponse<TaskAddComment.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onTaskCommentResponse(null);
            }
        });
    }

    /**
     * Fire-and-forget: there is no listener, the success override is empty and onFailure is not
     * overridden. A failure therefore reaches only WApiCallback's own handling, and the caller
     * never learns the outcome.
     */
    public static void toggleDefaultOverdueAlert(Integer project_id, Integer task_id, boolean enable){
        TaskToggleOverdueAlert request = new TaskToggleOverdueAlert();
        WRequest wRequest = TaskToggleOverdueAlert.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_id(task_id);
        ((TaskToggleOverdueAlert.ReqData)wRequest.body.data).enable = enable;
        request.enqueue(wRequest, new WApiCallback<TaskToggleOverdueAlert.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskToggleOverdueAlert.ResData data) {

            }
        });
    }

    /**
     * The position passed to taskAddTag is handed back unchanged on both success and failure, so
     * the caller can match the answer to the item that started it.
     */
    public interface TaskAddTagListener {
        void onTaskTagResponse(TaskAddTag.ResData data, int position);
    }

    /**
     * Adds a tag by label, and the label travels in the header identification rather than the
     * body.
     */
    public static void taskAddTag(Integer project_id, Integer task_id, String label, final int position, final TaskAddTagListener listener) {
        TaskAddTag request = new TaskAddTag();
        WRequest wRequest = TaskAddTag.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_id(task_id).setLabel(label);
        request.enqueue(wRequest, new WApiCallback<TaskAddTag.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskAddTag.ResData data) {
                // The returned tag is appended to the cached dashboard's tags only if dashboard()
                // has cached one; otherwise that step is skipped.
                TaskListDashboard.ResData dashboard = SessionData.getInstance().getCurrentDashboardDataResponse();
                if (dashboard != null) {
                    dashboard.tags.add(data.tag);
                }
                // The task detail shows the tags it finds in the session's tags.
                SessionData.getInstance().getCurrentTags().put(data.tag.getTag_id(), data.tag);
                // Both caches are updated before the listener runs, so the listener already sees
                // the new tag in SessionData.
                listener.onTaskTagResponse(data, position);
            }

            @Override
            public void onFailure(Call<WResponse<TaskAddTag.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onTaskTagResponse(null, position);
            }
        });
    }

    /**
     * Gets the removal response with the caller's position, or null with that position on failure.
     */
    public interface TaskRemoveTagListener {
        void onTaskTagResponse(TaskRemoveTag.ResData data, int position);
    }

    /**
     * Removes a tag from a task by its id, which is sent in the header.
     */
    public static void taskRemoveTag(Integer project_id, Integer task_id, Integer tag_id, final int position, final TaskRemoveTagListener listener) {
        TaskRemoveTag request = new TaskRemoveTag();
        WRequest wRequest = TaskRemoveTag.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_id(task_id).setTag_id(tag_id);
        request.enqueue(wRequest, new WApiCallback<TaskRemoveTag.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskRemoveTag.ResData data) {
                // The returned tag is removed from the cached dashboard's tags when a dashboard is
                // cached. The session tag map that taskAddTag fills is not touched here.
                TaskListDashboard.ResData dashboard = SessionData.getInstance().getCurrentDashboardDataResponse();
                if (dashboard != null) {
                    dashboard.tags.remove(data.tag);
                }
                listener.onTaskTagResponse(data, position);
            }

            @Override
            public void onFailure(Call<WResponse<TaskRemoveTag.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onTaskTagResponse(null, position);
            }
        });
    }

    /**
     * Gets the removal response with the caller's position, or null with that position on failure.
     */
    public interface TaskRemoveTagByLabelListener {
        void onTaskTagResponse(TaskRemoveTagByLabel.ResData data, int position);
    }

    /**
     * Removes a tag by label, carried in the header. Unlike taskRemoveTag, it leaves the cached
     * dashboard and session tags untouched.
     */
    public static void taskRemoveTagByLabel(Integer project_id, Integer task_id, String label, final int position, final TaskRemoveTagByLabelListener listener){
        TaskRemoveTagByLabel request = new TaskRemoveTagByLabel();
        WRequest wRequest = TaskRemoveTagByLabel.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_id(task_id).setLabel(label);
        request.enqueue(wRequest, new WApiCallback<TaskRemoveTagByLabel.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskRemoveTagByLabel.ResData data) {
                listener.onTaskTagResponse(data, position);
            }

            @Override
            public void onFailure(Call<WResponse<TaskRemoveTagByLabel.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onTaskTagResponse(null, position);
            }
        });
    }

    /**
     * Gets the new attachment's response data, or null on failure.
     */
    public interface TaskAddAttachmentListener {
        void onTaskAddAttachment(TaskAddExtAttachment.ResData data);
    }

    /**
     * Uploads a local file as an attachment to a task using two listeners. listener goes into the
     * ProgressRequestBody, and attachmentListener gets the final response or null.
     */
    public static void addAttachment(Integer project_id, Integer task_id, File data, ProgressRequestBody.UploadCallbacks listener, final TaskAddAttachmentListener attachmentListener){
        TaskAddExtAttachment request = new TaskAddExtAttachment();
        WRequest wRequest = TaskAddExtAttachment.getRequest();

        // The body describes the file, with its name from File.getName() and its size in bytes
        // from File.length(). A 2048-byte report.pdf sends name "report.pdf" and size 2048, and
        // File.length() gives 0 for a file that does not exist.
        wRequest.header.identification.setProject_id(project_id).setTask_id(task_id);
        ((TaskAddExtAttachment.ReqData)wRequest.body.data).size = data.length();
        ((TaskAddExtAttachment.ReqData)wRequest.body.data).name = data.getName();
        // This enqueue overload takes the ProgressRequestBody built from the file and the upload
        // callbacks. Inside the callback, data means the response and shadows the File parameter.
        request.enqueue(wRequest, new ProgressRequestBody(data, listener), new WApiCallback<TaskAddExtAttachment.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskAddExtAttachment.ResData data) {
                attachmentListener.onTaskAddAttachment(data);
            }

            @Override
            public void onFailure(Call<WResponse<TaskAddExtAttachment.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                attachmentListener.onTaskAddAttachment(null);
            }
        });
    }


    /**
     * Adds the given reminder, sent whole in the body, without reporting back. The success
     * override is empty, and a failure reaches only WApiCallback's own handling.
     */
    public static void addReminder(Integer project_id, Integer task_id, Reminder reminder){
        TaskAddReminder request = new TaskAddReminder();
        WRequest wRequest = TaskAddReminder.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_id(task_id);
        ((TaskAddReminder.ReqData)wRequest.body.data).reminder = reminder;
        request.enqueue(wRequest, new WApiCallback<TaskAddReminder.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskAddReminder.ResData data) {

            }
        });

    }

    /**
     * Removes the given reminder, sent whole in the body, with the same no-feedback handling as
     * addReminder.
     */
    public static void removeReminder(Integer project_id, Integer task_id, Reminder reminder){
        TaskRemoveReminder request = new TaskRemoveReminder();
        WRequest wRequest = TaskRemoveReminder.getRequest();

        wRequest.header.identification.setProject_id(project_id).setTask_id(task_id);
        ((TaskRemoveReminder.ReqData)wRequest.body.data).reminder = reminder;
        request.enqueue(wRequest, new WApiCallback<TaskRemoveReminder.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskRemoveReminder.ResData data) {

            }
        });

    }
}
