/*
 * Sets the current user's status string through the main API. getRequest captures the current
 * credentials and an empty ReqData; the caller sets status and passes the request to enqueue.
 * enqueue attaches this object's requestPending holder and the target name to the callback before
 * sending. The reply carries the user id and the status.
 */
package com.teltanor.wimi.models.api.main;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class UserSetStatus {
    static final String apiTarget = "main.user.setUserStatus";
    public MutableLiveData<Boolean> requestPending = null;

    public UserSetStatus(){};

    public static class ResData {
        /**
         * Boxed Integer, so it remains null when the reply omits it.
         */
        public Integer user_id;
        public String status;

        public ResData(){}
    }

    public static class ReqData {
        public String status;

        public ReqData() {}
    }

    public static WRequest<ReqData> getRequest(){
        WRequest<ReqData> oRequest = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        oRequest.body.data = new ReqData();
        return oRequest;
    }


    public void enqueue(WRequest<ReqData> oRequest, WApiCallback<ResData> oCallback) {
        // A true result aborts: onFailure receives two nulls and the status request is not sent.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            oCallback.onFailure(null, null);
            return;
        }
        oCallback.requestPending = this.requestPending;
        oCallback.apiTarget = apiTarget;
        XLinks oLinks = XLinks.getInstance();
        RestClient.getClient(oLinks.endpointAPI, false).userSetStatus(oLinks.endpointAPI, oRequest).enqueue(oCallback);
    }
}
