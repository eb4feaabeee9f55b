/*
 * Loads the session data set in one main API call: the account, users, workspaces in the field
 * projects, workspace categories, other accounts, tags and user groups. getRequest captures the
 * current credentials and an empty ReqData whose option flags the caller sets before enqueue.
 * enqueue attaches this object's requestPending holder and the target name to the callback and
 * sends the request.
 */
package com.teltanor.wimi.models.api.main;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.account.Account;
import com.teltanor.wimi.core.data.wapi.models.account.AccountOther;
import com.teltanor.wimi.core.data.wapi.models.tags.TagBase;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.data.wapi.models.workspaces.WorkspaceCategory;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.teltanor.wimi.models.group.GroupModel;

import java.util.ArrayList;

public class SessionLoad {
    static final String apiTarget = "main.session.load";
    public MutableLiveData<Boolean> requestPending = null;

    public SessionLoad(){};

    public static class ResData {
        public Account account;
        public ArrayList<User> users;
        public ArrayList<Workspace> projects;
        public ArrayList<WorkspaceCategory> categories;
        public ArrayList<AccountOther> accounts;
        public ArrayList<TagBase> tags;
        public ArrayList<GroupModel> user_groups;

        public ResData(){}
    }

    public static class ReqData {
        /**
         * Each flag is a boxed Boolean that starts null, so an option left unset stays null rather
         * than false.
         */
        public Boolean tags,
                users_deleted,
                users_trashed,
                projects_users,
                projects_tasks_stats,
                projects_stats,
                projects_auth,
                all_account_projects,
                get_channels;

        public ReqData() {}
    }

    public static WRequest<ReqData> getRequest(){
        WRequest<ReqData> oRequest = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        oRequest.body.data = new ReqData();
        return oRequest;
    }


    public void enqueue(WRequest<ReqData> oRequest, WApiCallback<ResData> oCallback) {
        // A true result stops the load: onFailure is called with two nulls and nothing is sent.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            oCallback.onFailure(null, null);
            return;
        }
        oCallback.requestPending = this.requestPending;
        oCallback.apiTarget = apiTarget;
        XLinks oLinks = XLinks.getInstance();
        // Like AccountGetExternalInfo, and unlike the other calls here, this passes true as the
        // client's second argument.
        RestClient.getClient(oLinks.endpointAPI, true).sessionLoad(oLinks.endpointAPI, oRequest).enqueue(oCallback);
    }
}
