/*
 * Wraps main-API calls: account lookup, session loading, push-token registration, user status and
 * group membership changes. sessionLoad does the most work. It saves the credentials as current,
 * asks for a full session snapshot, then rebuilds SessionData from a reset state. That rebuild
 * covers cleaned users, id-keyed user and workspace maps, workspace categories, the chosen current
 * workspace, and per-workspace channel, user and group maps, after which chats are refreshed and
 * the listener is called. The Firebase helpers fetch the messaging token asynchronously and hand
 * it to the register or unregister request; a successful registration tags crash reports with the
 * current credentials.
 */
package com.teltanor.wimi.core.data.wapi.requests;

import android.content.Context;

import com.teltanor.wimi.ChatRepository;
import com.teltanor.wimi.MainApplication;
import com.teltanor.wimi.R;
import com.teltanor.wimi.WimiSocketHandler;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.BaseError;
import com.teltanor.wimi.core.data.wapi.models.BaseHeader;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.data.wapi.models.workspaces.WorkspaceCategory;
import com.teltanor.wimi.models.MemberModel;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.teltanor.wimi.models.api.WResponse;
import com.teltanor.wimi.models.api.main.AccountGetExternalInfo;
import com.teltanor.wimi.models.api.main.GroupBatchAddMembers;
import com.teltanor.wimi.models.api.main.GroupRemoveMember;
import com.teltanor.wimi.models.api.main.SessionLoad;
import com.teltanor.wimi.models.api.main.UserRegisterFirebaseToken;
import com.teltanor.wimi.models.api.main.UserSetStatus;
import com.teltanor.wimi.models.api.main.UserUnregisterFirebaseToken;
import com.teltanor.wimi.models.group.GroupModel;
import com.teltanor.wimi.util.AppLog;
import com.teltanor.wimi.util.Config;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

import retrofit2.Call;

public class RMain {


    public interface GetAccountExternalInfoListener {
        void onGetAccountExternalInfoResponse(AccountGetExternalInfo.ResData resData);
        void onGetAccountExternalInfoError(BaseError error);
    }

    /**
     * Looks up an account by its name without sending stored credentials. A server error goes to
     * the error method, but a transport failure arrives at the response method with null, so
     * listeners must accept a null resData.
     */
    public static void getAccountExternalInfo(Credentials cred, GetAccountExternalInfoListener listener) {

        final AccountGetExternalInfo api = new AccountGetExternalInfo();
        WRequest wRequest = AccountGetExternalInfo.getRequestNoCredentials();
        wRequest.header.identification
                .setAccount_name(cred.getWimi());

        api.enqueue(cred,wRequest, new WApiCallback<AccountGetExternalInfo.ResData>() {

            @Override
            public void onRequestSuccess(BaseHeader header, AccountGetExternalInfo.ResData resData) {
                listener.onGetAccountExternalInfoResponse(resData);
            }

            @Override
            public void onFailure(Call<WResponse<AccountGetExternalInfo.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                // null here means no answer was received at all.
                listener.onGetAccountExternalInfoResponse(null);
            }

            @Override
            public void onRequestFailure(BaseError error) {
                listener.onGetAccountExternalInfoError(error);
            }
        });
    }

    public interface RMainListener {
        void onSuccess(SessionLoad.ResData resData);
        void onFailure(int detailId);
    }

