/*
 * Sends an add-comment request for a calendar event to the main API endpoint. The caller takes a
 * request from getRequest, which already holds the current credentials and an empty ReqData, sets
 * the comment text, and passes it to enqueue with a callback typed to ResData, which receives the
 * event id and the stored comment.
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

public class CalendarEventAddComment {
    static final String apiTarget = "calendar.event.addComment";
    public MutableLiveData<Boolean> requestPending = null;

    public static class ResData {
        public Integer event_id;
        public WApiComment comment;
    }

    public static class ReqData {
        public String comment;
    }

    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> req = new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        req.body.data = new ReqData();
        return req;
    }

    public void enqueue(WRequest<ReqData> req, WApiCallback<ResData> wApiCallback) {
        // A true result stops the call here: the callback's onFailure runs at once with two nulls
        // and nothing is sent.
        if (ApiUtil.logAndCheckAccess(apiTarget)){
            wApiCallback.onFailure(null,null);
            return;
        }
        // Before the call is queued, the callback gets this instance's requestPending (null unless
        // the caller assigned one) and the target name.
        wApiCallback.requestPending = this.requestPending;
        wApiCallback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI,false).calendarEventAddComment(XLinks.getInstance().endpointAPI, req).enqueue(wApiCallback);
    }
}
