/*
 * Sends the "task.task.removeReminder" call with a Reminder and receives the task back as a
 * TaskObject. getRequest creates the WRequest with the current credentials and a ReqData whose
 * reminder starts null. The caller sets the reminder and then calls enqueue, which attaches
 * requestPending and the target name to the callback and hands the call to RestClient.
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

public class TaskRemoveReminder {
    static final String apiTarget = "task.task.removeReminder";

    public static class ResData {


        /**
         * Unlike the other task replies in these endpoints, this one carries a TaskObject and no
         * success flag.
         */
        public TaskObject task;
    }
    public static class ReqData {


        /**
         * getRequest does not set this, so it stays null unless the caller assigns it before
         * enqueue.
         */
        public Reminder reminder;
    }

    /**
     *  WRequest generator
     */
    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> wr = new WRequest<ReqData>(
                apiTarget,
                CredentialStore.getInstance().getCurrentCredentials());
        wr.body.data = new ReqData();
        return wr;
    }

    /** Loading progress */
    public MutableLiveData<Boolean> requestPending = null;

    /**
     * Endpoint Caller
     */
    public void enqueue(WRequest<ReqData> rq, WApiCallback<ResData> callback) {
        
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            callback.onFailure(null , null);
            return ;
        }

        // Add loading tracking
        callback.requestPending = this.requestPending;
        callback.apiTarget = apiTarget;

        RestClient.getClient(XLinks.getInstance().endpointAPI,false).taskRemoveReminder(XLinks.getInstance().endpointAPI, rq).enqueue(callback);

    }
}
