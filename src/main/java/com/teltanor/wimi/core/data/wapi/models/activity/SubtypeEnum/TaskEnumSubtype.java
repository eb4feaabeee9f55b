/*
 * Enumerates task activity subtype codes, grouped into event codes 0 to 7, status codes 16 to 19
 * and owner codes 31 and 32; fromId maps a code back to its constant.
 */
package com.teltanor.wimi.core.data.wapi.models.activity.SubtypeEnum;

/**
 * TASK_UNKNOWN = 0;
 * TASK_NEW = 1;
 * TASK_DELETE = 2;
 * TASK_OWNERS = 3;
 * TASK_STATUS = 4;
 * TASK_COMMENT = 5;
 * TASK_UPDATED = 7;
 * STATUS_IN_PROGRESS = 16;
 * STATUS_IN_COMPLETED = 17;
 * STATUS_IN_ACCEPTED = 18;
 * STATUS_IN_REJECTED = 19;
 * TASK_OWNER_ADDED = 31;
 * TASK_OWNER_REMOVED = 32;
 */
public enum TaskEnumSubtype {
    TASK_UNKNOWN(0), TASK_NEW(1), TASK_DELETE(2),
    TASK_OWNERS(3), TASK_STATUS(4), TASK_COMMENT(5),
    /**
     * No constant holds 6, so fromId(6) falls back to TASK_UNKNOWN, as do codes 8 to 15 and 20 to
     * 30.
     */
    TASK_UPDATED(7), STATUS_IN_PROGRESS(16), STATUS_IN_COMPLETED(17),
    STATUS_IN_ACCEPTED(18), STATUS_IN_REJECTED(19), TASK_OWNER_ADDED(31),
    TASK_OWNER_REMOVED(32);
    private int mValue;

    TaskEnumSubtype(int value) {
        this.mValue = value;
    }

    public int getmValue() {
        return mValue;
    }

    public void setmValue(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Returns the first constant whose value equals id, or TASK_UNKNOWN when none does, and never
     * null.
     */
    public static TaskEnumSubtype fromId(int id) {
        for (TaskEnumSubtype at : values()) {
            if (at.getmValue() == id) {
                return at;
            }
        }
        return TASK_UNKNOWN;
    }
}
