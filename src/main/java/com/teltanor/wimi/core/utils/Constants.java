/*
 * Gathers app-wide constant values: platform ids with their labels and URL pieces, user status
 * codes, request and permission codes, module names, tab titles, type ids and small string
 * literals. The static methods turn a platform id into a label or host suffix, falling back to
 * production for unknown ids. They also build, from string and color resources, the lists of user
 * and task statuses.
 */
package com.teltanor.wimi.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.res.TypedArray;

import com.teltanor.wimi.R;

import java.util.ArrayList;
import java.util.List;

public final class Constants {
    /**
     * Throws, so the class cannot be instantiated even by reflection; it only holds static
     * members.
     */
    private Constants() {
        throw new AssertionError();
    }

    public static final int SPLASH_DELAY = 500;

    public static final String JitsiServerUrl = "https://jitsi.videoconf.example"; //URL to your server

    /**
     * The ids 0, 1 and 2 are the keys the getPlatform methods switch on. Each id has a matching
     * short label, long label and link below.
     */
    public final class Platform {

        public static final String PREFS_NAME = "WIMI.PRO";

        public static final int PROD_TYPE_ID = 0;
        public static final int QA_TYPE_ID = 1;
        public static final int DEV_TYPE_ID = 2;

        public static final String PROD_DESC = "PROD";
        public static final String QA_DESC = "QA";
        public static final String DEV_DESC = "DEV";

        public static final String PROD_DESC_LONG = "PROD(platform.example)";
        public static final String QA_DESC_LONG = "QA(platform-qa.example)";
        public static final String DEV_DESC_LONG = "DEV(platform-dev.example)";

        /**
         * Each link starts with a dot, so it forms a host name only once a label is put in front
         * of it.
         */
        public static final String PROD_LINK = ".platform.example";
        public static final String QA_LINK = ".platform-qa.example";
        public static final String DEV_LINK = ".platform-dev.example";

        public static final String URL_HTTP_PROTOCOL = "https://";

        // WAPI
        public static final String URL_API_PREFIX = "api";
        public static final String URL_SUBSCRIBE_PREFIX = "subscribe";
        public static final String URL_DOWNLOAD_SUFFIX = "/download.php";
        public static final String URL_DOCUMENT_PREVIEW_SUFFIX = "/preview.php";
        public static final String URL_V_2_SUFFIX = "/appli/mobile/v2.php";
        public static final String URL_COMM_AIRTIME_SUFFIX = "/airtime";
        public static final String URL_CUSTOM_IMAGES_SUFFIX = "/ui/custom-image.php?id=";
        public static final String URL_COMM_CHAT_SUFFIX = "/chat";
        public static final String URL_WS_PREFIX = "ws";
        public static final String URL_FILES_SUBDOMAIN = ".files";
        public static final String URL_FILES_FOLDER = "files";
        /**
         * Ends with "wimi=", so a value is appended directly as the last query parameter; the
         * custom image suffix above ends with "id=" in the same way.
         */
        public static final String URL_SAML_SUFFIX = "/oauth/sso.php?action=verify&app_type=AppMobileAndroid&wimi=";
    }


    /**
     * Five codes are defined, but getAllStatus lists only four; the idle code has no entry there.
     */
    public final class UserStatus {

        public static final String USER_STATUS_ONLINE_CODE = "online";
        public static final String USER_STATUS_AWAY_CODE = "away";
        public static final String USER_STATUS_BUSY_CODE = "busy";
        public static final String USER_STATUS_IDLE_CODE = "idle";
        public static final String USER_STATUS_OFFLINE_CODE = "offline";
    }

