/*
 * Issues the document.sharing.activate call. getRequest builds a credentialed request whose data
 * part has no fields. enqueue then dispatches it through the REST client to the API endpoint, and
 * the callback receives a code string, a Document and a file_id.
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

public class DirectoryActivateSharing
{
    static final String apiTarget = "document.sharing.activate";

    /**
     * Has no fields, so the data part of the request body carries no values of its own.
     */
    public static class ReqData { }

    /**
     * file_id is a boxed Integer, so it can be null, unlike the primitive fields used in the
     * communication responses.
     */
    public static class ResData { public String code; public Document file; public Integer file_id; }

    public MutableLiveData<Boolean> requestPending = null;

    public void enqueue(WRequest<ReqData> requestBody, WApiCallback<ResData> callback)
    {
        if(ApiUtil.logAndCheckAccess(apiTarget)) { callback.onFailure(null,null); return; }

        // Set before dispatch so the callback can use the flag and call name when the response
        // arrives.
        callback.requestPending=requestPending;
        callback.apiTarget=apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI,false)
                .directoryActivateSharing(XLinks.getInstance().endpointAPI, requestBody).enqueue(callback);
    }

    public static WRequest<ReqData> getRequest()
    {
        final WRequest<ReqData> request=new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        request.body.data=new ReqData();
        return request;
    }
}
