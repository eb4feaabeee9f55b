/*
 * Enumerates document activity subtype codes, sharing names and codes 0 to 8 with
 * DirectoryEnumSubtype but adding DIRECTORY_RENAME at 22 and DOCUMENT_RENAME at 23; fromId
 * resolves a code.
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
 * DIRECTORY_RENAME = 22;
 * DOCUMENT_RENAME = 23;
 */
public enum DocumentEnumSubtype {
    DOCUMENT_UNKNOWN(0), DOCUMENT_NEW(1), DOCUMENT_DELETE(2),
    DOCUMENT_UPDATE(3), DIRECTORY_NEW(4), DOCUMENT_UNDELETE(5),
    DOCUMENT_DOWNLOAD(6), DIRECTORY_DELETE(7), DIRECTORY_RESTORE(8),
    /**
     * No constant holds 9 to 21, so those codes resolve to DOCUMENT_UNKNOWN.
     */
    DIRECTORY_RENAME(22),DOCUMENT_RENAME(23);
    private int mValue;

    DocumentEnumSubtype(int value) {
        this.mValue = value;
    }

    public int getmValue() {
        return mValue;
    }

    public void setmValue(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Scans every constant on each call; fromId(23) returns DOCUMENT_RENAME, and fromId(20)
     * returns DOCUMENT_UNKNOWN.
     */
    public static DocumentEnumSubtype fromId(int id) {
        for (DocumentEnumSubtype at : values()) {
            if (at.getmValue() == id) {
                return at;
            }
        }
        return DOCUMENT_UNKNOWN;
    }
}
