/*
 * Routes the app's debug output to Android's Log under a tag for each area of the app, with two
 * gates in front of every call. Callers pass one of the LOG_* area numbers. Each d/i/w/e/v method
 * first checks the master switch loggingEnabled, then asks isLogActivated whether that area's
 * *_ENABLED flag is on, and only then asks getTag for the Logcat tag. All switches are
 * compile-time constants, so turning an area on or off means editing this class and rebuilding.
 * With loggingEnabled set to false as it is here, every call returns without writing anything.
 */
package com.teltanor.wimi.util;

import android.util.Log;

public class AppLog {

    /**
     * The private constructor keeps callers on the static methods; an instance would carry no
     * state.
     */
    private AppLog(){
        //prevent instanciation
    }

    /**
     * Area numbers passed as the first argument of every log method. A new area needs both a check
     * in isLogActivated and a case in getTag: with neither it never logs, and with only the first
     * it logs under the tag NA.
     */
    public static final int
            LOG_NETWORK         = 1,
            LOG_API             = 2,
            LOG_UI              = 3,
            LOG_ACCOUNTS        = 4,
            LOG_WORKSPACE       = 5,
            LOG_PROJECTS        = 6,
            LOG_FILES           = 7,
            LOG_TASKS           = 8,
            LOG_CONTRIBUTORS    = 9,
            LOG_JOURNAL         = 10,
            LOG_MEMCACHE       = 11,
            LOG_PREFERENCES     = 12,
            LOG_DB              = 13,
            LOG_ANALYTICS       = 14,
            LOG_CHAT            = 15,
            LOG_PUSH            = 16,
            LOG_WEB_SOCKET      = 17;

    public static int LEVEL = LOG_API;

    /**
     * Enable or disable logging
     */
    public static final boolean loggingEnabled = false;

    /**
     * Enable all logs
     */
    final static boolean LOG_ALL = true;

    /**
     * Tag to be displayed on Logcat for network calls
     */
    final static String LOG_NETWORK_TAG = "NETWORK";
    final static boolean LOG_NETWORK_ENABLED = true;

    /**
     * Tag to be displayed on Logcat for api calls
     */
    final static String LOG_API_TAG = "API";
    final static boolean LOG_API_ENABLED  = true;

    /**
     * Tag to be displayed on Logcat for memcached saved files
     */
    final static String LOG_MEMCACHE_TAG = "MEMCACHE";
    final static boolean LOG_MEMCACHE_ENABLED  = false;

    /**
     * Tag to be displayed on Logcat for user / ui interraction
     */
    final static String LOG_UI_TAG = "UI";
    final static boolean LOG_UI_ENABLED = false;

    /**
     * Tag to be displayed on Logcat for accounts
     */
    final static String LOG_ACCOUNTS_TAG = "ACCOUNTS";
    final static boolean LOG_ACCOUNTS_ENABLED = true;

    /**
     * Tag to be displayed on Logcat for db and orm
     */
    final static String LOG_DB_TAG = "DB";
    final static boolean LOG_DB_ENABLED = false;

    /**
     * Tag to be displayed on Logcat for preferences
     */
    final static String LOG_PREFERENCES_TAG = "PREFERENCES";
    final static boolean LOG_PREFERENCES_ENABLED = false;

    /**
     * Tag to be displayed on Logcat for workspace
     */
    final static String LOG_WORKSPACE_TAG = "WORKSPACE";
    final static boolean LOG_WORKSPACE_ENABLED = true;

    /**
     * Tag to be displayed on Logcat for projects
     */
    final static String LOG_PROJECTS_TAG = "PROJECTS";
    final static boolean LOG_PROJECTS_ENABLED= false;

    /**
     * Tag to be displayed on Logcat for files
     */
    final static String LOG_FILES_TAG = "FILES";
    final static boolean LOG_FILES_ENABLED = true;

    /**
     * Tag to be displayed on Logcat for tasks
     */
    final static String LOG_TASKS_TAG = "TASKS";
    final static boolean LOG_TASKS_ENABLED = false;

    /**
     * Tag to be displayed on Logcat for contributors
     */
    final static String LOG_CONTRIBUTORS_TAG = "CONTRIBUTORS";
    final static boolean LOG_CONTRIBUTORS_ENABLED = false;

    /**
     * Tag to be displayed on Logcat for journal
     */
    final static String LOG_JOURNAL_TAG = "JOURNAL";
    final static boolean LOG_JOURNAL_ENABLED = false;

    /**
     * Tag to be displayed on Logcat for analytics
     */
    final static String LOG_ANALYTICS_TAG = "ANALYTICS";
    final static boolean LOG_ANALYTICS_ENABLED = false;

    /**
     * Tag to be displayed on Logcat for chat
     */
    final static String LOG_CHAT_TAG = "CHAT";
    final static boolean LOG_CHAT_ENABLED = false;

    /**
     * Tag to be displayed on Logcat for push notifications
     */
    final static String LOG_PUSH_TAG = "PUSH";
    final static boolean LOG_PUSH_ENABLED  = false;

    /**
     * Tag to be displayed on Logcat for web socket event stream
     */
    final static String LOG_WEB_SOCKET_TAG = "WEB_SOCKET";
    final static boolean LOG_WEB_SOCKET_ENABLED  = false;

