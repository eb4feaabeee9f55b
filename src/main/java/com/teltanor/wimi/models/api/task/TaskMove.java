/*
 * Sends the "task.task.move" call carrying a target position, and receives a success flag and a
 * task field typed as ReqData. getRequest prepares the WRequest with the current credentials.
 * enqueue either fails at once through the callback or passes the request to RestClient's
 * taskMove.
 */
package com.teltanor.wimi.models.api.task;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class TaskMove {
    static final String apiTarget = "task.task.move";

    public static class ResData {


        public Boolean success;


        public ReqData task;
    }
    public static class ReqData {


        /**
         * A primitive int, so it starts at 0 and a request sent without setting it carries
         * position 0.
         */
        public int position;


        public Boolean success;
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

        // The endpoint URL from XLinks is read twice: once to pick the client and once as the
        // call's own argument.
        RestClient.getClient(XLinks.getInstance().endpointAPI,false).taskMove(XLinks.getInstance().endpointAPI, rq).enqueue(callback);

    }
}
