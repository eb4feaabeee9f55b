/*
 * Retrieves the attachment list of a calendar event from the main API endpoint. The caller gets a
 * credentialed request with an empty ReqData from getRequest and passes it to enqueue. After the
 * access check, enqueue gives the callback requestPending and the target name, then queues the
 * call.
 */
package com.teltanor.wimi.models.api.calendar;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.documents.DocumentAttachment;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

import java.util.ArrayList;

public class CalendarEventGetAttachments {
    static final String apiTarget = "calendar.event.getAttachmentList";
    public MutableLiveData<Boolean> requestPending = null;

    /**
     * Attachments come back in two separate lists, DocumentAttachment items and ExternalAttachment
     * items. A caller must read both lists to see every attachment.
     */
    public static class ResData {
        public ArrayList<DocumentAttachment> wimi_attachments;
        public ArrayList<ExternalAttachment> external_attachments;
    }

    /**
     * ReqData declares no fields, so the body data adds nothing to the request.
     */
    public static class ReqData {

    }
    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> req = new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        req.body.data = new ReqData();
        return req;
    }

    public void enqueue(WRequest<ReqData> req, WApiCallback<ResData> wApiCallback) {
        // If the check returns true, onFailure(null, null) is called right away and the list is
        // never requested.
        if (ApiUtil.logAndCheckAccess(apiTarget)){
            wApiCallback.onFailure(null,null);
            return;
        }
        wApiCallback.requestPending = this.requestPending;
        wApiCallback.apiTarget = apiTarget;
        // The main endpoint serves as both the client base and the call argument.
        RestClient.getClient(XLinks.getInstance().endpointAPI, false).calendarEventGetAttachments(XLinks.getInstance().endpointAPI, req).enqueue(wApiCallback);
    }
}