    /**
     * Returns true only when level equals one of the area numbers and that area's flag is true;
     * any other number, such as 0 or 18, gives false. Since && binds tighter than ||, each line
     * reads as one level-and-flag pair: LOG_FILES (7) gives true because its flag is on, and
     * LOG_TASKS (8) gives false. The Integer is unboxed for each comparison, so a null level
     * throws NullPointerException instead of returning false.
     */
    private static boolean isLogActivated(Integer level){
        return (level == LOG_NETWORK && LOG_NETWORK_ENABLED ||
                level == LOG_MEMCACHE && LOG_MEMCACHE_ENABLED ||
                level == LOG_UI && LOG_UI_ENABLED ||
                level == LOG_ACCOUNTS && LOG_ACCOUNTS_ENABLED ||
                level == LOG_DB && LOG_DB_ENABLED ||
                level == LOG_PREFERENCES && LOG_PREFERENCES_ENABLED ||
                level == LOG_PROJECTS && LOG_PROJECTS_ENABLED ||
                level == LOG_FILES && LOG_FILES_ENABLED ||
                level == LOG_TASKS && LOG_TASKS_ENABLED||
                level == LOG_CONTRIBUTORS && LOG_CONTRIBUTORS_ENABLED ||
                level == LOG_JOURNAL && LOG_JOURNAL_ENABLED ||
                level == LOG_PUSH  && LOG_PUSH_ENABLED ||
                level == LOG_WEB_SOCKET  && LOG_WEB_SOCKET_ENABLED ||
                level == LOG_WORKSPACE && LOG_WORKSPACE_ENABLED ||
                level == LOG_API && LOG_API_ENABLED||
                level == LOG_CHAT && LOG_CHAT_ENABLED||
                level == LOG_ANALYTICS && LOG_ANALYTICS_ENABLED);
    }

    /**
     * Maps an area number to its Logcat tag, falling back to NA for a number without a case. The
     * switch unboxes the Integer, so null throws NullPointerException. The log methods call this
     * only after isLogActivated passes, and every area enabled above has a case here, so NA does
     * not appear while the flags stand as they are.
     */
    private static String getTag(Integer level){
        String tag = "NA";
        switch (level){

            case LOG_NETWORK:
                tag = LOG_NETWORK_TAG;
                break;

            case LOG_MEMCACHE:
                tag = LOG_MEMCACHE_TAG;
                break;

            case LOG_API:
                tag = LOG_API_TAG;
                break;

            case LOG_UI:
                tag = LOG_UI_TAG;
                break;

            case LOG_ACCOUNTS:
                tag = LOG_ACCOUNTS_TAG;
                break;

            case LOG_DB:
                tag = LOG_DB_TAG;
                break;

            case LOG_ANALYTICS:
                tag = LOG_ANALYTICS_TAG;
                break;

            case LOG_PREFERENCES:
                tag= LOG_PREFERENCES_TAG;
                break;

            case LOG_PROJECTS:
                tag = LOG_PROJECTS_TAG;
                break;

            case LOG_FILES:
                tag = LOG_FILES_TAG;
                break;

            case LOG_TASKS:
                tag = LOG_TASKS_TAG;
                break;

            case LOG_JOURNAL:
                tag = LOG_JOURNAL_TAG;
                break;
            case LOG_CONTRIBUTORS:
                tag = LOG_CONTRIBUTORS_TAG;
                break;
            case LOG_PUSH:
                tag = LOG_PUSH_TAG;
                break;

            case LOG_CHAT:
                tag = LOG_CHAT_TAG;
                break;

            case LOG_WORKSPACE:
                tag = LOG_WORKSPACE_TAG;
                break;

            case LOG_WEB_SOCKET:
                tag = LOG_WEB_SOCKET_TAG;
                break;
        }
        return tag;
    }

    /**
     * Logs at debug priority under the area's tag; for example, LOG_ACCOUNTS logs under ACCOUNTS
     * once logging is on. The master check comes first, so while loggingEnabled is false neither
     * isLogActivated nor getTag runs. The caller still builds the text argument before the call,
     * so string concatenation at call sites costs time even with logging off.
     */
    public static void d(Integer level,String text) {
        if (loggingEnabled) {
            if (isLogActivated(level))
                Log.d(getTag(level), text);
        }
    }

    /**
     * Joins subtag and text with spaces. Unlike the other overloads that take a subtag, this one
     * also puts a leading space in front: d(LOG_API, "Sync", "done") logs " Sync done", while i
     * with the same arguments logs "Sync done". A null subtag or text prints as the word null.
     */
    public static void d(Integer level,String subtag,String text) {
        if (loggingEnabled) {
            if (isLogActivated(level))
                Log.d(getTag(level)," "+ subtag +" " + text);
        }
    }


    public static void i(Integer level,String text) {
        if (loggingEnabled) {
            if (isLogActivated(level))
                Log.i(getTag(level), text);
        }
    }

    public static void i(Integer level,String subtag, String text) {
        if (loggingEnabled) {
            if (isLogActivated(level))
                Log.i(getTag(level),subtag + " " + text);
        }
    }

    public static void w(Integer level,String text) {
        if (loggingEnabled) {
            if (isLogActivated(level))
                Log.w(getTag(level), text);
        }
    }

    public static void w(Integer level,String subtag, String text) {
        if (loggingEnabled) {
            if (isLogActivated(level))
                Log.w(getTag(level), subtag + " " + text);
        }
    }

    public static void e(Integer level,String text) {
        if (loggingEnabled) {
            if (isLogActivated(level))
                Log.e(getTag(level), text);
        }
    }

    public static void e(Integer level,String subtag, String text) {
        if (loggingEnabled) {
            if (isLogActivated(level))
                Log.e(getTag(level), subtag + " " + text);
        }
    }

    public static void v(Integer level,String text) {
        if (loggingEnabled) {
            if (isLogActivated(level))
                Log.v(getTag(level), text);
        }
    }

    public static void v(Integer level, String subtag, String text){
        if (loggingEnabled) {
            if (isLogActivated(level)) {
                Log.v(getTag(level), subtag + " " + text);
            }
        }
    }
}
