/*
 * Sends document.file.moveToTrash. getRequest prepares the credentialed request with an empty
 * ReqData, and enqueue dispatches it after the access check. The response has an overall success
 * flag and a files list, with a success flag, error code, error text and file_id for each entry.
 */
package com.teltanor.wimi.models.api.document;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

import java.util.ArrayList;

public class FileMoveToTrash
{
    static final String apiTarget = "document.file.moveToTrash";

    /**
     * No fields, so nothing beyond the request wrapper names the files.
     */
    public static class ReqData { }

    /**
     * The list uses boxed fields throughout, so any per-file value can be null and needs a check
     * before unboxing.
     */
    public static class ResData
    {
        public static class Files {
            public Integer error; public String  error_str; public Integer file_id; public Boolean success;
        }
        public ArrayList<Files> files; public Boolean success;
    }

    public MutableLiveData<Boolean> requestPending = null;

    public void enqueue(WRequest<ReqData> requestBody, WApiCallback<ResData> callback)
    {
        if(ApiUtil.logAndCheckAccess(apiTarget)) { callback.onFailure(null,null); return; }

        // Both assignments come before the send so the callback has them whenever it is called.
        callback.requestPending=requestPending;
        callback.apiTarget=apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI,false)
                .fileMoveToTrash(XLinks.getInstance().endpointAPI, requestBody).enqueue(callback);
    }

    public static WRequest<ReqData> getRequest()
    {
        final WRequest<ReqData> request=new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        request.body.data=new ReqData();
        return request;
    }
}
