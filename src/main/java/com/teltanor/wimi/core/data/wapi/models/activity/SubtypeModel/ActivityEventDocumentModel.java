package com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel;

import com.teltanor.wimi.core.data.wapi.models.activity.ActivityEventSubtypeModel;

/**
 * Adds file_name to ActivityEventSubtypeModel. It is null when the entry does not carry it.
 */
public class ActivityEventDocumentModel extends ActivityEventSubtypeModel {
    String file_name;

    public String getFile_name() {
        return file_name;
    }
}
