/*
 * Turns activity events from the API into one line of display text and an icon resource.
 * getEventText first resolves the acting user from the session's user map. It then maps the
 * event's type id to ActivityEventsType and hands the matching sub-model to one per-category
 * helper. Each helper maps the sub-model's subtype id to its own enum and fills the pattern "<user
 * name> <phrase> <target>", where the phrase is a localized string resource. A few subtypes also
 * look up a second user or a group in session lists and put that name inside the phrase. getIcon
 * works on its own and is keyed on the type's ordinal position.
 */
package com.teltanor.wimi.core.services;

import android.content.Context;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.activity.ActivityEventsModel;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeEnum.ActivityEventsType;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeEnum.CalendarEnumSubtype;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeEnum.DirectoryEnumSubtype;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeEnum.DocumentEnumSubtype;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeEnum.GroupEnumSubtype;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeEnum.LinkEnumSubtype;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeEnum.MeetingEnumSubtype;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeEnum.TaskEnumSubtype;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeEnum.UserEnumSubtype;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeEnum.WorkspaceEnumSubtype;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel.ActivityEventCalendarModel;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel.ActivityEventDirectoryModel;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel.ActivityEventDocumentModel;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel.ActivityEventGroupModel;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel.ActivityEventLinkModel;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel.ActivityEventMeetingModel;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel.ActivityEventProjectModel;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel.ActivityEventTaskModel;
import com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel.ActivityEventUserModel;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.models.group.GroupModel;

/**
 * Holds only static helpers and keeps no state; any data beyond the arguments comes from the
 * SessionData singleton, read at the moment of each call.
 */
public class ActivityEventsService {
    /**
     * Converts the raw type id through ActivityEventsType.fromId; what an unknown id yields is
     * decided there, not here.
     */
    public static ActivityEventsType getTypeFromActivityEvents(ActivityEventsModel eventsMoadel) {
        return ActivityEventsType.fromId(eventsMoadel.getType());
    }

    /**
     * Returns a drawable resource id, or null for ordinals with no case, including 0 and any above
     * 11. Inserting or reordering constants in ActivityEventsType silently changes which icon each
     * type gets. For example, the type at position 3 gets icon_task, and moving it to position 4
     * would give it icon_users.
     */
    public static Integer getIcon(ActivityEventsType type) {
        // Icon chosen by the position of the type in ActivityEventsType
        switch (type.ordinal()) {
            case 1:
            case 8:
            case 9:
            case 10:
                return R.drawable.icon_file;
            case 2:
                return R.drawable.icon_calendar;
            case 3:
                return R.drawable.icon_task;
            case 4:
            case 5:
            case 6:
            case 11:
                return R.drawable.icon_users;
            case 7:
                return R.drawable.cloud_empty;
        }
        // Reached for unlisted ordinals, so callers receive a null Integer instead of a resource
        // id and must check for it before use.
        return null;
    }

    /**
     * The acting user is looked up once here and passed to every helper, and each helper calls
     * getName on it. The event's user_id is therefore expected to be present in the session's user
     * map.
     */
    public static String getEventText(Context context, ActivityEventsModel eventsMoadel) {
        User user = SessionData.getInstance().getWimiUsersListMap().get(eventsMoadel.getUser_id());
        // Each type reads only its own sub-model from the event; the other evt_ fields are left
        // untouched.
        switch (getTypeFromActivityEvents(eventsMoadel)) {
            case USER:
                return getEventTextFromUserSubtype(context, eventsMoadel.getEvt_user(), user);
            case USER_GROUP:
                return getEventTextFromGroupSubtype(context, eventsMoadel.getEvt_group(), user);
            case PROJECT:
                return getEventTextFromWorkspaceSubtype(context, eventsMoadel.getEvt_project(), user);
            case TASK:
                return getEventTextFromTaskSubtype(context, eventsMoadel.getEvt_task(), user);
            // FILE and DOCUMENT share the document sub-model, so both get the same wording.
            case FILE:
            case DOCUMENT:
                return getEventTextFromDocumentSubtype(context, eventsMoadel.getEvt_document(), user);
            case DIRECTORY:
                return getEventTextFromDirectorySubtype(context, eventsMoadel.getEvt_directory(), user);
            case LINK:
                return getEventTextFromLinkSubtype(context, eventsMoadel.getEvt_link(), user);
            case MEETING:
                return getEventTextFromMeetingSubtype(context, eventsMoadel.getEvt_meeting(), user);
            case CALENDAR:
                return getEventTextFromAgendaSubtype(context, eventsMoadel.getEvt_calendar(), user);
        }
        // Types with no case above get an empty string rather than an error message.
        return "";
    }

