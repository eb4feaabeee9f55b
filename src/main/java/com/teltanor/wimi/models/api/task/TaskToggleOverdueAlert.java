/*
 * Sends the "task.task.toggleDefaultOverdueAlert" call with an enable flag and receives the
 * updated TaskBase and a success flag. The caller takes the WRequest from getRequest, sets enable
 * on its ReqData and passes it to enqueue. enqueue attaches requestPending and the target name to
 * the callback before dispatching through RestClient.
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

public class TaskToggleOverdueAlert {
    static final String apiTarget = "task.task.toggleDefaultOverdueAlert";

    public static class ResData {


        public TaskBase task;


        public Boolean success;
    }
    public static class ReqData {


        /**
         * A primitive boolean initialised to false, so a request sent without setting it carries
         * enable as false.
         */
        public boolean enable;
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
        
        // On a true result, onFailure is called with both arguments null and nothing is sent.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            callback.onFailure(null , null);
            return ;
        }

        // Add loading tracking
        callback.requestPending = this.requestPending;
        callback.apiTarget = apiTarget;

        RestClient.getClient(XLinks.getInstance().endpointAPI,false).taskToggleOverdueAlert(XLinks.getInstance().endpointAPI, rq).enqueue(callback);

    }
}
