/*
 * Fetches external account information, returned as an AccountBase, for credentials the caller
 * passes in rather than the stored current ones. getRequestNoCredentials builds a request whose
 * header gets only the target and message key. enqueue then takes its endpoint from the given
 * Credentials through a temporary link set, sends the request, and hands the reply to the
 * callback.
 */
package com.teltanor.wimi.models.api.main;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.data.wapi.models.account.AccountBase;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class AccountGetExternalInfo {
    static final String apiTarget = "main.account.GetAccountExternalInfo";
    public MutableLiveData<Boolean> requestPending = null;

    public AccountGetExternalInfo(){}

    public static class ResData {
        public AccountBase account_info;

        public ResData(){}
    }

    public static class ReqData {
        public ReqData() {}
    }

    /**
     * Both setTarget and setMsg_key receive apiTarget; no credentials are attached here, and the
     * only credentials this call sees are the ones enqueue receives.
     */
    public static WRequest<ReqData> getRequestNoCredentials() {
        WRequest<ReqData> oRequest = new WRequest<ReqData>();
        oRequest
                .header
                .setTarget(apiTarget)
                .setMsg_key(apiTarget);
        oRequest.body.data = new ReqData();
        return oRequest;
    }


    public void enqueue(Credentials oCredentials, WRequest<ReqData> oRequest, WApiCallback<ResData> oCallback) {
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            oCallback.onFailure(null, null);
            return;
        }
        oCallback.requestPending = this.requestPending;
        oCallback.apiTarget = apiTarget;
        // The endpoint comes from a temporary link set built from oCredentials, not from the
        // shared XLinks.getInstance(), so a caller can query an account other than the current
        // one.
        XLinks oLinks = XLinks.temporaryInstance(oCredentials);
        RestClient.getClient(oLinks.endpointAPI, true).accountGetExternalInfo(oLinks.endpointAPI, oRequest).enqueue(oCallback);
    }
}
