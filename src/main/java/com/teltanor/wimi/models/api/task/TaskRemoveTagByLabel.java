/*
 * Sends the "task.task.removeTagByLabel" call and receives the updated TaskBase, a TagBase and a
 * success flag, the same reply shape as the removeTag call. getRequest builds the request with an
 * empty ReqData and the current credentials. enqueue dispatches it through RestClient's
 * taskRemoveTagByLabel with this instance's requestPending set on the callback.
 */
package com.teltanor.wimi.models.api.task;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.tags.TagBase;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class TaskRemoveTagByLabel {
    static final String apiTarget = "task.task.removeTagByLabel";

    public static class ResData {


        public TaskBase task;


        public TagBase tag;

        public Boolean success;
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
        wr.body.data = new ReqData();
        return wr;
    }

    /** Loading progress */
    public MutableLiveData<Boolean> requestPending = null;

    /**
     * Endpoint Caller
     */
    public void enqueue(WRequest<ReqData> rq, WApiCallback<ResData> callback) {
        
        // This check runs before any callback fields are set, so an early failure leaves
        // requestPending and apiTarget on the callback untouched.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            callback.onFailure(null , null);
            return ;
        }

        // Add loading tracking
        callback.requestPending = this.requestPending;
        callback.apiTarget = apiTarget;

        RestClient.getClient(XLinks.getInstance().endpointAPI,false).taskRemoveTagByLabel(XLinks.getInstance().endpointAPI, rq).enqueue(callback);

    }
}