    /**
     * Task events name the task label as the target. An unknown subtype yields a fixed,
     * untranslated error line that has no user name in it.
     */
    private static String getEventTextFromTaskSubtype(Context context, ActivityEventTaskModel eventTask, User user) {
        String title;
        switch (TaskEnumSubtype.fromId(eventTask.getSubtype())) {
            case TASK_NEW:
                // Example: for a new task labelled "Spec", the parts are joined with single spaces
                // as "<actor name> <new-task phrase> Spec". A null label would appear as the text
                // "null", since %s formats null that way.
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_task_new), eventTask.getLabel());
                break;
            case TASK_COMMENT:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_task_commented), eventTask.getLabel());
                break;
            // Owner changes, the generic status change and general updates all share the same
            // "updated" phrase.
            case TASK_OWNERS:
            case TASK_STATUS:
            case TASK_UPDATED:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_task_updated), eventTask.getLabel());
                break;
            case TASK_DELETE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_task_deleted), eventTask.getLabel());
                break;
            // The four status cases each have their own phrase, separate from the generic
            // TASK_STATUS case above.
            case STATUS_IN_PROGRESS:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_task_status_in_progress), eventTask.getLabel());
                break;
            case STATUS_IN_COMPLETED:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_task_status_in_completed), eventTask.getLabel());
                break;
            case STATUS_IN_REJECTED:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_task_status_in_rejected), eventTask.getLabel());
                break;
            case STATUS_IN_ACCEPTED:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_task_status_in_accepted), eventTask.getLabel());
                break;
            // The phrase for owner changes is itself a format string. The owner's name is inserted
            // into it first, and the result becomes the middle part of the outer pattern: "<actor>
            // <phrase with owner name> <label>".
            case TASK_OWNER_ADDED:
                // Starts as an empty User so the format call below still has an object when no
                // current user matches the owner id. In that case, the name shown is whatever a
                // default-constructed User returns.
                User ownerAdded = new User();
                // The loop does not stop at the first match, so with duplicate ids the last
                // matching user wins.
                for (User element : SessionData.getInstance().getCurrentUsers()) {
                    if (element.getId().equals(eventTask.getOwner())) {
                        ownerAdded = element;
                    }
                }
                title = String.format("%s %s %s", user.getName(), String.format(context.getString(R.string.activity_event_task_owner_added), ownerAdded.getName()), eventTask.getLabel());
                break;
            case TASK_OWNER_REMOVED:
                // Same lookup as the added case, using the same session list and the same owner id
                // field.
                User ownerRemoved = new User();
                for (User element : SessionData.getInstance().getCurrentUsers()) {
                    if (element.getId().equals(eventTask.getOwner())) {
                        ownerRemoved = element;
                    }
                }
                title = String.format("%s %s %s", user.getName(), String.format(context.getString(R.string.activity_event_task_owner_removed), ownerRemoved.getName()), eventTask.getLabel());
                break;
            default:
                // This literal is not a string resource, so unlike every other outcome it is not
                // localized.
                title = "Error : can't find text to show";
        }
        return title;
    }

    /**
     * Document events use the file name as the target in every case. This includes the directory
     * subtypes, which reuse the directory phrases but still read getFile_name.
     */
    private static String getEventTextFromDocumentSubtype(Context context, ActivityEventDocumentModel eventDocument, User user) {
        String title;
        switch (DocumentEnumSubtype.fromId(eventDocument.getSubtype())) {
            case DOCUMENT_NEW:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_document_new), eventDocument.getFile_name());
                break;
            case DOCUMENT_DOWNLOAD:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_document_download), eventDocument.getFile_name());
                break;
            case DOCUMENT_DELETE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_document_deleted), eventDocument.getFile_name());
                break;
            case DOCUMENT_UPDATE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_document_updated), eventDocument.getFile_name());
                break;
            case DOCUMENT_UNDELETE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_document_undeleted), eventDocument.getFile_name());
                break;
            case DIRECTORY_NEW:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_directory_new), eventDocument.getFile_name());
                break;
            case DIRECTORY_RESTORE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_directory_restored), eventDocument.getFile_name());
                break;
            case DIRECTORY_DELETE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_directory_deleted), eventDocument.getFile_name());
                break;
            case DIRECTORY_RENAME:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_directory_renamed), eventDocument.getFile_name());
                break;
            case DOCUMENT_RENAME:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_document_renamed), eventDocument.getFile_name());
                break;
            // Unmatched subtypes still produce a full line, using the generic unknown-document
            // phrase and the file name.
            default:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_document_unknown), eventDocument.getFile_name());

        }
        return title;
    }

    /**
     * Link events are labelled with getDir_name and reuse the document and directory phrases. Only
     * four subtypes have their own wording; all others fall to the unknown-document phrase.
     */
    private static String getEventTextFromLinkSubtype(Context context, ActivityEventLinkModel eventLink, User user) {
        String title;
        switch (LinkEnumSubtype.fromId(eventLink.getSubtype())) {
            case DOCUMENT_NEW:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_document_new), eventLink.getDir_name());
                break;
            case DOCUMENT_DELETE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_document_deleted), eventLink.getDir_name());
                break;
            case DOCUMENT_UPDATE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_document_updated), eventLink.getDir_name());
                break;
            // DIRECTORY_RESTORE is the only directory phrase used for links; other directory
            // subtypes reach the default.
            case DIRECTORY_RESTORE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_directory_restored), eventLink.getDir_name());
                break;
            default:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_document_unknown), eventLink.getDir_name());
        }
        return title;
    }

    /**
     * Directory events map eleven subtypes onto document and directory phrases, and always name
     * the directory by getDir_name.
     */
    private static String getEventTextFromDirectorySubtype(Context context, ActivityEventDirectoryModel eventDirectory, User user) {
        String title;
        switch (DirectoryEnumSubtype.fromId(eventDirectory.getSubtype())) {
            case DOCUMENT_NEW:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_document_new), eventDirectory.getDir_name());
                break;
            case DOCUMENT_DOWNLOAD:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_document_download), eventDirectory.getDir_name());
                break;
            case DOCUMENT_DELETE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_document_deleted), eventDirectory.getDir_name());
                break;
            case DOCUMENT_UPDATE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_document_updated), eventDirectory.getDir_name());
                break;
            case DOCUMENT_UNDELETE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_document_undeleted), eventDirectory.getDir_name());
                break;
            case DIRECTORY_NEW:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_directory_new), eventDirectory.getDir_name());
                break;
            case DIRECTORY_RESTORE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_directory_restored), eventDirectory.getDir_name());
                break;
            case DIRECTORY_DELETE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_directory_deleted), eventDirectory.getDir_name());
                break;
            case DIRECTORY_RENAMED:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_directory_renamed), eventDirectory.getDir_name());
                break;
            // Access-right changes on a directory get their own phrases, but no user or group is
            // looked up for them, unlike the workspace contributor cases.
            case DIRECTORY_AUTH_ADDED:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_directory_auth_added), eventDirectory.getDir_name());
                break;
            case DIRECTORY_AUTH_REMOVED:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_directory_auth_removed), eventDirectory.getDir_name());
                break;
            default:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_document_unknown), eventDirectory.getDir_name());

        }
        return title;
    }

    /**
     * Calendar events name the calendar entry by getEvent_name in every listed case.
     */
    private static String getEventTextFromAgendaSubtype(Context context, ActivityEventCalendarModel eventAgenda, User user) {
        String title;
        switch (CalendarEnumSubtype.fromId(eventAgenda.getSubtype())) {
            case AGENDA_NEW:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_agenda_new), eventAgenda.getEvent_name());
                break;
            case AGENDA_DELETE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_agenda_deleted), eventAgenda.getEvent_name());
                break;
            case AGENDA_UPDATE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_agenda_updated), eventAgenda.getEvent_name());
                break;
            case AGENDA_COMMENT_ADDED:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_agenda_comment_added), eventAgenda.getEvent_name());
                break;
            case AGENDA_USER_ACCEPTED_INVITE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_agenda_user_accepted_invite), eventAgenda.getEvent_name());
                break;
            case AGENDA_USER_DECLINED_INVITE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_agenda_user_declined_invite), eventAgenda.getEvent_name());
                break;
            // The fallback names the project id rather than the event name, so an unknown calendar
            // subtype shows an id value in the line.
            default:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_agenda_unknown), eventAgenda.getProject_id());
        }
        return title;
    }

    /**
     * Meeting events show the project id as the target in every case, not a meeting name.
     */
    private static String getEventTextFromMeetingSubtype(Context context, ActivityEventMeetingModel eventMeeting, User user) {
        String title;
        switch (MeetingEnumSubtype.fromId(eventMeeting.getSubtype())) {
            case REUNION_NEW:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_reunion_new), eventMeeting.getProject_id());
                break;
            case REUNION_DELETE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_reunion_deleted), eventMeeting.getProject_id());
                break;
            case REUNION_UPDATE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_reunion_updated), eventMeeting.getProject_id());
                break;

            case REUNION_FIXED:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_reunion_fixed), eventMeeting.getProject_id());
                break;
            default:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_reunion_unknown), eventMeeting.getProject_id());
        }
        return title;
    }


    /**
     * User events show the project id as the target in every case.
     */
    private static String getEventTextFromUserSubtype(Context context, ActivityEventUserModel eventUser, User user) {
        String title;
        switch (UserEnumSubtype.fromId(eventUser.getSubtype())) {
            case USER_ADD:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_user_add), eventUser.getProject_id());
                break;
            case USER_DEL:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_user_del), eventUser.getProject_id());
                break;
            case USER_UPDATE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_user_update), eventUser.getProject_id());
                break;
            case USER_DISABLE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_user_disable), eventUser.getProject_id());
                break;
            case USER_ENABLE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_user_enable), eventUser.getProject_id());
                break;
            // There is no unknown phrase here: every subtype not listed above is rendered with the
            // role-update phrase.
            default:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_user_role_update), eventUser.getProject_id());

        }
        return title;
    }

    /**
     * Workspace events name the project by getProject_name. The contributor cases also resolve
     * getMember_id against the session's current users, and the group-auth case resolves it
     * against the current group list, so that the found name can go into the phrase.
     */
    private static String getEventTextFromWorkspaceSubtype(Context context, ActivityEventProjectModel eventWorkspace, User user) {
        String title;
        switch (WorkspaceEnumSubtype.fromId(eventWorkspace.getSubtype())) {
            case PROJECT_CREATE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_project_created), eventWorkspace.getProject_name());
                break;
            case PROJECT_DELETE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_project_deleted), eventWorkspace.getProject_name());
                break;
            case PROJECT_ARCHIVE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_project_archive), eventWorkspace.getProject_name());
                break;
            case PROJECT_RESTORE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_project_restore), eventWorkspace.getProject_name());
                break;
            case PROJECT_UPDATE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_project_update), eventWorkspace.getProject_name());
                break;
            case PROJECT_USER_AUTH_UPDATE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_project_user_auth_update), eventWorkspace.getProject_name());
                break;
            case PROJECT_GROUP_AUTH_UPDATE:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_project_group_auth_update), eventWorkspace.getProject_name());
                break;
            // Same lookup pattern as the task owner cases: an empty User as fallback, and the last
            // match wins. The found name fills the phrase's placeholder before the phrase enters
            // the outer pattern. Example: with project name "Roadmap", the line reads "<actor
            // name> <contributor phrase with member name> Roadmap".
            case CONTRIBUTOR_ADD:
                User contributorAdded = new User();
                for (User element : SessionData.getInstance().getCurrentUsers()) {
                    if (element.getId().equals(eventWorkspace.getMember_id())) {
                        contributorAdded = element;
                    }
                }
                title = String.format("%s %s %s", user.getName(), String.format(context.getString(R.string.activity_event_contributor_add), contributorAdded.getName()), eventWorkspace.getProject_name());
                break;
            case CONTRIBUTOR_REMOVE:
                User contributorRemoved = new User();
                for (User element : SessionData.getInstance().getCurrentUsers()) {
                    if (element.getId().equals(eventWorkspace.getMember_id())) {
                        contributorRemoved = element;
                    }
                }
                title = String.format("%s %s %s", user.getName(), String.format(context.getString(R.string.activity_event_contributor_removed), contributorRemoved.getName()), eventWorkspace.getProject_name());
                break;

            // Migration needs no member lookup; only the project name is shown.
            case WORKSPACE_MIGRATED:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_workspace_migrated), eventWorkspace.getProject_name());
                break;
            // For this subtype, the member id is compared with user ids.
            case CONTRIBUTOR_AUTH_UPDATE:
                User updateUserAuth = new User();
                for (User element : SessionData.getInstance().getCurrentUsers()) {
                    if (element.getId().equals(eventWorkspace.getMember_id())) {
                        updateUserAuth = element;
                    }
                }
                title = String.format("%s %s %s", user.getName(), String.format(context.getString(R.string.activity_event_contributor_auth_update), updateUserAuth.getName()), eventWorkspace.getProject_name());
                break;
            // Here the same member id field is matched against getUser_group_id, so for this
            // subtype it refers to a group. An unmatched id falls back to an empty GroupModel.
            case CONTRIBUTOR_GROUP_AUTH_UPDATE:
                GroupModel groupModel = new GroupModel();
                for (GroupModel element : SessionData.getInstance().getCurrentGroupList()) {
                    if (element.getUser_group_id().equals(eventWorkspace.getMember_id())) {
                        groupModel = element;
                    }
                }
                title = String.format("%s %s %s", user.getName(), String.format(context.getString(R.string.activity_event_contributor_group_auth_update), groupModel.getName()), eventWorkspace.getProject_name());
                break;
            default:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_project_unknown), eventWorkspace.getProject_name());

        }
        return title;
    }

    /**
     * Group events show the project id as the target. An unknown subtype returns a fixed,
     * untranslated message without the user's name.
     */
    private static String getEventTextFromGroupSubtype(Context context, ActivityEventGroupModel eventGroup, User user) {
        String title;
        switch (GroupEnumSubtype.fromId(eventGroup.getSubtype())) {
            case GROUP_CREATED:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_group_created), eventGroup.getProject_id());
                break;
            case GROUP_DELETED:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_group_deleted), eventGroup.getProject_id());
                break;
            case GROUP_UPDATED:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_group_updated), eventGroup.getProject_id());
                break;
            case GROUP_ADD_MEMBER:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_group_add_member), eventGroup.getProject_id());
                break;
            case GROUP_REMOVE_MEMBER:
                title = String.format("%s %s %s", user.getName(), context.getString(R.string.activity_event_group_remove_member), eventGroup.getProject_id());
                break;
            default:
                title = "Can't find subtype";

        }
        return title;
    }
}
