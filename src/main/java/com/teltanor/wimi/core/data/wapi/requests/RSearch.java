/*
 * Sends one search built by the caller and passes the result to a listener.
 */
package com.teltanor.wimi.core.data.wapi.requests;

import com.teltanor.wimi.core.data.wapi.models.BaseHeader;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.teltanor.wimi.models.api.WResponse;
import com.teltanor.wimi.models.api.search.Search;

import retrofit2.Call;

public class RSearch {

    public interface RSearchListener {
        void onSearchResponse(Search.ResData resData);
        void onFailure();
    }

    public static void search(Search.ReqData reqData, RSearchListener listener){
        final Search api = new Search();

        WRequest wRequest = Search.getRequest();
        // The caller's request data replaces the default body data as a whole.
        wRequest.body.data = reqData;

        api.enqueue(wRequest, new WApiCallback<Search.ResData>(){

            @Override
            public void onRequestSuccess(BaseHeader header, Search.ResData resData) {
                listener.onSearchResponse(resData);
            }

            // Only transport failures reach the listener's onFailure; onRequestFailure is not
            // overridden here, so a server error does not call the listener from this class.
            @Override
            public void onFailure(Call<WResponse<Search.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onFailure();
            }

        });
    }
}
