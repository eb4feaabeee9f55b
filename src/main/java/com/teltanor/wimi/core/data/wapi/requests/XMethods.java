package com.teltanor.wimi.core.data.wapi.requests;

/**
 * Holds the method names sent to the server, grouped by area. Each value must stay exactly as
 * written, including its mixed casing: "task.subtask.Create" and "calendar.event.Get" keep their
 * capitals. Every value is a compile-time constant and is copied into the classes that read it, so
 * a changed string only takes effect where those classes are compiled again.
 */
public class XMethods {

    /**
     * The nested classes are not static, but they can still hold static final String fields
     * because these are constant variables. Before Java 16, a static field that is not such a
     * constant would not compile here. Reading the constants through the class name needs no
     * XMethods instance.
     */
    public class Search {
        public static final String SEARCH= "main.search.search";
    }

    public class SubTasks {

        // Adds a subtask to a task.
        public static final String TASK_SUBTASK_CREATE = "task.subtask.Create";

        // Deletes a subtask.
        public static final String TASK_SUBTASK_DELETE = "task.subtask.Delete";

        // Moves a subtask.
        public static final String TASK_SUBTASK_MOVE = "task.subtask.Move";

        // Updates a subtask.
        public static final String TASK_SUBTASK_UPDATE = "task.subtask.Update";

        // Changes the status of the subtask
        public static final String TASK_SUBTASK_CHANGE_STATUS = "task.subtask.ChangeStatus";
    }

    public class Documents {

        // Gets contents for a specific directory (directories and files)
        public static final String DOCUMENT_ENTRY_LIST = "document.entry.list";

        // Get an entry (file or directory) information
        public static final String DOCUMENT_FILE_GET_PROPERTIES = "document.file.getProperties";

        // Get download information for a given file.
        public static final String DOCUMENT_FILE_GET_DOWNLOAD_TOKEN= "document.file.getDownloadToken";

        // Modifies the filename for a given file. Not available for directories (@see document.directory.editName).
        public static final String DOCUMENT_FILE_EDIT_NAME = "document.file.editName";

        // Modifies the description for a given file object.
        public static final String DOCUMENT_FILE_EDIT_DESCRIPTION = "document.file.editDescription";

        // Creates a guest link for a file.
        public static final String DOCUMENT_FILE_GUEST_LINK = "document.file.guestLink";

        // Downloads a file.
        public static final String DOCUMENT_FILE_DOWNLOAD = "document.file.download";

        // Upload a file to the document module.
        public static final String DOCUMENT_FILE_UPLOAD = "document.file.upload";

        // Moves a file to trash.
        public static final String DOCUMENT_FILE_MOVE_TO_TRASH = "document.file.moveToTrash";

        // Restores a file.
        public static final String DOCUMENT_FILE_RESTORE = "document.file.restore";

        /**
         * This name differs from DOCUMENT_FILE_GET_DOWNLOAD_TOKEN in both its segment
         * ("general_file") and its casing ("GetDownloadToken"), so the two strings are not
         * interchangeable.
         */
        public static final String DOCUMENT_GENERAL_FILE_GET_DOWNLOAD_TOKEN = "document.general_file.GetDownloadToken";

        // Moves a directory to trash.
        public static final String DOCUMENT_DIRECTORY_MOVE_TO_TRASH= "document.directory.moveToTrash";

        // Moves a directory to garbage collector.
        public static final String DOCUMENT_DIRECTORY_MOVE_TO_GARBAGE_COLLECTOR = "document.directory.moveToGarbageCollector";

        // Modifies directory name.
        public static final String DOCUMENT_DIRECTORY_EDIT_NAME = "document.directory.editName";

        // Copy a directory with the recursive tree.
        public static final String DOCUMENT_DIRECTORY_COPY = "document.directory.copy";

        // Move a directory to a new location in the hierarchy.
        public static final String DOCUMENT_DIRECTORY_MOVE = "document.directory.move";

        // Gets a directories access information (other child directories included).

        public static final String DOCUMENT_DIRECTORY_GET_DIRECTORIES_ACCESS = "document.directory.getDirectoriesAccess";

        // Updates a user access on documents and/or directories
        public static final String DOCUMENT_DIRECTORY_EDIT_USERS_ACCESS = "document.directory.editUsersAccess";

        // Updates users access on several directories.
        public static final String DOCUMENT_DIRECTORY_EDIT_USERS_ACCESS_TO_DIRECTORIES = "document.directory.editUsersAccessToDirectories";

