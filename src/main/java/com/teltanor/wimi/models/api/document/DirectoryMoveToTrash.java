/*
 * Sends document.directory.moveToTrash. getRequest builds a credentialed request with an empty
 * ReqData, and enqueue dispatches it once the access check passes. The response reports an overall
 * success plus a list of Directory entries, each with its own id, success flag and error details.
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

public class DirectoryMoveToTrash
{
    static final String apiTarget = "document.directory.moveToTrash";

    /**
     * Declares no fields, so nothing beyond the request wrapper identifies the directories.
     */
    public static class ReqData { }

    /**
     * Besides the top-level success, dirs holds entries that each have a dir_id, their own success
     * and an error code with its text. A result can therefore be checked directory by directory
     * even when the overall flag is false.
     */
    public static class ResData
    {
        public static class Directory {
            public Integer dir_id; public Integer error; public String  error_str; public Boolean success;
        }
        public ArrayList<Directory> dirs; public Boolean success;
    }

    public MutableLiveData<Boolean> requestPending = null;

    public void enqueue(WRequest<ReqData> requestBody, WApiCallback<ResData> callback)
    {
        // Skipping the send on a true check also skips priming the callback, so its requestPending
        // and apiTarget stay unset in that case.
        if(ApiUtil.logAndCheckAccess(apiTarget)) { callback.onFailure(null,null); return; }

        callback.requestPending=requestPending;
        callback.apiTarget=apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI,false)
                .directoryMoveToTrash(XLinks.getInstance().endpointAPI, requestBody).enqueue(callback);
    }

    public static WRequest<ReqData> getRequest()
    {
        final WRequest<ReqData> request=new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        request.body.data=new ReqData();
        return request;
    }
}
