/*
 * Wraps the comment.comment.getUserCommentedItems call. getRequest builds a request stamped with
 * this call name and the current credentials, and enqueue sends it through the REST client to the
 * API endpoint. The callback then receives a ResData holding the list of WApiCommentedItem
 * entries.
 */
package com.teltanor.wimi.models.api.comment;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.comments.WApiCommentedItem;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

import java.util.ArrayList;

public class GetUserCommentedItems
{
    /**
     * Name of the remote call. getRequest writes it into each request and enqueue hands it to the
     * callback, so both sides always use the same value.
     */
    static final String apiTarget = "comment.comment.getUserCommentedItems";

    public static class ReqData {}

    public static class ResData { public ArrayList<WApiCommentedItem> items; }

    /**
     * Stays null unless the caller assigns it before enqueue, which copies only the current
     * reference into the callback.
     */
    public MutableLiveData<Boolean> requestPending = null;

    public void enqueue(WRequest<ReqData> requestBody, WApiCallback<ResData> callback)
    {
        // When the check returns true, no request is built and the callback gets onFailure with
        // two nulls, so failure handlers must accept a null call and a null error.
        if(ApiUtil.logAndCheckAccess(apiTarget)) { callback.onFailure(null,null); return; }

        callback.requestPending=requestPending;
        callback.apiTarget=apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI,false)
                .getUserCommentedItems(XLinks.getInstance().endpointAPI, requestBody).enqueue(callback);
    }

    public static WRequest<ReqData> getRequest()
    {
        // The credentials are read once, here, so a request built before the account changes still
        // carries the old ones.
        final WRequest<ReqData> request=new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        request.body.data=new ReqData();
        return request;
    }
}
