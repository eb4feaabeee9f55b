/*
 * Removes a calendar event through the main API endpoint. The caller takes a credentialed request
 * with an empty ReqData from getRequest and passes it to enqueue. enqueue either fails the
 * callback at once on the access check or queues the call, and the callback receives the event id
 * and a success flag.
 */
package com.teltanor.wimi.models.api.calendar;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class CalendarEventRemove {
    static final String apiTarget = "calendar.event.remove";
    public MutableLiveData<Boolean> requestPending = null;

    /**
     * Both fields are wrappers and stay null when unset, so compare success with Boolean.TRUE
     * instead of unboxing it.
     */
    public static class ResData {
        public Integer event_id;
        public Boolean success;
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
        // When this returns true, onFailure(null, null) runs and the event is not removed.
        if (ApiUtil.logAndCheckAccess(apiTarget)){
            wApiCallback.onFailure(null,null);
            return;
        }
        wApiCallback.requestPending = this.requestPending;
        wApiCallback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI,false).calendarEventRemove(XLinks.getInstance().endpointAPI, req).enqueue(wApiCallback);
    }
}
