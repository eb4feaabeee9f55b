/*
 * Enumerates meeting activity subtype codes 0 through 4, each stored in mValue; fromId converts a
 * numeric code back into its constant.
 */
package com.teltanor.wimi.core.data.wapi.models.activity.SubtypeEnum;

/**
 * REUNION_UNKNOWN = 0;
 * REUNION_NEW = 1;
 * REUNION_DELETE = 2;
 * REUNION_UPDATE = 3;
 * REUNION_FIXED = 4;
 */
public enum MeetingEnumSubtype {
    REUNION_UNKNOWN(0),REUNION_NEW(1),REUNION_DELETE(2),REUNION_UPDATE(3),REUNION_FIXED(4);
    private int mValue;

    MeetingEnumSubtype(int value) {
        mValue = value;
    }

    public int getmValue() {
        return mValue;
    }

    public void setmValue(int mValue) {
        this.mValue = mValue;
    }
    /**
     * Loops over values() in declaration order; fromId(4) returns REUNION_FIXED, and fromId(5)
     * returns REUNION_UNKNOWN.
     */
    public static MeetingEnumSubtype fromId(int id) {
        for (MeetingEnumSubtype at : values()) {
            if (at.getmValue() == id) {
                return at;
            }
        }
        return REUNION_UNKNOWN;
    }
}
