/*
 * Wraps five workspace (project) membership calls: setting the access rights of a user or of a
 * user group, removing users or user groups, and handing one user's place to another. Each static
 * method takes a request template from its request class, puts the workspace id and the target ids
 * into the header identification, fills the body where needed, and enqueues the call on a new
 * request instance. The result arrives through a listener interface declared next to the method. A
 * failure reaches the listener as a null result passed to the same response method.
 */
package com.teltanor.wimi.core.data.wapi.requests;

import com.teltanor.wimi.core.data.wapi.models.BaseHeader;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.models.AuthModel;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.teltanor.wimi.models.api.WResponse;
import com.teltanor.wimi.models.api.workspaces.ProjectRemoveUserGroups;
import com.teltanor.wimi.models.api.workspaces.ProjectRemoveUsers;
import com.teltanor.wimi.models.api.workspaces.ProjectReplaceUser;
import com.teltanor.wimi.models.api.workspaces.ProjectSetUserAuth;
import com.teltanor.wimi.models.api.workspaces.ProjectSetUserGroupAuth;
import com.teltanor.wimi.models.group.GroupModel;

import java.util.ArrayList;

import retrofit2.Call;

public class RWorkspace {


    /**
     * Copies the six permission areas from authModel into the request body, targeting one user in
     * one workspace, then reports the server's answer to the listener.
     */
    public static void setUserAuth(User user, int workspaceId, AuthModel authModel, final WorkspaceSetUserAuthListener listener){

        ProjectSetUserAuth request = new ProjectSetUserAuth();

        // The template comes from the static getRequest, while the instance created above is the
        // one that sends it, so both steps are needed.
        WRequest wRequest = ProjectSetUserAuth.getRequest();
        // The identification setters chain, so the workspace id and the target user id land on the
        // same identification object.
        wRequest.header.identification.setProject_id(workspaceId).setTarget_user_id(user.getId());

        ((ProjectSetUserAuth.ReqData) wRequest.body.data).calendar = authModel.getCalendar();
        ((ProjectSetUserAuth.ReqData) wRequest.body.data).channel = authModel.getChannel();
        ((ProjectSetUserAuth.ReqData) wRequest.body.data).documents = authModel.getDocuments();
        ((ProjectSetUserAuth.ReqData) wRequest.body.data).meetings = authModel.getMeetings();
        ((ProjectSetUserAuth.ReqData) wRequest.body.data).reporting = authModel.getReporting();
        ((ProjectSetUserAuth.ReqData) wRequest.body.data).tasks = authModel.getTasks();

        // The callback bridges the network result to the listener: success forwards the parsed
        // data, failure forwards null.
        request.enqueue(wRequest, new WApiCallback<ProjectSetUserAuth.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ProjectSetUserAuth.ResData resData) {
                listener.onWorkspaceUserAuthResponse(resData);
            }

            // The base callback's own failure handling runs first, and only then is a non-null
            // listener told, with null standing for "no result".
            @Override
            public void onFailure(Call<WResponse<ProjectSetUserAuth.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                if (listener != null){
                    listener.onWorkspaceUserAuthResponse(null);
                }

            }
        });
    }

    /**
     * Callers get both success and failure through onWorkspaceUserAuthResponse, where a null
     * argument means the call failed.
     */
    public interface WorkspaceSetUserAuthListener{
        void onWorkspaceUserAuthResponse(ProjectSetUserAuth.ResData resData);
        void onFailure(Integer workspaceId);
    }

    /**
     * Same flow as setUserAuth, but the rights apply to a user group, picked by its group id,
     * instead of a single user.
     */
    public static void setUserGroupAuth(GroupModel groupModel, int workspaceId, AuthModel authModel, final WorkspaceSetUserGroupAuthListener listener){

        ProjectSetUserGroupAuth request = new ProjectSetUserGroupAuth();

        WRequest wRequest = ProjectSetUserGroupAuth.getRequest();
        // The group is identified by getUser_group_id, not by a user id, so the server applies the
        // six rights to the whole group.
        wRequest.header.identification.setProject_id(workspaceId).setUser_group_id(groupModel.getUser_group_id());


        ((ProjectSetUserGroupAuth.ReqData) wRequest.body.data).calendar = authModel.getCalendar();
        ((ProjectSetUserGroupAuth.ReqData) wRequest.body.data).channel = authModel.getChannel();
        ((ProjectSetUserGroupAuth.ReqData) wRequest.body.data).documents = authModel.getDocuments();
        ((ProjectSetUserGroupAuth.ReqData) wRequest.body.data).meetings = authModel.getMeetings();
        ((ProjectSetUserGroupAuth.ReqData) wRequest.body.data).reporting = authModel.getReporting();
        ((ProjectSetUserGroupAuth.ReqData) wRequest.body.data).tasks = authModel.getTasks();

        request.enqueue(wRequest, new WApiCallback<ProjectSetUserGroupAuth.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ProjectSetUserGroupAuth.ResData resData) {
                listener.onWorkspaceUserGroupAuthResponse(resData);
            }

            @Override
            public void onFailure(Call<WResponse<ProjectSetUserGroupAuth.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                if (listener != null){
                    listener.onWorkspaceUserGroupAuthResponse(null);
                }
            }
        });
    }

    public interface WorkspaceSetUserGroupAuthListener{
        void onWorkspaceUserGroupAuthResponse(ProjectSetUserGroupAuth.ResData resData);
        void onFailure(Integer workspaceId);
    }

    /**
     * Removes several users from a workspace in one call by sending only their ids.
     */
    public static void removeUsers(ArrayList<User> users, int workspaceId, final WorkspaceRemoveUsersAuthListener listener){

        ProjectRemoveUsers request = new ProjectRemoveUsers();

        WRequest wRequest = ProjectRemoveUsers.getRequest();

        // For users with ids 4 and 9 the list becomes [4, 9], in input order. An empty input still
        // sends a request, with an empty list.
        ArrayList<Integer> userIdList =  new ArrayList<>();

        for (User user : users) {
            userIdList.add(user.getId());
        }

        // The id list travels in the header identification, not in the body, and the body is left
        // as the template made it.
        wRequest.header.identification.setProject_id(workspaceId).setUser_id_list(userIdList);

        request.enqueue(wRequest, new WApiCallback<ProjectRemoveUsers.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ProjectRemoveUsers.ResData resData) {
                listener.onWorkspaceRemoveUsersResponse(resData);
            }

            @Override
            public void onFailure(Call<WResponse<ProjectRemoveUsers.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                if (listener != null){
                    listener.onWorkspaceRemoveUsersResponse(null);
                }
            }
        });
    }

    /**
     * As with the other listeners, a failure is reported to the response method with null.
     */
    public interface WorkspaceRemoveUsersAuthListener{
        void onWorkspaceRemoveUsersResponse(ProjectRemoveUsers.ResData resData);
        void onFailure(ArrayList<User> users);
    }

    /**
     * Mirrors removeUsers for user groups, collecting each group's group id.
     */
    public static void removeUserGroups(ArrayList<GroupModel> groupModel, int workspaceId, final WorkspaceRemoveUserGroupsListener listener){

        ProjectRemoveUserGroups request = new ProjectRemoveUserGroups();

        WRequest wRequest = ProjectRemoveUserGroups.getRequest();

        // Despite its name, this list holds group ids taken from getUser_group_id.
        ArrayList<Integer> userIdList =  new ArrayList<>();

        for (GroupModel group : groupModel) {
            userIdList.add(group.getUser_group_id());
        }

        // The ids go under the group id list field, so the server reads them as groups, not users.
        wRequest.header.identification.setProject_id(workspaceId).setUser_group_id_list(userIdList);

        request.enqueue(wRequest, new WApiCallback<ProjectRemoveUserGroups.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ProjectRemoveUserGroups.ResData resData) {
                listener.onWorkspaceRemoveUserGroupsResponse(resData);
            }

            @Override
            public void onFailure(Call<WResponse<ProjectRemoveUserGroups.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                if (listener != null){
                    listener.onWorkspaceRemoveUserGroupsResponse(null);
                }
            }
        });
    }

    public interface WorkspaceRemoveUserGroupsListener{
        void onWorkspaceRemoveUserGroupsResponse(ProjectRemoveUserGroups.ResData resData);
        void onFailure(ArrayList<GroupModel> users);
    }

    /**
     * Asks the server to swap sourceUser for targetUser in the workspace. Only the two user ids
     * are sent.
     */
    public static void replaceUser(User sourceUser, User targetUser, int workspaceId, final WorkspaceReplaceUserListener listener){

        ProjectReplaceUser request = new ProjectReplaceUser();

        WRequest wRequest = ProjectReplaceUser.getRequest();

        // Source and target are set on the same identification object in one chain. Swapping the
        // two arguments reverses the direction of the replacement.
        wRequest.header.identification.setProject_id(workspaceId).setUser_source_id(sourceUser.getId()).setUser_target_id(targetUser.getId());

        request.enqueue(wRequest, new WApiCallback<ProjectReplaceUser.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ProjectReplaceUser.ResData resData) {
                listener.onWorkspaceReplaceUserResponse(resData);
            }

            @Override
            public void onFailure(Call<WResponse<ProjectReplaceUser.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                if (listener != null){
                    listener.onWorkspaceReplaceUserResponse(null);
                }
            }
        });
    }

    /**
     * A null passed to onWorkspaceReplaceUserResponse signals that the replacement call failed.
     */
    public interface WorkspaceReplaceUserListener{
        void onWorkspaceReplaceUserResponse(ProjectReplaceUser.ResData resData);
        void onFailure(User sourceUser, User targetUser);
    }
}
