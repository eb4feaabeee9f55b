/*
 * Sends the communication.air.addRoomForAccount call. getRequest returns a request with the
 * current credentials and an empty ReqData whose room_name the caller fills in. enqueue then sends
 * it to the API endpoint, and the callback receives a single success flag.
 */
package com.teltanor.wimi.models.api.communication;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class AirAddRoomForAccount
{
    static final String apiTarget = "communication.air.addRoomForAccount";

    /**
     * room_name starts null and getRequest does not set it, so the caller must fill it in between
     * getRequest and enqueue.
     */
    public static class ReqData { public String room_name; }

    public static class ResData { public boolean success; }

    public MutableLiveData<Boolean> requestPending = null;

    public void enqueue(WRequest<ReqData> requestBody, WApiCallback<ResData> callback)
    {
        // A true result from the access check ends the call here with onFailure(null, null), and
        // nothing is sent.
        if(ApiUtil.logAndCheckAccess(apiTarget)) { callback.onFailure(null,null); return; }

        callback.requestPending=requestPending;
        callback.apiTarget=apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI,false)
                .airAddRoomForAccount(XLinks.getInstance().endpointAPI, requestBody).enqueue(callback);
    }

    public static WRequest<ReqData> getRequest()
    {
        final WRequest<ReqData> request=new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        request.body.data=new ReqData();
        return request;
    }
}