    /**
     * Marks the credentials as used and current, loads the session, and rebuilds all session state
     * from the answer before calling onSuccess.
     */
    public static void sessionLoad(final Credentials cred, RMainListener listener){

        // The credentials are stored and made current before the request, because the success
        // callback reads getCurrentCredentials to find the current user and to save the chosen
        // workspace.
        cred.lastUsed = System.currentTimeMillis();

        CredentialStore.getInstance()
                .updateOrInsertAccount(cred)
                .setCurrentCredentials();

        final SessionLoad api = new SessionLoad();
        WRequest wRequest = SessionLoad.getRequest();
        wRequest.header.identification
                .setAccount_name(cred.getWimi());
        ((SessionLoad.ReqData) wRequest.body.data).projects_auth = true;
        ((SessionLoad.ReqData) wRequest.body.data).projects_stats = true;
        ((SessionLoad.ReqData) wRequest.body.data).projects_tasks_stats = true;
        ((SessionLoad.ReqData) wRequest.body.data).projects_users = true;
        ((SessionLoad.ReqData) wRequest.body.data).all_account_projects = true;
        ((SessionLoad.ReqData) wRequest.body.data).tags = true;
        ((SessionLoad.ReqData) wRequest.body.data).users_deleted = true;
        ((SessionLoad.ReqData) wRequest.body.data).users_trashed = true;

        api.enqueue(wRequest, new WApiCallback<SessionLoad.ResData>() {

            @Override
            public void onRequestSuccess(BaseHeader header, SessionLoad.ResData resData) {
                // Null entries are dropped and missing names are filled in, so later code can read
                // both names of every listed user.
                ArrayList<User> usersFiltered = new ArrayList<>();
                Context ctx = MainApplication.getAppContext();
                for(User user : resData.users){
                    if(user == null)
                        continue;

                    // When both names are missing, two localized strings are used; when only one
                    // is missing, it becomes "-". For example, first "Ann" with last null ends as
                    // "Ann" and "-".
                    if(user.getFirst_name() == null && user.getLast_name() == null) {
                        user.setFirst_name(ctx.getResources().getString(R.string.not));
                        user.setLast_name(ctx.getResources().getString(R.string.available));
                    }
                    if(user.getFirst_name() == null)
                        user.setFirst_name("-");
                    if(user.getLast_name() == null)
                        user.setLast_name("-");
                    usersFiltered.add(user);
                }

                // The filtered list replaces the response's list, so the listener and the loops
                // below never see null entries.
                resData.users = usersFiltered;
                // All earlier session state is discarded before it is filled again, and the socket
                // handler is created for the new session.
                SessionData.resetInstance();
                SessionData sessionData = SessionData.getInstance();
                WimiSocketHandler.create();

                sessionData.setCurrentUsers(usersFiltered);

                // The current user is the one whose id equals the stored userID; if none matches,
                // setCurrentUser is not called here.
                for (User user : usersFiltered) {
                    Integer currentUserId = CredentialStore.getInstance().getCurrentCredentials().userID;
                    if (user.user_id.equals(currentUserId)) {
                        sessionData.setCurrentUser(user);
                    }
                }

                // Keyed by user id in sorted order; if two users share an id, the later one is
                // kept.
                TreeMap<Integer, User> userListTree = new TreeMap<>();
                for(User user: usersFiltered){
                    userListTree.put(user.getId(), user);
                }
                sessionData.setWimiUsersListMap(userListTree);

                // Workspaces are set only when the response has a list.
                if (resData.projects != null)
                    sessionData.setCurrentWorkspaces(resData.projects);
                sessionData.setCurrentAccount(resData.account);
                sessionData.setCurrentTags(resData.tags);

                if ( sessionData.getCurrentWorkspaces() ==  null ) {
                    AppLog.e(AppLog.LOG_API, "cannot get workspaces!");
                    sessionData.setCurrentWorkspace(null);
                }

                // A fresh map from project id to workspace, built from the workspaces just set.
                sessionData.setWimiWorkspaceListMap(new TreeMap<Integer, Workspace>());

                for(Workspace workspace:sessionData.getCurrentWorkspaces()){
                    sessionData.getWimiWorkspaceListMap().put(workspace.getProject_id(), workspace);
                }

                // Categories keep their first-seen order and appear once each. For workspaces in
                // categories 5, 3, 5 the list is [5, 3].
                ArrayList<WorkspaceCategory> allCategories = new ArrayList<>();

                ArrayList<Workspace> currentWorkspaces = sessionData.getCurrentWorkspaces();
                if (sessionData.getCurrentWorkspaces() != null && currentWorkspaces.size() > 0) {
                    Set<Integer> doneCategories = new HashSet<>();
                    WorkspaceCategory newCat;

                    for (Workspace wp : currentWorkspaces) {
                        if (!doneCategories.contains(wp.getCategory_id())) {
                            newCat = new WorkspaceCategory(wp.getCategory_id(), wp.getCategory_name());
                            allCategories.add(newCat);
                            doneCategories.add(newCat.getCategory_id());
                        }
                    }

                    // The workspace whose id equals the account's last used one becomes current;
                    // only the first match is taken.
                    boolean isWorkspaceFound = false;
                    for (Workspace wp : currentWorkspaces) {
                        if (!isWorkspaceFound
                                && wp.getProject_id().equals(cred.getLastWorkspaceUsed())) {
                            sessionData.setCurrentWorkspace(wp);
                            sessionData.setCurrentWorkspaceId(wp.getProject_id());
                            isWorkspaceFound = true;
                        }
                    }

                    // With no match, the first category came from the first workspace, so this
                    // loop picks that first workspace, makes it current and saves it as the last
                    // used one on the stored credentials.
                    if( !isWorkspaceFound ) {
                        for (Workspace wsp : currentWorkspaces) {
                            if (wsp.getCategory_id().equals(allCategories.get(0).getCategory_id())) {
                                AppLog.i(AppLog.LOG_ACCOUNTS,
                                        "Didn't found a last workspace used so we are using the first one from the first category");
                                sessionData.setCurrentWorkspace(wsp);
                                sessionData.setCurrentWorkspaceId(wsp.getProject_id());

                                CredentialStore credentialStore = CredentialStore.getInstance();
                                credentialStore.getCurrentCredentials().setLastWorkspaceUsed(wsp.getProject_id());
                                credentialStore.updateOrInsertAccount(credentialStore.getCurrentCredentials());

                                break;
                            }
                        }
                    }
                }
                // Set even when empty, so the categories always reflect this load.
                sessionData.setCurrentWorkspacesCategories(allCategories);

                // The per-workspace group, channel and user maps start empty and are filled below.
                sessionData.setCurrentGroupList(resData.user_groups);
                sessionData.setGroupListByWorkspace(new TreeMap<Integer, ArrayList<GroupModel>>());

                sessionData.setProjectChannelIdList(new TreeMap<Integer, Integer>());

                sessionData.setWorkspaceUsersListMap(new TreeMap<Integer, ArrayList<User>>());

                // For each workspace, its chat id, its member users and its groups are recorded
                // under its project id.
                if (resData.projects != null)
                for(Workspace wp : resData.projects){
                    sessionData.getProjectChannelIdList().put(wp.getProject_id(), wp.getChat_id());
                    ArrayList<User> workspaceUsersList = new ArrayList<>();

                    // Users keep the order of the filtered user list. A user is added once per
                    // matching id, so a repeated id in the workspace list adds that user twice.
                    for(User user : resData.users){
                        for(Integer id: wp.getUser_id_list()){
                            if(id.equals(user.user_id))
                                workspaceUsersList.add(user);
                        }
                    }
                    sessionData.getWorkspaceUsersListMap().put(wp.getProject_id(), workspaceUsersList);

                    ArrayList<GroupModel> workspaceGroupList = new ArrayList<>();
                    // Every workspace gets an entry, empty when it has no group; the group id list
                    // must be non-null.
                    if(wp.getMember_id_list().getUser_group_id_list().size() > 0) {
                        // Groups keep the order of the session's group list, and only those whose
                        // id is in the workspace's group id list are kept.
                        for (GroupModel group : sessionData.getCurrentGroupList()) {
                            if (wp.getMember_id_list().getUser_group_id_list().contains(group.getUser_group_id()))
                                workspaceGroupList.add(group);
                        }
                    }
                    sessionData.getGroupListByWorkspace().put(wp.getProject_id(), workspaceGroupList);
                }

                // Sets the global reload flag and refreshes the chat list only after the session
                // is rebuilt, then notifies the listener.
                Config.reloadProjects = true;
                ChatRepository mChatRepository = new ChatRepository(MainApplication.getApplication());
                mChatRepository.refreshChatList();

                listener.onSuccess(resData);
            }

            @Override
            public void onFailure(Call<WResponse<SessionLoad.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                // Both a transport failure and a server refusal report 0, so the server's detail
                // id is not passed on here.
                listener.onFailure(0);
            }

            @Override
            public void onRequestFailure(BaseError error) {
                listener.onFailure(0);
            }

        });
    }

