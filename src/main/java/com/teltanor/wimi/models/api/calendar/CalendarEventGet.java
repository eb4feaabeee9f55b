/*
 * Fetches a single calendar event from the main API endpoint. getRequest builds a credentialed
 * request whose data is an empty ReqData. enqueue checks access, passes requestPending to the
 * callback and queues the call, and the event arrives in ResData.event.
 */
package com.teltanor.wimi.models.api.calendar;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.calendar.CalendarEvent;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class CalendarEventGet {
    static final String apiTarget = "calendar.event.Get";
    public MutableLiveData<Boolean> requestPending = null;

    public static class ResData {
        public CalendarEvent event;
    }

    /**
     * ReqData declares no fields, so the request carries nothing beyond what WRequest itself
     * holds.
     */
    public static class ReqData {

    }
    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> req = new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        req.body.data = new ReqData();
        return req;
    }

    public void enqueue(WRequest<ReqData> req, WApiCallback<ResData> wApiCallback) {
        // A true result fails the callback with two nulls, and nothing is sent.
        if (ApiUtil.logAndCheckAccess(apiTarget)){
            wApiCallback.onFailure(null,null);
            return;
        }
        // These two assignments must happen before enqueue, since the client hands the same
        // callback the response.
        wApiCallback.requestPending = this.requestPending;
        wApiCallback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI,false).calendarEventGet(XLinks.getInstance().endpointAPI, req).enqueue(wApiCallback);
    }
}
