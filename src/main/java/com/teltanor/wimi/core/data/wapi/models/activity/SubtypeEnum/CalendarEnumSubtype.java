/*
 * Enumerates calendar activity subtype codes 0 through 6, each carried in mValue; fromId turns a
 * code back into its constant.
 */
package com.teltanor.wimi.core.data.wapi.models.activity.SubtypeEnum;

/**
 * AGENDA_UNKNOWN = 0;
 * AGENDA_NEW = 1;
 * AGENDA_DELETE = 2;
 * AGENDA_UPDATE = 3;
 * AGENDA_COMMENT_ADDED = 4;
 * AGENDA_USER_ACCEPTED_INVITE= 5;
 * AGENDA_USER_DECLINED_INVITE= 6;
 */
public enum CalendarEnumSubtype {
    AGENDA_UNKNOWN(0),  AGENDA_NEW(1),  AGENDA_DELETE(2),
    AGENDA_UPDATE(3),   AGENDA_COMMENT_ADDED(4),    AGENDA_USER_ACCEPTED_INVITE(5),
    AGENDA_USER_DECLINED_INVITE(6);
    private int mValue;

    CalendarEnumSubtype(int value) {
        mValue = value;
    }

    public int getmValue() {
        return mValue;
    }

    /**
     * Enum constants are single shared instances, so a new value here changes what fromId matches
     * for every caller.
     */
    public void setmValue(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Linear scan of values(); any code outside 0 to 6, such as 7 or -1, yields AGENDA_UNKNOWN.
     */
    public static CalendarEnumSubtype fromId(int id) {
        for (CalendarEnumSubtype at : values()) {
            if (at.getmValue() == id) {
                return at;
            }
        }
        return AGENDA_UNKNOWN;
    }
}
