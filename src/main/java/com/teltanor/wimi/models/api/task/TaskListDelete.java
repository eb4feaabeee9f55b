/*
 * Sends the "task.tlist.delete" call for a task list and receives the list back with its old and
 * new positions and a success flag. getRequest returns a WRequest carrying the current credentials
 * and a ReqData whose delete_tasks starts true. The caller adjusts that data, then calls enqueue
 * with a typed callback.
 */
package com.teltanor.wimi.models.api.task;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.tasks.ListBase;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class TaskListDelete {
    static final String apiTarget = "task.tlist.delete";

    public static class ResData {

        public ListBase list;

        public Integer oldpos;

        public Integer newpos;

        public Boolean success;
    }
    public static class ReqData {


        /**
         * A primitive initialised to true, so it is sent as true unless the caller sets it to
         * false before enqueue.
         */
        public boolean delete_tasks = true;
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
        // Both values are written onto the caller's callback object, and requestPending is read
        // from this instance at this moment, so it must be assigned before enqueue to take effect.
        callback.apiTarget = apiTarget;

        RestClient.getClient(XLinks.getInstance().endpointAPI,false).taskListDelete(XLinks.getInstance().endpointAPI, rq).enqueue(callback);

    }
}