    /**
     * Returns statuses in the order online, away, busy, offline. Each color comes from a fixed
     * index of the chat_status_colors array, with 0 as the fallback when that entry holds no
     * value.
     */
    public static List<Status> getAllStatus(Context context) {
        List<Status> chatStatuses = new ArrayList<>();
        TypedArray chat_status_colors = context.getResources().obtainTypedArray(R.array.chat_status_colors);

        chatStatuses.add(new Status(UserStatus.USER_STATUS_ONLINE_CODE, context.getString(R.string.status_online), chat_status_colors.getColor(1, 0)));
        chatStatuses.add(new Status(UserStatus.USER_STATUS_AWAY_CODE, context.getString(R.string.status_away), chat_status_colors.getColor(2, 0)));
        chatStatuses.add(new Status(UserStatus.USER_STATUS_BUSY_CODE, context.getString(R.string.status_busy), chat_status_colors.getColor(4, 0)));
        chatStatuses.add(new Status(UserStatus.USER_STATUS_OFFLINE_CODE, context.getString(R.string.status_offline), chat_status_colors.getColor(0, 0)));
        // A TypedArray must be recycled after its last read, and all four colors are read before
        // this line.
        chat_status_colors.recycle();

        return chatStatuses;
    }

    /**
     * Codes 1 to 3 are always present, and codes 4 and 5 are added only for an owner. A non-owner
     * gets three entries and an owner five, in code order.
     */
    public static List<TaskStatus> getAllTaskStatus(Context context, boolean isOwner) {
        List<TaskStatus> taskStatus = new ArrayList<>();

        taskStatus.add(new TaskStatus(1, context.getString(R.string.task_status_not_started)));
        taskStatus.add(new TaskStatus(2, context.getString(R.string.task_status_in_progress)));
        taskStatus.add(new TaskStatus(3, context.getString(R.string.task_status_ended)));

        if(isOwner) {
            taskStatus.add(new TaskStatus(4, context.getString(R.string.task_status_declined)));
            taskStatus.add(new TaskStatus(5, context.getString(R.string.task_status_accepted)));
        }

        return taskStatus;
    }

    public final static boolean SUCCESS = true;
    public final static boolean FAILURE = false;
    public final static int NOT_FOUND = -1;

    /**
     * These four activity request codes are distinct from one another, covering 1 to 4.
     */
    public static final int IMAGE_CAMERA_REQUEST = 2;
    public static final int IMAGE_GALLERY_REQUEST = 4;
    public static final int VIDEO_CAMERA_REQUEST = 3;
    public static final int DOCUMENT_SELECTION_REQUEST = 1;

    /**
     * These permission request codes reuse the values 1 to 4 of the codes above, so a handler
     * keyed only on the number cannot tell the two groups apart. For example,
     * REQUEST_EXTERNAL_STORAGE_CAMERA and DOCUMENT_SELECTION_REQUEST are both 1.
     */
    public static final int REQUEST_EXTERNAL_STORAGE_CAMERA = 1;
    public static final int REQUEST_EXTERNAL_STORAGE_VIDEO = 2;
    public static final int REQUEST_EXTERNAL_STORAGE_DOCUMENTS = 3;
    public static final int REQUEST_EXTERNAL_STORAGE_DOWNLOAD = 4;

    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 11;
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Holds module names, tab titles and numeric type ids. The ids are unique but not contiguous:
     * 9 and 13 are unassigned, and LOGIN at 10 is listed after APP_NOTIFICATIONS at 11.
     */
    public final class AppModules {

        public static final String CHANNEL = "CHANNEL";
        public static final String DOCUMENTS = "DOCUMENTS";
        public static final String APP_NOTIFICATIONS = "APP_NOTIFICATIONS";
        public static final String TASK_LISTS = "TASK_LISTS";
        public static final String WALL = "WALL";
        public static final String USER_LIST_DETAILS = "USER_LIST_DETAILS";
        public static final String CHAT_LIST = "CHAT_LIST";
        public static final String CHANNEL_LIST = "CHANNEL_LIST";
        public static final String LOGIN = "LOGIN";
        public static final String ACCOUNT_LIST = "ACCOUNT_LIST";
        public static final String SETTINGS = "SETTINGS";
        public static final String TASK_LIST = "TASK_LIST";            // single
        public static final String USER_LIST_CHATS = "USER_LIST_CHATS";

        public static final String TAB_TITLE_ERROR = ":(";
        public static final String TAB_TITLE_WALL = "WALL";
        public static final String TAB_TITLE_CHANNEL_TITLE = "CHANNEL";
        public static final String TAB_TITLE_AGENDA = "AGENDA";
        public static final String TAB_TITLE_TASKS_TITLE = "TASKS";
        public static final String TAB_TITLE_DOCUMENTS_TITLE = "DOCUMENTS";
        public static final String TAB_TITLE_USERS = "USERS";

