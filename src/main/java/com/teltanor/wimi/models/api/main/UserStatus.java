/*
 * Sends a main API call under the target auth.user.login, with the credentials current when
 * getRequest runs. ReqData and ResData declare no fields, so the request body carries no data of
 * its own. enqueue copies this object's requestPending holder and the target name onto the
 * callback, then hands the request to the REST client.
 */
package com.teltanor.wimi.models.api.main;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class UserStatus {
    static final String apiTarget = "auth.user.login";
    public MutableLiveData<Boolean> requestPending = null;

    public UserStatus(){}

    public static class ResData {
        public ResData(){}
    }

    public static class ReqData {
        public ReqData() {}
    }

    /**
     * Builds a request with the current credentials and an empty ReqData; there is nothing for the
     * caller to fill before enqueue.
     */
    public static WRequest<ReqData> getRequest(){
        WRequest<ReqData> oRequest = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        oRequest.body.data = new ReqData();
        return oRequest;
    }


    public void enqueue(WRequest<ReqData> oRequest, WApiCallback<ResData> oCallback) {
        // If the check returns true, the callback fails with two nulls and no call is made.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            oCallback.onFailure(null, null);
            return;
        }
        oCallback.requestPending = this.requestPending;
        oCallback.apiTarget = apiTarget;
        XLinks oLinks = XLinks.getInstance();
        RestClient.getClient(oLinks.endpointAPI, false).userStatus(oLinks.endpointAPI, oRequest).enqueue(oCallback);
    }
}
