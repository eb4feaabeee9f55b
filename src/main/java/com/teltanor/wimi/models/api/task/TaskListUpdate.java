/*
 * Sends the "task.tlist.update" call with a label, color and position for a task list, and
 * receives the list back with its old and new positions and a success flag. The request comes from
 * getRequest with a blank ReqData, which the caller fills in. enqueue then routes it through
 * RestClient with this instance's requestPending attached to the callback.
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

public class TaskListUpdate {
    static final String apiTarget = "task.tlist.update";

    public static class ResData {

        public ListBase list;

        public Integer newpos;

        public Integer oldpos;

        public Boolean success;
    }
    public static class ReqData {


        /**
         * label, color and position are boxed types that start null, so any field the caller
         * leaves unset stays null in the payload.
         */
        public String label;


        public Integer color;


        public Integer position;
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

        RestClient.getClient(XLinks.getInstance().endpointAPI,false).taskListUpdate(XLinks.getInstance().endpointAPI, rq).enqueue(callback);

    }
}
