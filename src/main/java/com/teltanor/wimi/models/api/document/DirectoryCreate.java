/*
 * Sends document.directory.create with a folder name. The caller fills ReqData.name on a request
 * from getRequest and then calls enqueue. After the access check, the request goes to the API
 * endpoint, and ResData returns the resulting Folder and a parent_id.
 */
package com.teltanor.wimi.models.api.document;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.documents.Folder;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class DirectoryCreate
{
    static final String apiTarget = "document.directory.create";

    /**
     * name is null until the caller sets it, because getRequest leaves it untouched.
     */
    public static class ReqData { public String name; }

    /**
     * parent_id is a boxed Integer and can be null, so unboxing it without a check can throw.
     */
    public static class ResData { public Folder directory; public Integer parent_id; }

    public MutableLiveData<Boolean> requestPending = null;

    public void enqueue(WRequest<ReqData> requestBody, WApiCallback<ResData> callback)
    {
        if(ApiUtil.logAndCheckAccess(apiTarget)) { callback.onFailure(null,null); return; }

        callback.requestPending=requestPending;
        callback.apiTarget=apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI,false)
                .directoryCreate(XLinks.getInstance().endpointAPI, requestBody).enqueue(callback);
    }

    /**
     * Each call builds a fresh request and ReqData, so requests are not shared between calls.
     */
    public static WRequest<ReqData> getRequest()
    {
        final WRequest<ReqData> request=new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        request.body.data=new ReqData();
        return request;
    }
}
