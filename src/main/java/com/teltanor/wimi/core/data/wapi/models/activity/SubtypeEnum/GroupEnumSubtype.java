/*
 * Enumerates user group activity subtype codes 0 through 5 and resolves a code back to its
 * constant through fromId.
 */
package com.teltanor.wimi.core.data.wapi.models.activity.SubtypeEnum;

public enum GroupEnumSubtype {
    UNKNOWN(0),GROUP_CREATED(1),GROUP_DELETED(2),
    GROUP_UPDATED(3), GROUP_ADD_MEMBER(4), GROUP_REMOVE_MEMBER(5);
    private int mValue;

    GroupEnumSubtype(int value) {
        this.mValue = value;
    }

    public int getmValue() {
        return mValue;
    }

    public void setmValue(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Any code without a match, such as 6, returns UNKNOWN rather than null.
     */
    public static GroupEnumSubtype fromId(int id) {
        for (GroupEnumSubtype at : values()) {
            if (at.getmValue() == id) {
                return at;
            }
        }
        return UNKNOWN;
    }
}
