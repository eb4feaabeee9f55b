/*
 * Creates a task through the main API endpoint. The caller takes the request from getRequest, sets
 * the label, list id and owners in ReqData, and calls enqueue, which sends it unless the pre-send
 * check fails. ResData returns the success flag and the new task.
 */
package com.teltanor.wimi.models.api.task;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

import java.util.ArrayList;

public class TaskCreate {

    static final String apiTarget = "task.task.create";
    public MutableLiveData<Boolean> requestPending = null;

    public static WRequest<ReqData> getRequest(){
        WRequest<ReqData> req = new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        req.body.data = new ReqData();
        return req;
    }

    public void enqueue(WRequest<ReqData> req, WApiCallback<ResData> callback) {

        if (ApiUtil.logAndCheckAccess(apiTarget)){
            callback.onFailure(null, null);
            return;
        }

        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        // The endpoint URL is read from XLinks twice: once to pick the client and once as the
        // call's argument.
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .taskCreate(XLinks.getInstance().endpointAPI, req)
                .enqueue(callback);

    }

    public static class ReqData {
        public String label;
        public Integer task_list_id;
        /**
         * Null until the caller builds the list.
         */
        public ArrayList<Integer> owners;
    }

    public static class ResData {
        public Boolean success;
        public TaskBase task;
    }
}
