/*
 * Requests document.entry.list and returns a folder's contents. getRequest prepares the
 * credentialed request, and the caller may set two optional flags in ReqData before passing it to
 * enqueue. The callback then receives the Folder itself, its sub-folders in dirs and its documents
 * in files.
 */
package com.teltanor.wimi.models.api.document;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.documents.Document;
import com.teltanor.wimi.core.data.wapi.models.documents.Folder;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

import java.util.ArrayList;

public class DocumentEntryList
{
    static final String apiTarget = "document.entry.list";

    /**
     * Both flags are boxed Booleans that stay null unless set, so leaving one unset is different
     * from setting it to false.
     */
    public static class ReqData { public Boolean no_comment_count; public Boolean process_thumbnail; }

    /**
     * The dirs and files lists are typed as Folder and Document, the same model types that other
     * document calls return.
     */
    public static class ResData { public Folder folder; public ArrayList<Folder> dirs; public ArrayList<Document> files; }

    public MutableLiveData<Boolean> requestPending = null;

    public void enqueue(WRequest<ReqData> requestBody, WApiCallback<ResData> callback)
    {
        if(ApiUtil.logAndCheckAccess(apiTarget)) { callback.onFailure(null,null); return; }

        callback.requestPending=requestPending;
        callback.apiTarget=apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI,false)
                .documentEntryList(XLinks.getInstance().endpointAPI, requestBody).enqueue(callback);
    }

    public static WRequest<ReqData> getRequest()
    {
        // Credentials are captured at build time, so a listing request reused after a change of
        // account keeps the earlier credentials.
        final WRequest<ReqData> request=new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        request.body.data=new ReqData();
        return request;
    }
}
