/*
 * Enumerates link activity subtype codes 0 through 4; fromId maps a code to its constant or to
 * DOCUMENT_UNKNOWN.
 */
package com.teltanor.wimi.core.data.wapi.models.activity.SubtypeEnum;

public enum LinkEnumSubtype {
    /**
     * Here DIRECTORY_RESTORE is 3 and DOCUMENT_UPDATE is 4, unlike the document and directory
     * enums.
     */
    DOCUMENT_UNKNOWN(0),DOCUMENT_NEW(1),DOCUMENT_DELETE(2),DIRECTORY_RESTORE(3),DOCUMENT_UPDATE(4);
    private int mValue;
    LinkEnumSubtype(int value) {
        this.mValue = value;
    }

    public int getmValue() {
        return mValue;
    }

    public void setmValue(int mValue) {
        this.mValue = mValue;
    }
    public static LinkEnumSubtype fromId(int id) {
        for (LinkEnumSubtype at : values()) {
            if (at.getmValue() == id) {
                return at;
            }
        }
        return DOCUMENT_UNKNOWN;
    }
}
