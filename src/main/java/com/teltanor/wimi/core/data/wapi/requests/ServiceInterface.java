/*
 * Declares the Retrofit contract for the WApi backend. Every method is an HTTP POST whose target
 * is supplied at call time through @Url, so one interface serves endpoints whose paths the caller
 * picks. Most methods send a WRequest envelope holding a per-endpoint ReqData type, or a
 * CalendarEvent, which Retrofit serializes with whatever converter the Retrofit instance was built
 * with. Every method expects a WResponse envelope around the matching ResData type. Five methods
 * instead take a prebuilt okhttp3 RequestBody plus an X-Wimi-WApi header value. Nothing is sent
 * until a caller gets an implementation from Retrofit.create and executes or enqueues the returned
 * Call.
 */
package com.teltanor.wimi.core.data.wapi.requests;

import com.teltanor.wimi.core.data.wapi.models.calendar.CalendarEvent;
import com.teltanor.wimi.models.api.WRequest;
import com.teltanor.wimi.models.api.WResponse;
import com.teltanor.wimi.models.api.account.InitDoubleAuth;
import com.teltanor.wimi.models.api.account.UserLogin;
import com.teltanor.wimi.models.api.activity.ActivityEventGetListNotifications;
import com.teltanor.wimi.models.api.activity.ActivityEventGetUnreadCount;
import com.teltanor.wimi.models.api.activity.ActivityEventMarkItemsAsRead;
import com.teltanor.wimi.models.api.calendar.CalendarEventAddComment;
import com.teltanor.wimi.models.api.calendar.CalendarEventAddExtAttachment;
import com.teltanor.wimi.models.api.calendar.CalendarEventCreate;
import com.teltanor.wimi.models.api.calendar.CalendarEventGet;
import com.teltanor.wimi.models.api.calendar.CalendarEventGetAttachments;
import com.teltanor.wimi.models.api.calendar.CalendarEventGetComments;
import com.teltanor.wimi.models.api.calendar.CalendarEventGetList;
import com.teltanor.wimi.models.api.calendar.CalendarEventRemove;
import com.teltanor.wimi.models.api.calendar.CalendarEventUpdate;
import com.teltanor.wimi.models.api.chat.ChatAddAttachment;
import com.teltanor.wimi.models.api.chat.ChatClearUnseen;
import com.teltanor.wimi.models.api.chat.ChatCreate;
import com.teltanor.wimi.models.api.chat.ChatCreateChannel;
import com.teltanor.wimi.models.api.chat.ChatDeleteMessage;
import com.teltanor.wimi.models.api.chat.ChatEditMessage;
import com.teltanor.wimi.models.api.chat.ChatGetChat;
import com.teltanor.wimi.models.api.chat.ChatGetList;
import com.teltanor.wimi.models.api.chat.ChatLoadMessages;
import com.teltanor.wimi.models.api.chat.ChatMessageAddReaction;
import com.teltanor.wimi.models.api.chat.ChatMessageDeleteReaction;
import com.teltanor.wimi.models.api.chat.ChatPostMessage;
import com.teltanor.wimi.models.api.comment.GetUserCommentedItems;
import com.teltanor.wimi.models.api.communication.AirAddRoomForAccount;
import com.teltanor.wimi.models.api.communication.AirDecline;
import com.teltanor.wimi.models.api.communication.AirInvite;
import com.teltanor.wimi.models.api.communication.AirJoin;
import com.teltanor.wimi.models.api.document.DirectoryActivateSharing;
import com.teltanor.wimi.models.api.document.DirectoryCreate;
import com.teltanor.wimi.models.api.document.DirectoryMoveToTrash;
import com.teltanor.wimi.models.api.document.DocumentEntryList;
import com.teltanor.wimi.models.api.document.FileActivateSharing;
import com.teltanor.wimi.models.api.document.FileDeactivateSharing;
import com.teltanor.wimi.models.api.document.FileDownload;
import com.teltanor.wimi.models.api.document.FileGetDownloadToken;
import com.teltanor.wimi.models.api.document.FileMoveToTrash;
import com.teltanor.wimi.models.api.document.FileUpload;
import com.teltanor.wimi.models.api.document.GeneralFileGetDownloadToken;
import com.teltanor.wimi.models.api.main.AccountGetExternalInfo;
import com.teltanor.wimi.models.api.main.GroupBatchAddMembers;
import com.teltanor.wimi.models.api.main.GroupRemoveMember;
import com.teltanor.wimi.models.api.main.SessionLoad;
import com.teltanor.wimi.models.api.main.UserRegisterFirebaseToken;
import com.teltanor.wimi.models.api.main.UserSetStatus;
import com.teltanor.wimi.models.api.main.UserStatus;
import com.teltanor.wimi.models.api.main.UserUnregisterFirebaseToken;
import com.teltanor.wimi.models.api.search.Search;
import com.teltanor.wimi.models.api.task.TaskAddComment;
import com.teltanor.wimi.models.api.task.TaskAddExtAttachment;
import com.teltanor.wimi.models.api.task.TaskAddReminder;
import com.teltanor.wimi.models.api.task.TaskAddTag;
import com.teltanor.wimi.models.api.task.TaskConversationClearUnseen;
import com.teltanor.wimi.models.api.task.TaskCreate;
import com.teltanor.wimi.models.api.task.TaskDelete;
import com.teltanor.wimi.models.api.task.TaskDeleteComment;
import com.teltanor.wimi.models.api.task.TaskEditComment;
import com.teltanor.wimi.models.api.task.TaskFilterApply;
import com.teltanor.wimi.models.api.task.TaskGet;
import com.teltanor.wimi.models.api.task.TaskListCreate;
import com.teltanor.wimi.models.api.task.TaskListDashboard;
import com.teltanor.wimi.models.api.task.TaskListDelete;
import com.teltanor.wimi.models.api.task.TaskListUpdate;
import com.teltanor.wimi.models.api.task.TaskMove;
import com.teltanor.wimi.models.api.task.TaskRemoveExtAttachment;
import com.teltanor.wimi.models.api.task.TaskRemoveReminder;
import com.teltanor.wimi.models.api.task.TaskRemoveTag;
import com.teltanor.wimi.models.api.task.TaskRemoveTagByLabel;
import com.teltanor.wimi.models.api.task.TaskRemoveWimiAttachment;
import com.teltanor.wimi.models.api.task.TaskToggleOverdueAlert;
import com.teltanor.wimi.models.api.task.TaskUpdate;
import com.teltanor.wimi.models.api.task.subtask.SubTaskChangeStatus;
import com.teltanor.wimi.models.api.task.subtask.SubTaskCreate;
import com.teltanor.wimi.models.api.task.subtask.SubTaskDelete;
import com.teltanor.wimi.models.api.task.subtask.SubTaskMove;
import com.teltanor.wimi.models.api.task.subtask.SubTaskUpdate;
import com.teltanor.wimi.models.api.workspaces.AccountGetProjects;
import com.teltanor.wimi.models.api.workspaces.ProjectCreate;
import com.teltanor.wimi.models.api.workspaces.ProjectRemoveUserGroups;
import com.teltanor.wimi.models.api.workspaces.ProjectRemoveUsers;
import com.teltanor.wimi.models.api.workspaces.ProjectReplaceUser;
import com.teltanor.wimi.models.api.workspaces.ProjectSetUserAuth;
import com.teltanor.wimi.models.api.workspaces.ProjectSetUserGroupAuth;
import com.teltanor.wimi.models.api.workspaces.ProjectUpdate;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ServiceInterface {

    /**
     * Each returned Call can be executed or enqueued only once. To retry, for example after an
     * IOException, call clone() on it and send the copy rather than reusing the original.
     */
    @POST
    Call<WResponse<AccountGetExternalInfo.ResData>> accountGetExternalInfo(@Url String method, @Body WRequest<AccountGetExternalInfo.ReqData> rq);

    /**
     * A non-2xx HTTP status does not throw. The Response reports isSuccessful() as false, body()
     * is null and the payload sits in errorBody(), so callers must check before reading the
     * WResponse.
     */
    @POST
    Call<WResponse<AccountGetProjects.ResData>> accountGetProjects(@Url String method, @Body WRequest<AccountGetProjects.ReqData> rq);

    /**
     * The ResData type argument is the type Retrofit hands the converter for parsing the reply.
     * Changing it here changes how responses are parsed, but does not change the request.
     */
    @POST
    Call<WResponse<ActivityEventGetListNotifications.ResData>> activityEventGetListNotifications(
        @Url String method, @Body WRequest<ActivityEventGetListNotifications.ReqData> rq);

    @POST
    Call<WResponse<ActivityEventGetUnreadCount.ResData>> activityEventGetUnreadCount(
        @Url String method, @Body WRequest<ActivityEventGetUnreadCount.ReqData> rq);

    @POST
    Call<WResponse<ActivityEventMarkItemsAsRead.ResData>> activityEventMarkItemsAsRead(
        @Url String method, @Body WRequest<ActivityEventMarkItemsAsRead.ReqData> rq);

    @POST
    Call<WResponse<AirAddRoomForAccount.ResData>> airAddRoomForAccount(@Url String method, @Body WRequest<AirAddRoomForAccount.ReqData> rq);

    @POST
    Call<WResponse<AirDecline.ResData>> airDecline(@Url String method, @Body WRequest<AirDecline.ReqData> rq);

    @POST
    Call<WResponse<AirInvite.ResData>> airInvite(@Url String method, @Body WRequest<AirInvite.ReqData> rq);

    @POST
    Call<WResponse<AirJoin.ResData>> airJoin(@Url String method, @Body WRequest<AirJoin.ReqData> rq);

    @POST
    Call<WResponse<CalendarEventAddComment.ResData>> calendarEventAddComment(@Url String method, @Body WRequest<CalendarEventAddComment.ReqData> rq);

    /**
     * This is the first of the five raw-body methods. The RequestBody is sent without passing
     * through the converter and carries its own media type. The wapi string goes out as the
     * X-Wimi-WApi header, and a null value leaves the header out entirely rather than sending it
     * empty.
     */
    @POST
    Call<WResponse<CalendarEventAddExtAttachment.ResData>> calendarEventAddExtAttachment(@Url String method, @Header("X-Wimi-WApi") String wapi, @Body RequestBody rq);

    /**
     * Create, like calendarEventUpdate below, sends the CalendarEvent model itself as the envelope
     * payload instead of a dedicated ReqData type. Any field added to CalendarEvent therefore
     * changes what both requests serialize.
     */
    @POST
    Call<WResponse<CalendarEventCreate.ResData>> calendarEventCreate(@Url String method, @Body WRequest<CalendarEvent> rq);

    @POST
    Call<WResponse<CalendarEventGet.ResData>> calendarEventGet(@Url String method, @Body WRequest<CalendarEventGet.ReqData> rq);

    @POST
    Call<WResponse<CalendarEventGetAttachments.ResData>> calendarEventGetAttachments(@Url String method, @Body WRequest<CalendarEventGetAttachments.ReqData> rq);

    @POST
    Call<WResponse<CalendarEventGetComments.ResData>> calendarEventGetComments(@Url String method, @Body WRequest<CalendarEventGetComments.ReqData> rq);

    /**
     * The list, get, attachments and comments reads each return their own ResData shape. Swapping
     * the ResData type on one signature only affects parsing for that single method.
     */
    @POST
    Call<WResponse<CalendarEventGetList.ResData>> calendarEventGetList(@Url String method, @Body WRequest<CalendarEventGetList.ReqData> rq);

    @POST
    Call<WResponse<CalendarEventRemove.ResData>> calendarEventRemove(@Url String method, @Body WRequest<CalendarEventRemove.ReqData> rq);

    @POST
    Call<WResponse<CalendarEventUpdate.ResData>> calendarEventUpdate(@Url String method, @Body WRequest<CalendarEvent> rq);

    /**
     * This follows the same raw-body contract as calendarEventAddExtAttachment. The caller builds
     * the body and chooses its media type, and no WRequest envelope is wrapped around it.
     */
    @POST
    Call<WResponse<ChatAddAttachment.ResData>> chatAddAttachment(@Url String method, @Header("X-Wimi-WApi") String wapi, @Body RequestBody rq);

    @POST
    Call<WResponse<ChatClearUnseen.ResData>> chatClearUnseen(@Url String method, @Body WRequest<ChatClearUnseen.ReqData> rq);

    @POST
    Call<WResponse<ChatCreate.ResData>> chatCreate(@Url String method, @Body WRequest<ChatCreate.ReqData> rq);

    @POST
    Call<WResponse<ChatCreateChannel.ResData>> chatCreateChannel(@Url String method, @Body WRequest<ChatCreateChannel.ReqData> rq);

    @POST
    Call<WResponse<ChatDeleteMessage.ResData>> chatDeleteMessage(@Url String method, @Body WRequest<ChatDeleteMessage.ReqData> rq);

    @POST
    Call<WResponse<ChatEditMessage.ResData>> chatEditMessage(@Url String method, @Body WRequest<ChatEditMessage.ReqData> rq);

    @POST
    Call<WResponse<ChatGetChat.ResData>> chatGetChat(@Url String method, @Body WRequest<ChatGetChat.ReqData> rq);

    @POST
    Call<WResponse<ChatGetList.ResData>> chatGetList(@Url String method, @Body WRequest<ChatGetList.ReqData> rq);

    /**
     * Any paging or range values for loading messages must be set in ChatLoadMessages.ReqData,
     * because this signature adds no query parameters or headers of its own.
     */
    @POST
    Call<WResponse<ChatLoadMessages.ResData>> chatLoadMessages(@Url String method, @Body WRequest<ChatLoadMessages.ReqData> rq);

    @POST
    Call<WResponse<ChatMessageAddReaction.ResData>> chatMessageAddReaction(@Url String method, @Body WRequest<ChatMessageAddReaction.ReqData> rq);

    @POST
    Call<WResponse<ChatMessageDeleteReaction.ResData>> chatMessageDeleteReaction(@Url String method, @Body WRequest<ChatMessageDeleteReaction.ReqData> rq);

    @POST
    Call<WResponse<ChatPostMessage.ResData>> chatPostMessage(@Url String method, @Body WRequest<ChatPostMessage.ReqData> rq);

    /**
     * The sharing toggles for directories and files each have their own ReqData type. Only files
     * have a deactivate method in this interface.
     */
    @POST
    Call<WResponse<DirectoryActivateSharing.ResData>> directoryActivateSharing(@Url String method, @Body WRequest<DirectoryActivateSharing.ReqData> rq);

    @POST
    Call<WResponse<DirectoryCreate.ResData>> directoryCreate(@Url String method, @Body WRequest<DirectoryCreate.ReqData> rq);

    @POST
    Call<WResponse<DirectoryMoveToTrash.ResData>> directoryMoveToTrash(@Url String method, @Body WRequest<DirectoryMoveToTrash.ReqData> rq);

    @POST
    Call<WResponse<DocumentEntryList.ResData>> documentEntryList(@Url String method, @Body WRequest<DocumentEntryList.ReqData> rq);

    @POST
    Call<WResponse<FileActivateSharing.ResData>> fileActivateSharing(@Url String method, @Body WRequest<FileActivateSharing.ReqData> rq);

    @POST
    Call<WResponse<FileDeactivateSharing.ResData>> fileDeactivateSharing(@Url String method, @Body WRequest<FileDeactivateSharing.ReqData> rq);

    /**
     * This method returns a parsed WResponse, not a raw stream. The whole response body goes
     * through the converter, so this signature cannot hand file bytes back directly.
     */
    @POST
    Call<WResponse<FileDownload.ResData>> fileDownload(@Url String method, @Body WRequest<FileDownload.ReqData> rq);

    /**
     * fileGetDownloadToken and generalFileGetDownloadToken have the same shape and differ only in
     * their ReqData and ResData types. Passing the wrong request model to either one is rejected
     * at compile time.
     */
    @POST
    Call<WResponse<FileGetDownloadToken.ResData>> fileGetDownloadToken(@Url String method, @Body WRequest<FileGetDownloadToken.ReqData> rq);

    @POST
    Call<WResponse<FileMoveToTrash.ResData>> fileMoveToTrash(@Url String method, @Body WRequest<FileMoveToTrash.ReqData> rq);

    /**
     * This is the third raw-body method. The upload content is exactly what the passed RequestBody
     * writes, with no envelope added around it.
     */
    @POST
    Call<WResponse<FileUpload.ResData>> fileUpload(@Url String method, @Header("X-Wimi-WApi") String wapi, @Body RequestBody rq);

    @POST
    Call<WResponse<GeneralFileGetDownloadToken.ResData>> generalFileGetDownloadToken(@Url String method, @Body WRequest<GeneralFileGetDownloadToken.ReqData> rq);

    @POST
    Call<WResponse<GetUserCommentedItems.ResData>> getUserCommentedItems(@Url String method, @Body WRequest<GetUserCommentedItems.ReqData> rq);

    /**
     * Membership changes are asymmetric here. Adding members uses a batch request type, while
     * removal goes through GroupRemoveMember.ReqData.
     */
    @POST
    Call<WResponse<GroupBatchAddMembers.ResData>> groupBatchAddMembers(@Url String method, @Body WRequest<GroupBatchAddMembers.ReqData> rq);

    @POST
    Call<WResponse<GroupRemoveMember.ResData>> groupRemoveMember(@Url String method, @Body WRequest<GroupRemoveMember.ReqData> rq);

    @POST
    Call<WResponse<InitDoubleAuth.ResData>> initDoubleAuth(@Url String method, @Body WRequest<InitDoubleAuth.ReqData> rq);

    @POST
    Call<WResponse<ProjectCreate.ResData>> projectCreate(@Url String method, @Body WRequest<ProjectCreate.ReqData> rq);

    @POST
    Call<WResponse<ProjectRemoveUserGroups.ResData>> projectRemoveUserGoups(@Url String method, @Body WRequest<ProjectRemoveUserGroups.ReqData> rq);

    @POST
    Call<WResponse<ProjectRemoveUsers.ResData>> projectRemoveUsers(@Url String method, @Body WRequest<ProjectRemoveUsers.ReqData> rq);

    @POST
    Call<WResponse<ProjectReplaceUser.ResData>> projectReplaceUser(@Url String method, @Body WRequest<ProjectReplaceUser.ReqData> rq);

    @POST
    Call<WResponse<ProjectSetUserAuth.ResData>> projectSetUserAuth(@Url String method, @Body WRequest<ProjectSetUserAuth.ReqData> rq);

    @POST
    Call<WResponse<ProjectSetUserGroupAuth.ResData>> projectSetUserGroupAuth(@Url String method, @Body WRequest<ProjectSetUserGroupAuth.ReqData> rq);

    /**
     * Unlike projectCreate, which serializes a ProjectCreate.ReqData envelope, project updates use
     * the raw-body pattern with the X-Wimi-WApi header. The caller therefore assembles the body
     * itself.
     */
    @POST
    Call<WResponse<ProjectUpdate.ResData>> projectUpdate(@Url String method, @Header("X-Wimi-WApi") String wapi, @Body RequestBody rq);

    @POST
    Call<WResponse<Search.ResData>> search(@Url String method, @Body WRequest<Search.ReqData> rq);

    @POST
    Call<WResponse<SessionLoad.ResData>> sessionLoad(@Url String method, @Body WRequest<SessionLoad.ReqData> rq);

    /**
     * The five subtask methods take their own ReqData types, separate from the task ones. The
     * compiler keeps a task request from reaching a subtask signature.
     */
    @POST
    Call<WResponse<SubTaskChangeStatus.ResData>> subTaskChangeStatus(@Url String method, @Body WRequest<SubTaskChangeStatus.ReqData> rq);

    @POST
    Call<WResponse<SubTaskCreate.ResData>> subTaskCreate(@Url String method, @Body WRequest<SubTaskCreate.ReqData> rq);

    @POST
    Call<WResponse<SubTaskDelete.ResData>> subTaskDelete(@Url String method, @Body WRequest<SubTaskDelete.ReqData> rq);

    @POST
    Call<WResponse<SubTaskMove.ResData>> subTaskMove(@Url String method, @Body WRequest<SubTaskMove.ReqData> rq);

    @POST
    Call<WResponse<SubTaskUpdate.ResData>> subTaskUpdate(@Url String method, @Body WRequest<SubTaskUpdate.ReqData> rq);

    @POST
    Call<WResponse<TaskAddComment.ResData>> taskAddComment(@Url String method, @Body WRequest<TaskAddComment.ReqData> rq);

    /**
     * This is the fifth raw-body method. Its counterpart taskRemoveExtAttachment sends a normal
     * WRequest envelope, so adding and removing an attachment use different body formats.
     */
    @POST
    Call<WResponse<TaskAddExtAttachment.ResData>> taskAddExtAttachment(@Url String method, @Header("X-Wimi-WApi") String wapi, @Body RequestBody rq);

    @POST
    Call<WResponse<TaskAddReminder.ResData>> taskAddReminder(@Url String method, @Body WRequest<TaskAddReminder.ReqData> rq);

    @POST
    Call<WResponse<TaskAddTag.ResData>> taskAddTag(@Url String method, @Body WRequest<TaskAddTag.ReqData> rq);

    @POST
    Call<WResponse<TaskConversationClearUnseen.ResData>> taskConversationClearUnseen(@Url String method, @Body WRequest<TaskConversationClearUnseen.ReqData> rq);

    @POST
    Call<WResponse<TaskCreate.ResData>> taskCreate(@Url String method, @Body WRequest<TaskCreate.ReqData> rq);

    @POST
    Call<WResponse<TaskDelete.ResData>> taskDelete(@Url String method, @Body WRequest<TaskDelete.ReqData> rq);

    @POST
    Call<WResponse<TaskDeleteComment.ResData>> taskDeleteComment(@Url String method, @Body WRequest<TaskDeleteComment.ReqData> rq);

    @POST
    Call<WResponse<TaskEditComment.ResData>> taskEditComment(@Url String method, @Body WRequest<TaskEditComment.ReqData> rq);

    /**
     * The filter criteria travel inside TaskFilterApply.ReqData. As with every method here, the
     * result arrives as one WResponse, with no streaming or paging at the HTTP level.
     */
    @POST
    Call<WResponse<TaskFilterApply.ResData>> taskFilterApply(@Url String method, @Body WRequest<TaskFilterApply.ReqData> rq);

    @POST
    Call<WResponse<TaskGet.ResData>> taskGet(@Url String method, @Body WRequest<TaskGet.ReqData> rq);

    @POST
    Call<WResponse<TaskListCreate.ResData>> taskListCreate(@Url String method, @Body WRequest<TaskListCreate.ReqData> rq);

    @POST
    Call<WResponse<TaskListDashboard.ResData>> taskListDashboard(@Url String method, @Body WRequest<TaskListDashboard.ReqData> rq);

    @POST
    Call<WResponse<TaskListDelete.ResData>> taskListDelete(@Url String method, @Body WRequest<TaskListDelete.ReqData> rq);

    @POST
    Call<WResponse<TaskListUpdate.ResData>> taskListUpdate(@Url String method, @Body WRequest<TaskListUpdate.ReqData> rq);

    @POST
    Call<WResponse<TaskMove.ResData>> taskMove(@Url String method, @Body WRequest<TaskMove.ReqData> rq);

    @POST
    Call<WResponse<TaskRemoveExtAttachment.ResData>> taskRemoveExtAttachment(@Url String method, @Body WRequest<TaskRemoveExtAttachment.ReqData> rq);

    @POST
    Call<WResponse<TaskRemoveReminder.ResData>> taskRemoveReminder(@Url String method, @Body WRequest<TaskRemoveReminder.ReqData> rq);

    @POST
    Call<WResponse<TaskRemoveTag.ResData>> taskRemoveTag(@Url String method, @Body WRequest<TaskRemoveTag.ReqData> rq);

    /**
     * Removing a tag by label is a separate endpoint from taskRemoveTag, with its own ReqData
     * type. Choosing between the two is left to the caller.
     */
    @POST
    Call<WResponse<TaskRemoveTagByLabel.ResData>> taskRemoveTagByLabel(@Url String method, @Body WRequest<TaskRemoveTagByLabel.ReqData> rq);

    @POST
    Call<WResponse<TaskRemoveWimiAttachment.ResData>> taskRemoveWimiAttachment(@Url String method, @Body WRequest<TaskRemoveWimiAttachment.ReqData> rq);

    @POST
    Call<WResponse<TaskToggleOverdueAlert.ResData>> taskToggleOverdueAlert(@Url String method, @Body WRequest<TaskToggleOverdueAlert.ReqData> rq);

    @POST
    Call<WResponse<TaskUpdate.ResData>> taskUpdate(@Url String method, @Body WRequest<TaskUpdate.ReqData> rq);

    /**
     * This signature adds no headers. Any credentials must travel inside the ReqData or be added
     * by the OkHttpClient the Retrofit instance uses.
     */
    @POST
    Call<WResponse<UserLogin.ResData>> userLogin(@Url String method, @Body WRequest<UserLogin.ReqData> rq);

    /**
     * The Firebase token register and unregister calls each take their own ReqData type.
     */
    @POST
    Call<WResponse<UserRegisterFirebaseToken.ResData>> userRegisterFirebaseToken(@Url String method, @Body WRequest<UserRegisterFirebaseToken.ReqData> rq);

    @POST
    Call<WResponse<UserSetStatus.ResData>> userSetStatus(@Url String method, @Body WRequest<UserSetStatus.ReqData> rq);

    /**
     * userStatus and userSetStatus share the envelope shape but use separate ReqData and ResData
     * types.
     */
    @POST
    Call<WResponse<UserStatus.ResData>> userStatus(@Url String method, @Body WRequest<UserStatus.ReqData> rq);

    @POST
    Call<WResponse<UserUnregisterFirebaseToken.ResData>> userUnregisterFirebaseToken(@Url String method, @Body WRequest<UserUnregisterFirebaseToken.ReqData> rq);
}
