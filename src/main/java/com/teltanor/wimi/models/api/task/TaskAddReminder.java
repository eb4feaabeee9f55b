/*
 * Adds a reminder to a task through the main API endpoint. The caller fills the Reminder inside
 * the ReqData from getRequest, and enqueue sends it unless the pre-send check fails. ResData
 * brings back the task as a TaskObject rather than a TaskBase.
 */
package com.teltanor.wimi.models.api.task;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.calendar.Reminder;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskObject;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class TaskAddReminder {

    static final String apiTarget = "task.task.addReminder";
    public MutableLiveData<Boolean> requestPending = null;

    public static WRequest<TaskAddReminder.ReqData> getRequest(){
        // Credentials are read from CredentialStore when the request is built, not when it is
        // sent.
        WRequest<TaskAddReminder.ReqData> req = new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        req.body.data = new TaskAddReminder.ReqData();
        return req;
    }

    public void enqueue(WRequest<TaskAddReminder.ReqData> req, WApiCallback<TaskAddReminder.ResData> callback) {

        if (ApiUtil.logAndCheckAccess(apiTarget)){
            callback.onFailure(null, null);
            return;
        }

        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .taskAddReminder(XLinks.getInstance().endpointAPI, req)
                .enqueue(callback);
    }

    public static class ReqData {
        /**
         * Null until the caller assigns one.
         */
        public Reminder reminder;
    }

    public static class ResData {
        public TaskObject task;
    }
}