        // Activates sharing for a directory
        public static final String DOCUMENT_FOLDER_ACTIVATE_SHARING = "document.sharing.activate";
        // Get the list of users that had access to a directory
        public static final String DOCUMENT_DIRECTORY_GET_DIRECTORY_USERS = "document.directory.getDirectoryUsers";

        // Gets path tree for a directory
        public static final String DOCUMENT_DIRECTORY_PATH_INFO = "document.directory.pathInfo";

        // Restore a directory
        public static final String DOCUMENT_DIRECTORY_RESTORE = "document.directory.restore";

        /**
         * File sharing is switched off under "document.file", while
         * DOCUMENT_FOLDER_ACTIVATE_SHARING above uses the separate "document.sharing" namespace.
         */
        public static final String DOCUMENT_FILE_DEACTIVATE_SHARING = "document.file.deactivateSharing";
        public static final String DOCUMENT_ENTRY_TRASH_LIST = "document.entry.trashList";
        // Creates a directory under the specified parent.
        public static final String DOCUMENT_DIRECTORY_CREATE = "document.directory.create";

        /**
         * This is the counterpart of DOCUMENT_FILE_DEACTIVATE_SHARING, under the same
         * "document.file" prefix.
         */
        public static final String DOCUMENT_FILE_ACTIVATE_SHARING = "document.file.activateSharing";

        // Gets versions for a file
        public static final String DOCUMENT_FILE_GET_VERSIONS = "document.file.getVersions";
    }

    /**
     * The "v2." prefix is part of each method name and must be sent with it.
     */
    public class Wall {
        public static final String V2_LOG_GET_EVENTS = "v2.log.getEvents";
        public static final String V2_LOG_GET_COMMENTS = "v2.log.getComments";
        public static final String V2_LOG_GET_VERSIONS = "v2.log.getVersions";
    }

    public class Tasks {
        public static final String TASK_TASK_GET = "task.task.get";

        /**
         * This name and TASKS_LIST below use different namespaces ("task.task" and "tasks"), so
         * they are two different server methods.
         */
        public static final String TASK_TASK_GET_ALL = "task.task.getAll";
        // Reads tasks from wimi
        public static final String TASKS_LIST = "tasks.list";
        // Create a tasklist inside the specified parent (Tasklist ID)
        public static final String TASK_TLIST_CREATE = "task.tlist.create";
        // Changes the name of the tasklist with the specified TID
        public static final String TASK_TLIST_UPDATE = "task.tlist.update";
        public static final String TASK_TLIST_MOVE = "task.tlist.move";
        public static final String TASK_TLIST_DELETE = "task.tlist.delete";

        public static final String TASK_TASK_MOVE = "task.task.move";
        public static final String TASK_TASK_DOWNLOAD_ATTACHMENT = "task.task.downloadAttachment";
        public static final String TASK_TASK_ADD_EXT_ATTACHMENT = "task.task.addExternalAttachment";
        public static final String TASK_TASK_REMOVE_EXT_ATTACHMENT = "task.task.removeExternalAttachment";
        public static final String TASK_TASK_REMOVE_WIMI_ATTACHMENT = "task.task.removeWimiAttachment";
        // Deletes a comment for a given item.
        public static final String TASK_TASK_DELETE_COMMENT = "task.task.deleteComment";
        public static final String TASK_TASK_EDIT_COMMENT = "task.task.editComment";
        // Adds a comment to a task.
        public static final String TASK_TASK_ADD_COMMENT = "task.task.addComment";

        public static final String TASK_TASK_CREATE = "task.task.create";

        public static final String TASK_TASK_UPDATE = "task.task.update";

        /**
         * The value contains "Default", which the constant name leaves out.
         */
        public static final String TASK_TASK_TOGGLE_OVERDUE_ALERT = "task.task.toggleDefaultOverdueAlert";

        public static final String TASK_TLIST_DASHBOARD = "task.tlist.dashboard";

        public static final String TASK_TASK_REMOVE_REMINDER = "task.task.removeReminder";

        public static final String TASK_TASK_DELETE = "task.task.delete";

        public static final String TASK_TASK_ADD_REMINDER = "task.task.addReminder";

        public static final String TASK_TASK_CONVERSATION_CLEAR_UNSEEN = "task.task.conversationClearUnseen";

        public static final String TASK_FILTER_APPLY = "task.filter.apply";

        public static final String TASK_TASK_REMOVE_TAG = "task.task.removeTag";

        public static final String TASK_TASK_ADD_TAG = "task.task.addTag";

        public static final String TASK_TASK_REMOVE_TAG_BY_LABEL = "task.task.removeTagByLabel";