        public static final int CHANNEL_TYPE_ID = 0;
        public static final int DOCUMENTS_TYPE_ID = 1;
        public static final int TASK_LISTS_TYPE_ID = 2;
        public static final int WALL_TYPE_ID = 3;
        public static final int USER_LIST_DETAILS_TYPE_ID = 4;
        public static final int CHAT_LIST_TYPE_ID = 5;
        public static final int CHANNEL_LIST_TYPE_ID = 6;
        public static final int USER_LIST_CHATS_TYPE_ID = 7;
        public static final int TASK_LIST_TYPE_ID = 8;
        public static final int APP_NOTIFICATIONS_TYPE_ID = 11;
        public static final int LOGIN_TYPE_ID = 10;
        public static final int SETTINGS_TYPE_ID = 12;
        public static final int ACCOUNT_LIST_TYPE_ID = 14;
    }

    /**
     * Value holder for one user status. As built by getAllStatus, code is a UserStatus constant,
     * name the localized label and color an int read from resources.
     */
    public static class Status{
        private String code;
        private String name;
        private Integer color;

        public Status(){
        }

        public Status(String code, String name, Integer color){
            this.color = color;
            this.name = name;
            this.code = code;
        }

        public String getName(){
            return name;
        }

        /**
         * Unboxes the stored Integer, so on an instance made with the no-argument constructor this
         * throws NullPointerException.
         */
        public int getColor(){
            return color;
        }

        public String getCode(){
            return code;
        }
    }

    /**
     * Value holder pairing a task status code from getAllTaskStatus with its localized name.
     * Unlike Status, getCode returns the Integer itself, so it may be null.
     */
    public static class TaskStatus{

        private Integer code;
        private String name;

        public TaskStatus(){
        }

        public TaskStatus(Integer code, String name){
            this.name = name;
            this.code = code;
        }

        public String getName(){
            return name;
        }

        public Integer getCode(){
            return code;
        }

    }

    public final class UtilsString {

        public static final String EMPTY_STRING = "";
        public static final String TAB = "\t";
        public static final String SPACE = " ";
        public static final String PERIOD = ".";
        public static final String DOUBLE_QUOTE = "\"";
        public static final String SINGLE_QUOTE = "'";
    }

    /**
     * Any id other than the three platform ids falls back to the production label, so
     * getPlatformDesc(7) returns "PROD". The empty initial value is never returned, since every
     * path assigns one.
     */
    public static String getPlatformDesc(int platformId) {
        String description = "";
        switch (platformId) {
            case Constants.Platform.PROD_TYPE_ID:
                description = Platform.PROD_DESC;
                break;

            case Constants.Platform.QA_TYPE_ID:
                description = Platform.QA_DESC;
                break;

            case Constants.Platform.DEV_TYPE_ID:
                description = Platform.DEV_DESC;
                break;

            default:
                description = Platform.PROD_DESC;
        }

        return description;
    }

    /**
     * Same mapping as getPlatformDesc, but to the long labels; an unknown id also gives the
     * production one.
     */
    public static String getPlatformDescLong(int platformId) {
        String description = "";
        switch (platformId) {
            case Constants.Platform.PROD_TYPE_ID:
                description = Platform.PROD_DESC_LONG;
                break;

            case Constants.Platform.QA_TYPE_ID:
                description = Platform.QA_DESC_LONG;
                break;

            case Constants.Platform.DEV_TYPE_ID:
                description = Platform.DEV_DESC_LONG;
                break;

            default:
                description = Platform.PROD_DESC_LONG;
        }

        return description;
    }

    /**
     * Returns the host suffix for the id: 2 gives DEV_LINK, and any unknown id gives PROD_LINK.
     */
    public static String getPlatformLink(int platformId) {
        String description = "";
        switch (platformId) {
            case Constants.Platform.PROD_TYPE_ID:
                description = Platform.PROD_LINK;
                break;

            case Constants.Platform.QA_TYPE_ID:
                description = Platform.QA_LINK;
                break;

            case Constants.Platform.DEV_TYPE_ID:
                description = Platform.DEV_LINK;
                break;

            default:
                description = Platform.PROD_LINK;
        }

        return description;
    }
}
