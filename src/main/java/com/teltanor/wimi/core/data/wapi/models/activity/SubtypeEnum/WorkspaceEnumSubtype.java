/*
 * Enumerates project activity subtype codes, including contributor and authorization changes;
 * fromId maps a numeric code to its constant, defaulting to PROJECT_UNKNOWN.
 */
package com.teltanor.wimi.core.data.wapi.models.activity.SubtypeEnum;

/**
 * PROJECT_UNKNOWN = 0;
 * PROJECT_CREATE = 1;
 * PROJECT_DELETE = 2;
 * PROJECT_ARCHIVE = 3;
 * PROJECT_RESTORE = 4;
 * PROJECT_UPDATE = 5;
 * PROJECT_USER_AUTH_UPDATE = 6;
 * PROJECT_GROUP_AUTH_UPDATE = 7;
 * CONTRIBUTOR_ADD = 8;
 * CONTRIBUTOR_REMOVE = 9;
 * WORKSPACE_MIGRATED = 11;
 * CONTRIBUTOR_GROUP_AUTH_UPDATE = 20;
 * CONTRIBUTOR_AUTH_UPDATE = 21;
 */
public enum WorkspaceEnumSubtype {
    PROJECT_UNKNOWN(0), PROJECT_CREATE(1), PROJECT_DELETE(2),
    PROJECT_ARCHIVE(3),PROJECT_RESTORE(4),PROJECT_UPDATE(5),
    PROJECT_USER_AUTH_UPDATE(6),PROJECT_GROUP_AUTH_UPDATE(7),CONTRIBUTOR_ADD(8),
    /**
     * Code 10 and codes 12 to 19 have no constant; the values 20 and 21 reuse the numbers and
     * names of the contributor entries in UserEnumSubtype.
     */
    CONTRIBUTOR_REMOVE(9),WORKSPACE_MIGRATED(11),CONTRIBUTOR_GROUP_AUTH_UPDATE(20),
    CONTRIBUTOR_AUTH_UPDATE(21);
    private int mValue;

    WorkspaceEnumSubtype(int value) {
        this.mValue = value;
    }

    public int getmValue() {
        return mValue;
    }

    /**
     * Replaces the code of this shared constant for the whole program, so later fromId lookups
     * match the new value instead.
     */
    public void setmValue(int value) {
        this.mValue = value;
    }

    /**
     * Scans values() on each call; fromId(11) returns WORKSPACE_MIGRATED, and fromId(10) returns
     * PROJECT_UNKNOWN.
     */
    public static WorkspaceEnumSubtype fromId(int id) {
        for (WorkspaceEnumSubtype at : values()) {
            if (at.getmValue() == id) {
                return at;
            }
        }
        return PROJECT_UNKNOWN;
    }
}
