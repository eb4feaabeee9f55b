/*
 * Enumerates directory and document activity subtype codes, with a gap between 8 and 20; fromId
 * maps a code back to its constant and defaults to DOCUMENT_UNKNOWN.
 */
package com.teltanor.wimi.core.data.wapi.models.activity.SubtypeEnum;

/**
 * DOCUMENT_UNKNOWN = 0;
 * DOCUMENT_NEW = 1;
 * DOCUMENT_DELETE = 2;
 * DOCUMENT_UPDATE = 3;
 * DIRECTORY_NEW = 4;
 * DOCUMENT_UNDELETE = 5;
 * DOCUMENT_DOWNLOAD = 6;
 * DIRECTORY_DELETE = 7;
 * DIRECTORY_RESTORE = 8;
 * DIRECTORY_AUTH_ADDED = 20;
 * DIRECTORY_AUTH_REMOVED = 21;
 * DIRECTORY_RENAMED = 22;
 */
public enum DirectoryEnumSubtype {
    DOCUMENT_UNKNOWN(0), DOCUMENT_NEW(1), DOCUMENT_DELETE(2),
    DOCUMENT_UPDATE(3), DIRECTORY_NEW(4), DOCUMENT_UNDELETE(5),
    DOCUMENT_DOWNLOAD(6), DIRECTORY_DELETE(7), DIRECTORY_RESTORE(8),
    /**
     * Codes 20 to 22 sit apart from the 0 to 8 run, so codes 9 to 19 have no constant.
     */
    DIRECTORY_AUTH_ADDED(20), DIRECTORY_AUTH_REMOVED(21),DIRECTORY_RENAMED(22);
    private int mValue;

    DirectoryEnumSubtype(int value) {
        this.mValue = value;
    }

    public int getmValue() {
        return mValue;
    }

    public void setmValue(int mValue) {
        this.mValue = mValue;
    }

    /**
     * The first constant in declaration order whose value equals id wins; fromId(21) returns
     * DIRECTORY_AUTH_REMOVED and fromId(12) returns DOCUMENT_UNKNOWN.
     */
    public static DirectoryEnumSubtype fromId(int id) {
        for (DirectoryEnumSubtype at : values()) {
            if (at.getmValue() == id) {
                return at;
            }
        }
        return DOCUMENT_UNKNOWN;
    }
}
