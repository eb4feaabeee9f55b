package com.teltanor.wimi.core.data.wapi.requests;

import com.teltanor.wimi.core.data.wapi.models.BaseHeader;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.teltanor.wimi.models.api.task.TaskConversationClearUnseen;

public class RComments {

    /**
     * Callback for clearUnseen. It is fired only when the request succeeds.
     */
    public interface CommentsUnclearSeenListener {
        void onCommentsClearUnseen(TaskConversationClearUnseen.ResData resData);
    }

    /**
     * Clear the seen label of a comments list
     * @param project_id the project id
     * @param task_id the task id
     * @param listener the listener to attach
     */
    public static void clearUnseen(Integer project_id, Integer task_id, CommentsUnclearSeenListener listener){
        final TaskConversationClearUnseen api = new TaskConversationClearUnseen();
        WRequest wRequest = TaskConversationClearUnseen.getRequest();
        wRequest.header.identification
                .setTask_id(task_id)
                .setProject_id(project_id);

        // Only a successful response reaches the listener. onRequestFailure and onFailure are not
        // overridden, so on any error the listener is never called. The listener is invoked
        // without a null check.
        api.enqueue(wRequest, new WApiCallback<TaskConversationClearUnseen.ResData>() {

            @Override
            public void onRequestSuccess(BaseHeader header, TaskConversationClearUnseen.ResData resData) {
                listener.onCommentsClearUnseen(resData);
            }
        });
    }

}
