/*
 * Builds and sends the request that starts the second authentication step: getRequestNoCredentials
 * makes an envelope with only target and msg_key set, the caller adds token and ids, and enqueue
 * sends it to the given credentials' endpoint, where WApiCallback sorts the answer.
 */
package com.teltanor.wimi.models.api.account;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.data.wapi.models.account.DoubleAuthResponse;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

/**
 * Starts the second authentication step after a login that needs it. The caller puts the token
 * and ids into the header; the answer only tells whether the step started.
 */
public class InitDoubleAuth {
    static final String apiTarget = "auth.doubleauth.initDoubleAuth";
    /**
     * When set before enqueue, this flag is handed to the callback, which posts false to it once
     * the call ends; enqueue itself never sets it to true.
     */
    public MutableLiveData<Boolean> requestPending = null;

    public InitDoubleAuth() {
    }

    public static class ReqData {
        public ReqData() {
        }
    }

    /**
     * The same {success} data as DoubleAuthResponse.
     */
    public static class ResData extends DoubleAuthResponse.Body.Data {
        public ResData() {
        }
    }

    public static WRequest<ReqData> getRequestNoCredentials() {
        WRequest<ReqData> oRequest = new WRequest<ReqData>();
        oRequest
                .header
                .setTarget(apiTarget)
                .setMsg_key(apiTarget);
        oRequest.body.data = new ReqData();
        return oRequest;
    }

    /**
     * The endpoint comes from XLinks.temporaryInstance(oCredentials), so the call goes to that
     * account's server even when it is not the current one.
     */
    public void enqueue(Credentials oCredentials, WRequest<ReqData> oRequest, WApiCallback<ResData> oCallback) {
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            oCallback.onFailure(null, null);
            return;
        }
        // Both fields must be set before the call is queued, because WApiCallback reads them when
        // the answer or the failure arrives.
        oCallback.requestPending = this.requestPending;
        oCallback.apiTarget = apiTarget;
        XLinks oLinks = XLinks.temporaryInstance(oCredentials);
        RestClient.getClient(oLinks.endpointAPI, true).initDoubleAuth(oLinks.endpointAPI, oRequest).enqueue(oCallback);
    }
}
