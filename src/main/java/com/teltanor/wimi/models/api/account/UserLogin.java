package com.teltanor.wimi.models.api.account;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.data.wapi.models.account.Account;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

/**
 * Logs in, with login and password in header.auth or with an SSO token in the body. The answer's
 * header.token is the session token.
 */
public class UserLogin {
    static final String apiTarget = "auth.user.login";
    public MutableLiveData<Boolean> requestPending = null;

    public UserLogin() {
    }

    public static class ReqData {
        /**
         * SSO token; null on the password login.
         */
        public String token;

        public ReqData() {
        }
    }

    public static class ResData {
        public User user;
        public Account account;
        public boolean need_double_authentification;

        public ResData() {
        }
    }

    /**
     * Builds the request without credentials (there is no session yet): target and msg_key are set,
     * the caller adds auth or identification.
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

    /**
     * Sent to the endpoint of the given credentials' account, not the current one.
     */
    public void enqueue(Credentials oCredentials, WRequest<ReqData> oRequest, WApiCallback<ResData> oCallback) {
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            oCallback.onFailure(null, null);
            return;
        }
        oCallback.requestPending = this.requestPending;
        oCallback.apiTarget = apiTarget;
        XLinks oLinks = XLinks.temporaryInstance(oCredentials);
        RestClient.getClient(oLinks.endpointAPI, true).userLogin(oLinks.endpointAPI, oRequest).enqueue(oCallback);
    }
}
