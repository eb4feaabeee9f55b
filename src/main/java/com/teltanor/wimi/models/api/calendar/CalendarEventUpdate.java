/*
 * Updates a calendar event through the main API endpoint. As with creation, the request data is a
 * CalendarEvent. getRequest attaches a blank one with the current credentials, the caller fills
 * it, and enqueue sends it. The callback receives the event and a success flag in ResData.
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

public class CalendarEventUpdate {
    static final String apiTarget = "calendar.event.update";
    public MutableLiveData<Boolean> requestPending = null;

    public static class ResData {
        public CalendarEvent event;
        public Boolean success;
    }

    /**
     * The attached CalendarEvent is new and empty, so the caller must set every value the update
     * needs.
     */
    public static WRequest<CalendarEvent> getRequest() {
        WRequest<CalendarEvent> req = new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        req.body.data = new CalendarEvent();
        return req;
    }

    public void enqueue(WRequest<CalendarEvent> req, WApiCallback<ResData> wApiCallback) {
        // A true result fails the callback with two nulls before any network call.
        if (ApiUtil.logAndCheckAccess(apiTarget)){
            wApiCallback.onFailure(null,null);
            return;
        }
        // The callback takes this instance's requestPending, which is null unless set, and the
        // target name.
        wApiCallback.requestPending = this.requestPending;
        wApiCallback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI,false).calendarEventUpdate(XLinks.getInstance().endpointAPI, req).enqueue(wApiCallback);
    }
}