    /**
     * The token arrives asynchronously; if fetching fails, the error is logged and nothing is
     * registered.
     */
    public static void getTokenAndRegisterFirebaseRequest(){
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete( Task<String> task) {
                if (!task.isSuccessful()) {
                    AppLog.e(AppLog.LOG_ANALYTICS, "Fetching FCM registration token failed", String.valueOf(task.getException()));
                    return;
                }
                // Get new FCM registration token
                String token = task.getResult();
                registerFirebaseRequest(token);
            }
        });
    }

    /**
     * Same flow as registration, but a failed fetch is logged at debug level and nothing is
     * unregistered.
     */
    public static void getTokenAndUnregisterFirebaseRequest(){
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete( Task<String> task) {
                if (!task.isSuccessful()) {
                    AppLog.d(AppLog.LOG_ANALYTICS, "Fetching FCM registration token failed", String.valueOf(task.getException()));
                    return;
                }
                // Get new FCM registration token
                String token = task.getResult();
                unregisterFirebaseRequest(token);
            }
        });
    }

    /**
     * On success, the current credentials' account, name and user id are attached to crash
     * reports, with the user id also set as the crash user.
     */
    public static void registerFirebaseRequest(String token){
        final UserRegisterFirebaseToken api = new UserRegisterFirebaseToken();
        WRequest wRequest = UserRegisterFirebaseToken.getRequest();

        ((UserRegisterFirebaseToken.ReqData) wRequest.body.data).token = token;

        api.enqueue(wRequest, new WApiCallback<UserRegisterFirebaseToken.ResData>() {

            @Override
            public void onRequestSuccess(BaseHeader header, UserRegisterFirebaseToken.ResData data) {
                Credentials currentCredentials = CredentialStore.getInstance().getCurrentCredentials();
                FirebaseCrashlytics.getInstance().setCustomKey("account", currentCredentials.wimi);
                FirebaseCrashlytics.getInstance().setCustomKey("userName", currentCredentials.name);
                FirebaseCrashlytics.getInstance().setCustomKey("userId", currentCredentials.userID.intValue());
                FirebaseCrashlytics.getInstance().setUserId(String.valueOf(currentCredentials.userID));
            }
        });
    }

    /**
     * The response is not read; only the request matters.
     */
    public static void unregisterFirebaseRequest(String token){
        final UserUnregisterFirebaseToken api = new UserUnregisterFirebaseToken();
        WRequest wRequest = UserUnregisterFirebaseToken.getRequest();

        ((UserUnregisterFirebaseToken.ReqData) wRequest.body.data).token = token;

        api.enqueue(wRequest, new WApiCallback<UserUnregisterFirebaseToken.ResData>() {

            @Override
            public void onRequestSuccess(BaseHeader header, UserUnregisterFirebaseToken.ResData data) {

            }
        });
    }

    /**
     * Sends the given status string unchanged and does not read the response.
     */
    public static void setUserStatus(String status){
        final UserSetStatus api = new UserSetStatus();
        WRequest wRequest = UserSetStatus.getRequest();

        ((UserSetStatus.ReqData) wRequest.body.data).status = status;

        api.enqueue(wRequest, new WApiCallback<UserSetStatus.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, UserSetStatus.ResData resData) {

            }
        });
    }

    public interface MainGroupBatchAddMembersListener {
        void onGroupBatchAddMembers(GroupBatchAddMembers.ResData resData);
        void onFailure();
    }

    /**
     * A transport failure and a refused change (a BaseError) both call onFailure.
     */
    public static void batchAddMembers(ArrayList<MemberModel> group_member_list, int user_group_id, MainGroupBatchAddMembersListener listener){
        final GroupBatchAddMembers api = new GroupBatchAddMembers();
        WRequest wRequest = GroupBatchAddMembers.getRequest();
        // The group is named in the header identification, and the members go in the body.
        wRequest.header.identification.setUser_group_id(user_group_id);
        ((GroupBatchAddMembers.ReqData) wRequest.body.data).group_member_list = group_member_list;

        api.enqueue(wRequest, new WApiCallback<GroupBatchAddMembers.ResData>() {

            @Override
            public void onRequestSuccess(BaseHeader header, GroupBatchAddMembers.ResData resData) {
                listener.onGroupBatchAddMembers(resData);
            }

            @Override
            public void onRequestFailure(BaseError error) {
                // The base handling runs first, then the listener is told.
                super.onRequestFailure(error);
                listener.onFailure();
            }

            @Override
            public void onFailure(Call<WResponse<GroupBatchAddMembers.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onFailure();
            }

        });
    }


    public interface MainGroupRemoveMemberListener {
        void onGroupRemoveMember(GroupRemoveMember.ResData resData);
        void onFailure();
    }

    /**
     * A transport failure and a refused change (a BaseError) both call onFailure.
     */
    public static void removeMember(MemberModel group_member, int user_group_id, MainGroupRemoveMemberListener listener){
        final GroupRemoveMember api = new GroupRemoveMember();
        WRequest wRequest = GroupRemoveMember.getRequest();
        // The group is named in the header identification, and the single member goes in the body.
        wRequest.header.identification.setUser_group_id(user_group_id);
        ((GroupRemoveMember.ReqData) wRequest.body.data).group_member = group_member;

        api.enqueue(wRequest, new WApiCallback<GroupRemoveMember.ResData>() {

            @Override
            public void onRequestSuccess(BaseHeader header, GroupRemoveMember.ResData resData) {
                listener.onGroupRemoveMember(resData);
            }

            @Override
            public void onRequestFailure(BaseError error) {
                // The base handling runs first, then the listener is told.
                super.onRequestFailure(error);
                listener.onFailure();
            }

            @Override
            public void onFailure(Call<WResponse<GroupRemoveMember.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                listener.onFailure();
            }

        });
    }

}
