/*
 * Carries UI interactions between fragments over the default EventBus. A caller picks a Type,
 * names its source with a string and attaches any payload, and FireEvent posts them wrapped in an
 * OnFragmentInteractionEvent. Subscribers tell events apart by getType and getFrom and cast
 * getData themselves. The lazily created shared instance holds no state of its own.
 */
package com.teltanor.wimi.ui.utils;

import org.greenrobot.eventbus.EventBus;

public class FragmentInteraction {

    private static FragmentInteraction instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FragmentInteraction getInstance() {
        if (instance == null) {
            instance = new FragmentInteraction();
        }

        return instance;
    }


    /**
     * Posting on the default bus hands the event to the registered subscribers of
     * OnFragmentInteractionEvent; the data object is passed along as given, with no type check.
     */
    public void FireEvent(Type type, String from, Object data) {
        EventBus.getDefault().post(new OnFragmentInteractionEvent(type, from, data));
    }

    /**
     * Says which screen action an event stands for; receivers compare against these constants.
     */
    public enum Type {
        LOGIN_ON_BTN_GO,
        LOGIN_ON_BTN_LOGIN,
        LOGIN_ON_BTN_NEXT,
        LOGIN_ON_BTN_INTERN,
        LOGIN_ON_BTN_EXTERN,
        LOGIN_ON_BTN_SIGN_IN,
        LOGIN_ON_BTN_DONE,
        MENU_HOME,
        MENU_FILE,
        MENU_SEARCH,
        MENU_CHAT,
        MENU_NOTIFICATIONS,
        WORKSPACE_LIST,
        ACCOUNT_MENU,
        PROFILE_MENU,
        WORKSPACE_DETAIL,
        WORKSPACE_ACTIVITY,
        WORKSPACE_DETAIL_CALENDAR, WORKSPACE_DETAIL_TASK_CATEGORY, WORKSPACE_DETAIL_TASK_CATEGORY_ADD_NEW, WORKSPACE_DETAIL_TASK_LIST, WORKSPACE_DETAIL_TASK_ADD_NEW, WORKSPACE_DETAIL_TASK_DETAIL, WORKSPACE_DETAIL_CALENDAR_EVENT_ADD_NEW, WORKSPACE_DETAIL_DOCUMENT_LIST, WORKSPACE_DETAIL_CHAT, WORKSPACE_ACCESS_UNAUTHORIZED, CHAT_DETAIL, NEW_CHANNEL_DETAIL, USER_PICKER, SEARCH_TASK_DETAIL, CALENDAR_DETAIL,
    }

    /**
     * This is an inner, non-static class, so each event keeps a reference to the
     * FragmentInteraction that created it; its fields are set once in the constructor and only
     * read after that.
     */
    public class OnFragmentInteractionEvent {
        private Type type;
        /**
         * The constructor overwrites this empty default, so a null from argument still yields
         * null.
         */
        private String from = "";
        private Object data;

        public OnFragmentInteractionEvent(Type type, String from, Object data) {
            this.type = type;
            this.data = data;
            this.from = from;
        }

        public Type getType() {
            return type;
        }

        public Object getData() {
            return data;
        }

        public String getFrom() {
            return from;
        }
    }
}
