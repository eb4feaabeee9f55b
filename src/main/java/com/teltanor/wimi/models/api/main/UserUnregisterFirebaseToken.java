/*
 * Unregisters a Firebase token through the main API, using the credentials current when the
 * request is built. getRequest captures those credentials and an empty ReqData. The caller sets
 * token and passes the request to enqueue, which attaches this object's requestPending holder and
 * the target name to the callback and sends it. The reply carries only a boxed success flag.
 */
package com.teltanor.wimi.models.api.main;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class UserUnregisterFirebaseToken {
    static final String apiTarget = "main.user.UnregisterFirebaseToken";
    public MutableLiveData<Boolean> requestPending = null;

    public UserUnregisterFirebaseToken(){};

    public static class ResData {
        public Boolean success;

        public ResData(){}
    }

    public static class ReqData {
        /**
         * Starts null; the caller sets the token to unregister before enqueue.
         */
        public String token;

        public ReqData() {}
    }

    public static WRequest<ReqData> getRequest(){
        WRequest<ReqData> oRequest = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        oRequest.body.data = new ReqData();
        return oRequest;
    }


    public void enqueue(WRequest<ReqData> oRequest, WApiCallback<ResData> oCallback) {
        // A true result ends the call: onFailure gets two nulls and the REST client is not called.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            oCallback.onFailure(null, null);
            return;
        }
        oCallback.requestPending = this.requestPending;
        oCallback.apiTarget = apiTarget;
        XLinks oLinks = XLinks.getInstance();
        RestClient.getClient(oLinks.endpointAPI, false).userUnregisterFirebaseToken(oLinks.endpointAPI, oRequest).enqueue(oCallback);
    }
}
