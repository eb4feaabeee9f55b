/*
 * Loads the comments of a calendar event from the main API endpoint. getRequest supplies a request
 * with the current credentials and an empty ReqData. enqueue returns early through onFailure when
 * the access check is true; otherwise it hands requestPending to the callback and queues the call.
 */
package com.teltanor.wimi.models.api.calendar;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.history.WApiComment;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

import java.util.ArrayList;

public class CalendarEventGetComments {
    static final String apiTarget = "calendar.event.getComments";
    public MutableLiveData<Boolean> requestPending = null;

    public static class ResData {
        /**
         * The comments list is the only field in the response.
         */
        public ArrayList<WApiComment> comments;
    }

    /**
     * ReqData declares no fields.
     */
    public static class ReqData {

    }
    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> req = new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        req.body.data = new ReqData();
        return req;
    }

    public void enqueue(WRequest<ReqData> req, WApiCallback<ResData> wApiCallback) {
        // A true result short-circuits with onFailure(null, null).
        if (ApiUtil.logAndCheckAccess(apiTarget)){
            wApiCallback.onFailure(null,null);
            return;
        }
        wApiCallback.requestPending = this.requestPending;
        wApiCallback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false).calendarEventGetComments(XLinks.getInstance().endpointAPI, req).enqueue(wApiCallback);
    }
}
