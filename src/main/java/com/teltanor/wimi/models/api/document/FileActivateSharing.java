/*
 * Sends document.file.activateSharing. getRequest builds a credentialed request with an empty
 * ReqData, and enqueue hands the callback its pending flag and call name before dispatching. The
 * response carries a code string, a Document and a file_id, the same shape as the directory
 * sharing call.
 */
package com.teltanor.wimi.models.api.document;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.documents.Document;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

/**
 * Kept separate from DirectoryActivateSharing only by its call name and client method. Its ReqData
 * and ResData have the same shape.
 */
public class FileActivateSharing
{
    static final String apiTarget = "document.file.activateSharing";

    /**
     * Empty, so only the request wrapper built in getRequest travels with the call.
     */
    public static class ReqData { }

    public static class ResData { public String code; public Document file; public Integer file_id; }

    public MutableLiveData<Boolean> requestPending = null;

    public void enqueue(WRequest<ReqData> requestBody, WApiCallback<ResData> callback)
    {
        // When this returns true the method stops before touching the REST client.
        if(ApiUtil.logAndCheckAccess(apiTarget)) { callback.onFailure(null,null); return; }

        callback.requestPending=requestPending;
        callback.apiTarget=apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI,false)
                .fileActivateSharing(XLinks.getInstance().endpointAPI, requestBody).enqueue(callback);
    }

    public static WRequest<ReqData> getRequest()
    {
        final WRequest<ReqData> request=new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        request.body.data=new ReqData();
        return request;
    }
}
