/*
 * Sends communication.air.invite for the room named in ReqData. getRequest prepares a credentialed
 * request and the caller fills in room_name. enqueue runs the access check, primes the callback
 * and dispatches the call, and the callback gets back the room string and a success flag.
 */
package com.teltanor.wimi.models.api.communication;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class AirInvite
{
    static final String apiTarget = "communication.air.invite";

    public static class ReqData { public String room_name; }

    public static class ResData { public String room;public boolean success; }

    /**
     * Null by default. Assign a LiveData before enqueue if the callback should receive one,
     * because a later assignment is not seen by a callback that has already been primed.
     */
    public MutableLiveData<Boolean> requestPending = null;

    public void enqueue(WRequest<ReqData> requestBody, WApiCallback<ResData> callback)
    {
        if(ApiUtil.logAndCheckAccess(apiTarget)) { callback.onFailure(null,null); return; }

        callback.requestPending=requestPending;
        callback.apiTarget=apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI,false)
                .airInvite(XLinks.getInstance().endpointAPI, requestBody).enqueue(callback);
    }

    /**
     * Static, so no instance is needed to build a request. The ReqData it attaches is empty, so
     * room_name must be set afterwards.
     */
    public static WRequest<ReqData> getRequest()
    {
        final WRequest<ReqData> request=new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        request.body.data=new ReqData();
        return request;
    }
}
