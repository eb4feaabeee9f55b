/*
 * Registers a Firebase token with the main API under the credentials current when the request is
 * built. getRequest captures those credentials and an empty ReqData. The caller sets token and
 * passes the request to enqueue, which attaches this object's requestPending holder and the target
 * name to the callback and sends it. The reply carries only a boxed success flag.
 */
package com.teltanor.wimi.models.api.main;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class UserRegisterFirebaseToken {
    static final String apiTarget = "main.user.RegisterFirebaseToken";
    public MutableLiveData<Boolean> requestPending = null;

    public UserRegisterFirebaseToken(){};

    public static class ResData {
        /**
         * Boxed, so it stays null if the reply does not fill it.
         */
        public Boolean success;

        public ResData(){}
    }

    public static class ReqData {
        public String token;

        public ReqData() {}
    }

    public static WRequest<ReqData> getRequest(){
        WRequest<ReqData> oRequest = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        oRequest.body.data = new ReqData();
        return oRequest;
    }


    public void enqueue(WRequest<ReqData> oRequest, WApiCallback<ResData> oCallback) {
        // When the check returns true, onFailure gets two nulls and the token is never sent.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            oCallback.onFailure(null, null);
            return;
        }
        oCallback.requestPending = this.requestPending;
        oCallback.apiTarget = apiTarget;
        XLinks oLinks = XLinks.getInstance();
        RestClient.getClient(oLinks.endpointAPI, false).userRegisterFirebaseToken(oLinks.endpointAPI, oRequest).enqueue(oCallback);
    }
}
