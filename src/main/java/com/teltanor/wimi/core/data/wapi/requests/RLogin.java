/*
 * Sends the login request and, on success, copies the returned user and account fields into the
 * given Credentials, saves them as the current account, and starts a second-factor request when
 * the server asks for one. doLogin chooses token-based or login/password identification before
 * enqueuing. Its success callback writes to CredentialStore and SessionData before the listener
 * runs, so a listener already sees the saved state. initDoubleAuth relies on the token, account id
 * and user id that doLogin has just put on the credentials.
 */
package com.teltanor.wimi.core.data.wapi.requests;

import com.teltanor.wimi.WimiSocketHandler;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.BaseError;
import com.teltanor.wimi.core.data.wapi.models.BaseHeader;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.teltanor.wimi.models.api.WResponse;
import com.teltanor.wimi.models.api.account.InitDoubleAuth;
import com.teltanor.wimi.models.api.account.UserLogin;
import com.teltanor.wimi.util.AppLog;

import retrofit2.Call;

public class RLogin {

    public interface LoginListener {
        void onLoginResponse(UserLogin.ResData resData);
        void onFailure(int detailId);
    }

    /**
     * The listener gets the response only after the credentials are saved, or a failure code: the
     * server's detail id, or 0 when no answer arrived.
     */
    public static void doLogin(Credentials cred, LoginListener listener){

        final UserLogin api = new UserLogin();
        WRequest wRequest = UserLogin.getRequestNoCredentials();

        //If sso is activated, connect with the access token
        if (cred.getSsoEnabled() && cred.getInternalSSOLoginEnabled()) {
            // Internal SSO login sends the stored API token in the body and names the account by
            // id, so no login or password goes out.
            wRequest.header.identification
                    .setAccount_id(cred.wimiID);
            ((UserLogin.ReqData) wRequest.body.data).token = cred.getApiToken();
        } else {
            // Without internal SSO, the login and password travel in the auth header and the
            // account is named by its name rather than its id.
            wRequest.header.auth
                    .setLogin(cred.login)
                    .setPassword(cred.password);
            wRequest.header.identification
                    .setAccount_name(cred.wimi);
        }

        api.enqueue(cred,wRequest, new WApiCallback<UserLogin.ResData>() {

            @Override
            public void onRequestSuccess(BaseHeader header, UserLogin.ResData resData) {
                AppLog.i(AppLog.LOG_API,"RLogin - Saving for offline.");
                boolean double_auth = false;
                if(resData.user != null) {
                    // Under internal SSO the login was never typed in, so the server's email
                    // becomes the stored login.
                    if(cred.getInternalSSOLoginEnabled()) {
                        cred.login = resData.user.getEmail();
                    }
                    cred.userID = resData.user.getId();
                    cred.name = resData.user.getName();
                    cred.firstName = resData.user.getFirst_name();
                    cred.lastName = resData.user.getLast_name();
                    cred.initials = resData.user.getInitials();
                    cred.customImageId = resData.user.getCustom_image_id();
                    // These fields are refreshed only when a user came back, while the token and
                    // lastUsed below are updated in every success case.
                    cred.wimiID = resData.account.getAccount_id();
                    cred.setCompanyName(resData.account.getCompany_name());
                    cred.setCompanyCustomImageID(resData.account.getCustom_image_id());
                    SessionData.getInstance().setCurrentUser(resData.user);
                    double_auth = resData.need_double_authentification;
                }
                // The new token is set on cred before it is stored, with or without double auth.
                if (header != null && header.token != null)
                    cred.setApiToken(header.token);

                // The timestamp is set before saving, so the stored record marks this account as
                // most recently used.
                cred.lastUsed = System.currentTimeMillis();

                // The record is stored first and then made current.
                CredentialStore.getInstance()
                        .updateOrInsertAccount(cred);

                CredentialStore.getInstance().setCurrentCredentials();

                // The flag is set and the socket reset whenever a second factor is required, but a
                // new challenge is requested only if this session has not already passed it.
                if (double_auth) {
                    SessionData.getInstance().doubleAuthNeeded = true;
                    WimiSocketHandler.reset();
                    if (!SessionData.getInstance().doubleAuthSuccess) {
                        RLogin.initDoubleAuth(cred);
                    }
                }

                // Called last, in both the normal and the second-factor case.
                listener.onLoginResponse(resData);
            }

            @Override
            public void onRequestFailure(BaseError error) {
                // Server-side refusal: the server's detail id is passed on.
                listener.onFailure(error.getDetail_id());
            }

            @Override
            public void onFailure(Call<WResponse<UserLogin.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                // Transport failure has no server detail, so 0 is passed.
                listener.onFailure(0);
            }
        });
    }

    /**
     * The token goes both into the header and into the identification as authtoken, together with
     * the account and user ids; call it only once the credentials carry those values, as doLogin
     * ensures.
     */
    public static void initDoubleAuth (Credentials creds) {

        final InitDoubleAuth api = new InitDoubleAuth();
        WRequest wRequest = InitDoubleAuth.getRequestNoCredentials();
        wRequest.header.token = creds.apiToken;
        wRequest.header.identification
                .setAccount_id(creds.wimiID)
                .setAuthtoken(creds.apiToken)
                .setUser_id(creds.userID);

        api.enqueue(creds,wRequest, new WApiCallback<InitDoubleAuth.ResData>() {

            // The response body is not read; only sending the request matters here.
            @Override
            public void onRequestSuccess(BaseHeader header, InitDoubleAuth.ResData resData) {

            }
        });
    }


}
