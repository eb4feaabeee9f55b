package com.teltanor.wimi.models.api;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.data.wapi.models.BaseError;
import com.teltanor.wimi.core.data.wapi.models.BaseHeader;
import com.teltanor.wimi.util.AppLog;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sorts the answer of a call: an answer whose body holds an error goes to onRequestFailure, an
 * HTTP or transport failure to onFailure, anything else to onRequestSuccess with body.data.
 * requestPending and apiTarget are set by the wrapper just before the call is sent; requestPending
 * (when given) is set to false once the call has ended.
 */
public abstract class WApiCallback<T> implements Callback<WResponse<T>> {

    public MutableLiveData<Boolean> requestPending;
    public String apiTarget;

    public WApiCallback() {
    }

    public abstract void onRequestSuccess(BaseHeader header, T data);

    /**
     * The server answered with an error. Only logged unless overridden.
     */
    public void onRequestFailure(BaseError error) {
        AppLog.e(AppLog.LOG_API, apiTarget + " failed: "
                + (error != null ? error.getDetail_id() + " " + error.getDetail_str() : "no detail"));
    }

    @Override
    public void onResponse(Call<WResponse<T>> call, Response<WResponse<T>> response) {
        endPending();
        WResponse<T> answer = response.body();
        if (!response.isSuccessful() || answer == null || answer.body == null) {
            onFailure(call, new IOException("HTTP " + response.code() + " without a usable body"));
            return;
        }
        if (answer.body.error != null) {
            onRequestFailure(answer.body.error);
            return;
        }
        onRequestSuccess(answer.header, answer.body.data);
    }

    /**
     * Also called with (null, null) by the wrappers when a call is not sent.
     */
    @Override
    public void onFailure(Call<WResponse<T>> call, Throwable t) {
        endPending();
        AppLog.e(AppLog.LOG_API, apiTarget + " failed: " + (t != null ? t.getMessage() : "not sent"));
    }

    private void endPending() {
        if (requestPending != null) {
            requestPending.postValue(false);
        }
    }
}
