/*
 * Wraps the remote project-creation call. The caller fills ReqData on the WRequest from
 * getRequest, then enqueue queues it on RestClient, and ResData delivers the resulting project as
 * a Workspace.
 */
package com.teltanor.wimi.models.api.workspaces;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class ProjectCreate {
    final static String apiTarget = "main.project.create";

    public static class ResData {
        public Workspace project; /* Workspace.class */
    }
    public static class ReqData {
        public String project_name; /* str */
        public Integer category_id; /* int */
        public String info; /* str */
        public String new_category_name; /* str */
        public Boolean clone_tasks; /* bool */
        public Boolean clone_files; /* bool */
        public Boolean clone_directories; /* bool */

        /**
         * The three clone flags hold false, not null, unless the caller sets them; project_name,
         * category_id, info and new_category_name stay null.
         */
        public ReqData() {
            clone_directories = clone_files = clone_tasks = false;
        }
    }

    public MutableLiveData<Boolean> requestPending = null;

    ///////////////////////////////////////////////////////////////////////////
    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> r = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        // Each call gets a new ReqData, so the clone flags always begin false.
        r.body.data = new ReqData();
        return r;
    }

    public void enqueue(WRequest<ReqData> request, final WApiCallback<ResData> callback) {
        // A true access-check result fails the callback with nulls and skips the network.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            callback.onFailure(null, null);
            return;
        }

        // Set on the callback first so it holds them when the reply arrives.
        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .projectCreate(XLinks.getInstance().endpointAPI, request).enqueue(callback);
    }

}
