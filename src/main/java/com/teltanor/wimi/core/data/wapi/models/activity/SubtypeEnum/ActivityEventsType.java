/*
 * Maps integer event type codes to named constants and back; fromId scans the constants in
 * declaration order and falls back to NONE when no code matches.
 */
package com.teltanor.wimi.core.data.wapi.models.activity.SubtypeEnum;

public enum ActivityEventsType {
    NONE(0),DOCUMENT(2),
    CALENDAR(3), TASK(4),MEETING(5),
    USER(6), USER_ACCOUNT(61),
    PROJECT(7), DIRECTORY(9),FILE(10),
    LINK(11),
    USER_GROUP(18);

    private int mValue;

    ActivityEventsType(int value) {
        mValue = value;
    }

    public int getmValue() {
        return mValue;
    }

    public void setmValue(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Example: fromId(61) returns USER_ACCOUNT, while fromId(8) returns NONE because no constant
     * holds 8.
     */
    public static ActivityEventsType fromId(int id) {
        for (ActivityEventsType at : values()) {
            if (at.getmValue() == id) {
                return at;
            }
        }
        return NONE;
    }
}
