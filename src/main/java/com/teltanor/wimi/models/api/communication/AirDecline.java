/*
 * Sends communication.air.decline for a named room. The caller takes a request from getRequest,
 * sets room_name, and passes it to enqueue along with a callback. enqueue gives the callback its
 * pending flag and call name before dispatching, and ResData brings back a room string and a
 * success flag.
 */
package com.teltanor.wimi.models.api.communication;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class AirDecline
{
    static final String apiTarget = "communication.air.decline";

    public static class ReqData { public String room_name; }

    /**
     * Both values are read from the response: room as a string and success as a primitive, which
     * stays false when not set.
     */
    public static class ResData { public String room;public boolean success; }

    public MutableLiveData<Boolean> requestPending = null;

    public void enqueue(WRequest<ReqData> requestBody, WApiCallback<ResData> callback)
    {
        if(ApiUtil.logAndCheckAccess(apiTarget)) { callback.onFailure(null,null); return; }

        // The callback receives requestPending and apiTarget before the call is queued, so both
        // are already in place when it is invoked.
        callback.requestPending=requestPending;
        callback.apiTarget=apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI,false)
                .airDecline(XLinks.getInstance().endpointAPI, requestBody).enqueue(callback);
    }

    public static WRequest<ReqData> getRequest()
    {
        final WRequest<ReqData> request=new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        request.body.data=new ReqData();
        return request;
    }
}