        /**
         * "dashboardglobal" is all lowercase, unlike the camel-cased names around it.
         */
        public static final String TASK_TLIST_DASHBOARDGLOBAL = "task.tlist.dashboardglobal";
    }

    public class Calendar {
        public static final String CALENDAR_EVENT_GET = "calendar.event.Get";
        public static final String CALENDAR_EVENT_GET_LIST = "calendar.event.GetList";
        public static final String CALENDAR_EVENT_GET_COMMENTS = "calendar.event.getComments";
        /**
         * The value ends in "getAttachmentList", not the shorter wording of the constant name.
         */
        public static final String CALENDAR_EVENT_GET_ATTACHMENTS = "calendar.event.getAttachmentList";
        public static final String CALENDAR_EVENT_CREATE = "calendar.event.create";
        public static final String CALENDAR_EVENT_UPDATE = "calendar.event.update";
        public static final String CALENDAR_EVENT_ADD_EXT_ATTACHMENT = "calendar.event.addExternalAttachment";
        public static final String CALENDAR_EVENT_ADD_COMMENT = "calendar.event.addComment";
        public static final String CALENDAR_EVENT_REMOVE = "calendar.event.remove";
    }

    public class Chat {
        /**
         * Message edits sit under "chat.chat", while the reaction methods below sit under
         * "chat.message".
         */
        public static final String CHAT_CHAT_EDIT_MESSAGE = "chat.chat.editMessage";
        // Posts a new message to a chat.
        public static final String CHAT_CHAT_POST_MESSAGE = "chat.chat.postMessage";
        // Adds a reaction to a message
        public static final String CHAT_CHAT_ADD_REACTION = "chat.message.addMessageReaction";
        /**
         * This holds the same string as CHAT_CHAT_ADD_REACTION, so either constant names one
         * method. The two delete-reaction constants below also share one value. If only one of a
         * pair is changed, the two will no longer agree.
         */
        public static final String CHAT_MESSAGE_ADD_REACTION = "chat.message.addMessageReaction";
        // Deletes a reaction to a message
        public static final String CHAT_MESSAGE_DELETE_REACTION = "chat.message.deleteMessageReaction";
        // Deletes a reaction to a message
        public static final String CHAT_CHAT_DELETE_REACTION = "chat.message.deleteMessageReaction";
        // Creates a chat
        public static final String CHAT_CHAT_CREATE = "chat.chat.create";
        public static final String CHAT_CHAT_GET_CHAT = "chat.chat.getChat";
        // Gets a list of chats for a user.
        public static final String CHAT_CHAT_GET_LIST = "chat.chat.getList";
        // Clears unread messages for a chat for a user.
        public static final String CHAT_CHAT_CLEAR_UNSEEN = "chat.chat.clearUnseen";
        // Gets messages available.
        public static final String CHAT_CHAT_LOAD_MESSAGES = "chat.chat.loadMessages";
        // Searches chats.
        public static final String CHAT_CHAT_SEARCH = "chat.chat.search";
        // Gets links sent on the chats (messages).
        public static final String CHAT_CHAT_GET_LINKS="chat.chat.getLinks";
        // Adds an attachment to a chat message.
        public static final String CHAT_CHAT_ADD_ATTACHMENT = "chat.chat.addAttachment";
        public static final String CHAT_CHAT_DELETE_MESSAGE = "chat.chat.deleteMessage";
        // Gets attachments for a chat
        public static final String CHAT_CHAT_GET_ATTACHMENT_LIST = "chat.chat.getAttachmentList";
        // Marks a message as favorite for session user.
        public static final String CHAT_CHAT_FAVORITE_MESSAGE = "chat.chat.favoriteMessage";
        // Removes a favorite mark from a message.
        public static final String CHAT_CHAT_UNFAVORITE_MESSAGE = "chat.chat.unfavoriteMessage";
        // Gets favorites for a user
        public static final String CHAT_CHAT_GET_FAVORITES = "chat.chat.getFavorites";
        // Downloads an attachment for a chat message.
        public static final String CHAT_CHAT_DOWNLOAD_ATTACHMENT = "chat.chat.downloadAttachment";
        // Disables a chat
        public static final String CHAT_CHAT_DISABLE = "chat.chat.disable";
        public static final String CHAT_CHAT_CREATE_CHANNEL = "chat.chat.createChannel";
    }

    public class Comments {
        /**
         * The repeated "comment.comment" segment is part of the name.
         */
        public static final String COMMENT_GET_USER_COMMENTED_ITEMS = "comment.comment.getUserCommentedItems";
    }


