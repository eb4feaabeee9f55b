/*
 * Sends a search request to the main API endpoint and defines the shapes of the request and the
 * response. A caller gets a prepared request from getRequest, fills its ReqData, and passes it
 * with a callback to enqueue on an instance whose requestPending it may have set. enqueue either
 * fails the callback at once or hands the request to the REST client. The reply arrives as
 * ResData, grouped by kind of result: messages, documents, links, tasks and calendar.
 */
package com.teltanor.wimi.models.api.search;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.search.SearchModel;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

import java.util.ArrayList;

public class Search {

    /**
     * Identifies the operation; it is given to WRequest, to the pre-send check and to the
     * callback.
     */
    static final String apiTarget = "main.search.search";
    public MutableLiveData<Boolean> requestPending = null;

    public static WRequest<ReqData> getRequest(){
        WRequest<ReqData> req = new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        req.body.data = new ReqData();
        return req;
    }

    public void enqueue(WRequest<ReqData> req, WApiCallback<ResData> callback) {

        // When this check returns true, nothing is sent and the callback's onFailure runs at once
        // on the calling thread with two null arguments.
        if (ApiUtil.logAndCheckAccess(apiTarget)){
            callback.onFailure(null, null);
            return;
        }

        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .search(XLinks.getInstance().endpointAPI, req)
                .enqueue(callback);
    }

    public static class ReqData {
        public String query;
        public String module;
        /**
         * Created eagerly, so filter fields can be set without a null check, whereas
         * tag_label_list starts out null.
         */
        public ExtraFilters extra_filters = new ExtraFilters();
        public ArrayList<String> tag_label_list;

        public static class ExtraFilters {
            public String date_start;
            public String date_end;
            public String user_id;
            public ArrayList<Integer> project_id;
        }

    }

    public static class ResData {
        public Results results;

        public static class Results {
            public DataWrapper messages;
            public DataWrapper documents;
            public DataWrapper links;
            public DataWrapper tasks;
            public DataWrapper calendar;

            public static class DataWrapper {
                public String type;
                public Integer count;
                public ArrayList<SearchModel> results;
            }

        }

    }
}
