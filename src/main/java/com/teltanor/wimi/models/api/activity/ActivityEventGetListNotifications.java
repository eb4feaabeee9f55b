/*
 * Fetches the current user's activity events: getRequest builds an envelope whose header carries
 * the target and the current credentials from CredentialStore, and enqueue sends it to the current
 * account's endpoint, so that ResData.activity_events reaches the callback's onRequestSuccess.
 */
package com.teltanor.wimi.models.api.activity;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.activity.ActivityEventsModel;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

import java.util.ArrayList;

/**
 * Lists the activity events (notifications) of the current user.
 */
public class ActivityEventGetListNotifications {
    static final String apiTarget = "activity.event.getNotifications";
    public MutableLiveData<Boolean> requestPending = null;

    public ActivityEventGetListNotifications() {
    }

    public static class ReqData {
        public ReqData() {
        }
    }

    public static class ResData {
        public ArrayList<ActivityEventsModel> activity_events;

        public ResData() {
        }
    }

    public static WRequest<ReqData> getRequest() {
        // The credentials are read when the request is built, so a request built before an account
        // switch still carries the old account's token.
        WRequest<ReqData> oRequest = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        oRequest.body.data = new ReqData();
        return oRequest;
    }

    public void enqueue(WRequest<ReqData> oRequest, WApiCallback<ResData> oCallback) {
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            oCallback.onFailure(null, null);
            return;
        }
        oCallback.requestPending = this.requestPending;
        oCallback.apiTarget = apiTarget;
        // XLinks.getInstance gives the current account's links, unlike the login calls, which use
        // temporaryInstance with explicit credentials.
        XLinks oLinks = XLinks.getInstance();
        RestClient.getClient(oLinks.endpointAPI, false).activityEventGetListNotifications(oLinks.endpointAPI, oRequest).enqueue(oCallback);
    }
}
