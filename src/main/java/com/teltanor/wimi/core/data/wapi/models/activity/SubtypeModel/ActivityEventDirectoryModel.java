package com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel;

import com.teltanor.wimi.core.data.wapi.models.activity.ActivityEventSubtypeModel;

/**
 * Adds dir_name to ActivityEventSubtypeModel. It is null when the entry does not carry it.
 */
public class ActivityEventDirectoryModel extends ActivityEventSubtypeModel {
    String dir_name;

    public String getDir_name() {
        return dir_name;
    }
}
