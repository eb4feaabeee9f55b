/*
 * Sends communication.air.join for a room given by name. A request from getRequest gets its
 * room_name set and is passed to enqueue. If the access check does not stop it, enqueue copies the
 * pending flag and call name onto the callback and dispatches the join through the REST client.
 */
package com.teltanor.wimi.models.api.communication;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class AirJoin
{
    static final String apiTarget = "communication.air.join";

    public static class ReqData { public String room_name; }

    public static class ResData { private String room;public boolean success; }

    public MutableLiveData<Boolean> requestPending = null;

    public void enqueue(WRequest<ReqData> requestBody, WApiCallback<ResData> callback)
    {
        // Returning right after onFailure keeps the callback from being primed or the request from
        // being sent.
        if(ApiUtil.logAndCheckAccess(apiTarget)) { callback.onFailure(null,null); return; }

        callback.requestPending=requestPending;
        callback.apiTarget=apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI,false)
                .airJoin(XLinks.getInstance().endpointAPI, requestBody).enqueue(callback);
    }

    public static WRequest<ReqData> getRequest()
    {
        // Pairs the call name with the credentials current at build time. The body data starts as
        // an empty ReqData.
        final WRequest<ReqData> request=new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        request.body.data=new ReqData();
        return request;
    }
}
