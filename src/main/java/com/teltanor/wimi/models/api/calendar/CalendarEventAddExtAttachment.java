/*
 * Uploads an external attachment for a calendar event through the files API rather than the main
 * endpoint. getRequest returns a request with credentials and an empty ReqData for the caller to
 * fill. enqueue then serializes that whole request to a JSON string and sends it with the given
 * ProgressRequestBody, so the metadata and the body go out in one call.
 */
package com.teltanor.wimi.models.api.calendar;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;
import com.teltanor.wimi.core.data.wapi.requests.ProgressRequestBody;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.core.utils.Serialization;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class CalendarEventAddExtAttachment {
    static final String apiTarget = "calendar.event.addExternalAttachment";
    public MutableLiveData<Boolean> requestPending = null;

    public static class ResData {
        public Integer calendar_event_id;
        public ExternalAttachment attachment;
        public Boolean success;
    }

    public static class ReqData{
        public String tmp_name;
        public String name;
        /**
         * Because size is a primitive long, it is 0 rather than null when left unset, unlike the
         * other fields.
         */
        public long size;
        public String attachment_title;
        public String attachment_description;
    }

    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> req = new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        req.body.data = new ReqData();
        return req;
    }

    public void enqueue(WRequest<ReqData> req, ProgressRequestBody body, WApiCallback<ResData> wApiCallback) {
        if (ApiUtil.logAndCheckAccess(apiTarget)){
            // A true access-check result fails the callback at once with two nulls, and no upload
            // starts.
            wApiCallback.onFailure(null,null);
            return;
        }
        wApiCallback.requestPending = this.requestPending;
        wApiCallback.apiTarget = apiTarget;
        // The files client and the call both use urlFilesAPI. The request is handed over as a JSON
        // string from Serialization.objectToStringJson, not as an object.
        RestClient.getClientFiles(XLinks.getInstance().urlFilesAPI, false).calendarEventAddExtAttachment(XLinks.getInstance().urlFilesAPI, Serialization.objectToStringJson(req), body).enqueue(wApiCallback);
    }
}