    /**
     * "newevent" in the first value is all lowercase and must stay that way.
     */
    public class Activity {
        // Add a new event to the server
        public static final String ACTIVITY_EVENT_NEW_EVENT = "activity.event.newevent";
        // Get unread count
        public static final String ACTIVITY_EVENT_GET_UNREAD_COUNT = "activity.event.getUnreadCount";
        /**
         * The value includes "History", which the constant name leaves out.
         */
        public static final String ACTIVITY_EVENT_MARK_ITEMS_AS_READ = "activity.event.markItemsHistoryAsRead";
        /**
         * The value is "getNotifications"; "LIST" appears only in the constant name.
         */
        public static final String ACTIVITY_EVENT_GET_LIST_NOTIFICATIONS = "activity.event.getNotifications";
    }

    /**
     * These values sit under "main.account" and "main.project"; no value contains a "workspace"
     * segment.
     */
    public class Workspaces {
        public static final String MAIN_ACCOUNT_GET_PROJECTS = "main.account.getProjects";
        public static final String MAIN_PROJECT_CREATE = "main.project.create";
        public static final String MAIN_PROJECT_UPDATE = "main.project.update";
        public static final String MAIN_ACCOUNT_GET_CATEGORIES = "main.account.getCategories";
        public static final String MAIN_PROJECT_GET_USERS_LIST = "main.project.getUsersList";
        public static final String MAIN_ACCOUNT_GET_ALL_AVAILABLE_USERS = "main.account.getAllAvailableUsers";
        public static final String MAIN_PROJECT_REMOVE_USER_GROUPS = "main.project.removeUserGroups";
        public static final String MAIN_PROJECT_REMOVE_USERS = "main.project.removeUsers";
        public static final String MAIN_PROJECT_REPLACE_USER = "main.project.replaceUser";
        public static final String MAIN_PROJECT_SET_USER_AUTH = "main.project.setUserAuth";
        public static final String MAIN_PROJECT_SET_USER_GROUP_AUTH = "main.project.setUserGroupAuth";
    }

    /**
     * These values sit under "auth", not "main". The constant name spells "INITIALISED", while the
     * value spells "Initialized".
     */
    public class Account {
        // Doubleauth
        public static final String AUTH_DOUBLE_AUTH_SESSION_INITIALISED = "auth.doubleauth.sessionInitialized";
        // Doubleauth
        public static final String AUTH_DOUBLE_AUTH_INIT = "auth.doubleauth.initDoubleAuth";

        // Login
        public static final String AUTH_USER_LOGIN = "auth.user.login";
    }

    public class Main {
        // User status
        public static final String MAIN_USER_STATUS = "main.user.status";

        // Set user status
        public static final String MAIN_USER_SET_USER_STATUS = "main.user.setUserStatus";

        // Loads the session
        public static final String MAIN_SESSION_LOAD = "main.session.load";

        // Collects all external info to the account
        public static final String MAIN_ACCOUNT_GET_ACCOUNT_EXTERNAL_INFO = "main.account.GetAccountExternalInfo";

        // Join Air
        public static final String MAIN_COMMUNICATION_AIR_JOIN = "communication.air.join";

        // Firebase Token
        public static final String MAIN_USER_REGISTER_FIREBASE_TOKEN = "main.user.RegisterFirebaseToken";
        /**
         * This is the counterpart of MAIN_USER_REGISTER_FIREBASE_TOKEN; both are capitalised after
         * "main.user.".
         */
        public static final String MAIN_USER_UNREGISTER_FIREBASE_TOKEN = "main.user.UnregisterFirebaseToken";

        // Generate Autologin Token
        public static final String MAIN_SESSION_GENERATE_AUTOLOGIN_TOKEN = "main.session.generateAutologinToken";

        // Set User Session
        public static final String MAIN_USER_SET_USER_SESSION= "main.user.setUserSession";
    }

    public class Communication {
        /**
         * This is the same value as Main.MAIN_COMMUNICATION_AIR_JOIN, so both constants name one
         * method.
         */
        public static final String COMMUNICATION_AIR_JOIN = "communication.air.join";
        public static final String COMMUNICATION_AIR_ADD_ROOM_FOR_ACCOUNT = "communication.air.addRoomForAccount";
        public static final String COMMUNICATION_AIR_INVITE = "communication.air.invite";
        public static final String COMMUNICATION_AIR_DECLINE = "communication.air.decline";
    }

    /**
     * The values sit under "main.group", so the class name alone does not give their prefix.
     */
    public class Group {
        public static final String GROUP_BATCH_ADD_MEMBERS = "main.group.batchAddMembers";
        public static final String GROUP_REMOVE_MEMBER = "main.group.removeMember";
    }
}
