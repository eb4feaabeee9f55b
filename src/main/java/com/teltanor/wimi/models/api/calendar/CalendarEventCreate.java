/*
 * Creates a calendar event through the main API endpoint. The request body is a CalendarEvent
 * itself: getRequest attaches a blank one with the current credentials, the caller fills it in,
 * and enqueue sends it. The callback then receives the resulting event in ResData.event.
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

public class CalendarEventCreate {
    static final String apiTarget = "calendar.event.create";
    public MutableLiveData<Boolean> requestPending = null;

    public static class ResData {
        public CalendarEvent event;
    }

    public static WRequest<CalendarEvent> getRequest() {
        WRequest<CalendarEvent> req = new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        req.body.data = new CalendarEvent();
        return req;
    }

    public void enqueue(WRequest<CalendarEvent> req, WApiCallback<ResData> wApiCallback) {
        // When this returns true, onFailure(null, null) runs on the callback and no request is
        // made.
        if (ApiUtil.logAndCheckAccess(apiTarget)){
            wApiCallback.onFailure(null,null);
            return;
        }
        // The callback must carry requestPending and the target name before the client queues it.
        wApiCallback.requestPending = this.requestPending;
        wApiCallback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI,false).calendarEventCreate(XLinks.getInstance().endpointAPI, req).enqueue(wApiCallback);
    }
}
