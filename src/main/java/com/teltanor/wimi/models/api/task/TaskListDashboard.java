/*
 * Sends the "task.tlist.dashboard" call, whose reply holds the task lists and tags as lists of
 * ListBase and TagBase. getRequest builds a WRequest with the current credentials and an empty
 * ReqData. enqueue, called on an instance, then puts this instance's requestPending and the target
 * name on the callback and hands the call to RestClient.
 */
package com.teltanor.wimi.models.api.task;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.tags.TagBase;
import com.teltanor.wimi.core.data.wapi.models.tasks.ListBase;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

import java.util.ArrayList;

public class TaskListDashboard {
    static final String apiTarget = "task.tlist.dashboard";

    public static class ResData {

        public ArrayList<ListBase> tasks_lists;
        public ArrayList<TagBase> tags;
    }
    public static class ReqData {

    }

    /**
     *  WRequest generator
     */
    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> wr = new WRequest<ReqData>(
                apiTarget,
                CredentialStore.getInstance().getCurrentCredentials());
        // ReqData declares no fields, so the data payload is an empty object; the credentials are
        // looked up when the request is built, not when it is sent.
        wr.body.data = new ReqData();
        return wr;
    }

    /** Loading progress */
    public MutableLiveData<Boolean> requestPending = null;

    /**
     * Endpoint Caller
     */
    public void enqueue(WRequest<ReqData> rq, WApiCallback<ResData> callback) {

        // When this returns true, the callback gets onFailure with both arguments null and no
        // request is made, so failure handlers must cope with null arguments.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            callback.onFailure(null , null);
            return ;
        }

        // Add loading tracking
        callback.requestPending = this.requestPending;
        callback.apiTarget = apiTarget;

        RestClient.getClient(XLinks.getInstance().endpointAPI,false).taskListDashboard(XLinks.getInstance().endpointAPI, rq).enqueue(callback);

    }
}
