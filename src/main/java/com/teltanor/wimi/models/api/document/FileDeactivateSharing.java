/*
 * Sends document.file.deactivateSharing through the same build-then-enqueue path as the other
 * calls here. getRequest creates the credentialed request, and enqueue checks access, primes the
 * callback and dispatches the call.
 */
package com.teltanor.wimi.models.api.document;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class FileDeactivateSharing
{
    static final String apiTarget = "document.file.deactivateSharing";

    /**
     * Declares no fields, so the data part of the body is empty.
     */
    public static class ReqData { }

    /**
     * Declares no fields, so no response values are read into it, and callers can only tell
     * whether the callback succeeded or failed.
     */
    public static class ResData { }

    public MutableLiveData<Boolean> requestPending = null;

    public void enqueue(WRequest<ReqData> requestBody, WApiCallback<ResData> callback)
    {
        if(ApiUtil.logAndCheckAccess(apiTarget)) { callback.onFailure(null,null); return; }

        // Assigned before the call is queued so the callback already holds them when it runs.
        callback.requestPending=requestPending;
        callback.apiTarget=apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI,false)
                .fileDeactivateSharing(XLinks.getInstance().endpointAPI, requestBody).enqueue(callback);
    }

    public static WRequest<ReqData> getRequest()
    {
        final WRequest<ReqData> request=new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        request.body.data=new ReqData();
        return request;
    }
}
