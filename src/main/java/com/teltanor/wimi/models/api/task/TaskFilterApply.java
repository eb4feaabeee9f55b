/*
 * Asks the main API endpoint to apply a task filter and returns the matching tasks. The caller
 * fills ReqData with a title, tags, list ids, statuses, owners and flags, then calls enqueue,
 * which sends it unless the pre-send check fails. ResData returns the task list and the
 * order_by_group flag.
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

public class TaskFilterApply {

    static final String apiTarget = "task.filter.apply";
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
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .taskFilterApply(XLinks.getInstance().endpointAPI, req)
                .enqueue(callback);

    }

    public static class ReqData {
        public String title;
        public ArrayList<String> tags;
        /**
         * lists and statuses are int[], so their elements can't be null, while owners is Integer[]
         * and can hold null entries; all three arrays start out null.
         */
        public int[] lists;
        public int[] statuses;
        public Integer[] owners;
        /**
         * The flags are Boolean, so each can be left null instead of true or false.
         */
        public Boolean after_list_end_date;
        public Boolean late;
        public Boolean last_occurrences;
        public Boolean order_by_group;

    }

    public static class ResData {
        public Boolean success;
        public Boolean order_by_group;
        public ArrayList<TaskBase> tasks;
    }

}
