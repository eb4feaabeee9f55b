/*
 * Enumerates user activity subtype codes, which start at 5 after UNKNOWN at 0; fromId resolves a
 * code to its constant.
 */
package com.teltanor.wimi.core.data.wapi.models.activity.SubtypeEnum;

public enum UserEnumSubtype {
    UNKNOWN(0),  USER_ADD(5), USER_DEL(6)
    ,USER_DISABLE(7), USER_ENABLE(8), USER_UPDATE(9),
    USER_ROLE_UPDATE(10), CONTRIBUTOR_GROUP_AUTH_UPDATE(20), CONTRIBUTOR_AUTH_UPDATE(21);
    private int mValue;

    UserEnumSubtype(int value) {
        mValue = value;
    }

    public int getmValue() {
        return mValue;
    }

    public void setmValue(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Codes 1 to 4 and 11 to 19 match nothing and return UNKNOWN; fromId(21) returns
     * CONTRIBUTOR_AUTH_UPDATE.
     */
    public static UserEnumSubtype fromId(int id) {
        for (UserEnumSubtype at : values()) {
            if (at.getmValue() == id) {
                return at;
            }
        }
        return UNKNOWN;
    }

}
