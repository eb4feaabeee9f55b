package com.teltanor.wimi.ui.utils.model;

/**
 * A quick action button of the home screen: what it does (tag), its title and its drawable.
 */
public class QuickActionModel {

    public enum ACTION_TAG {
        OPEN_AIRTIME,
        ADD_CHAT,
        ADD_EVENT,
        ADD_TASK,
        KILL_PRESENCE
    }

    public ACTION_TAG tag;
    private final String name;
    private final int icon;

    public QuickActionModel(ACTION_TAG tag, String name, int icon) {
        this.tag = tag;
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    /**
     * A drawable resource id.
     */
    public int getIcon() {
        return icon;
    }
}
