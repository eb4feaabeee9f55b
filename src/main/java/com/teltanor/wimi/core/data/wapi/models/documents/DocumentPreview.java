/*
 * Holds a preview type and a preview status, both plain Strings with no default, so each reads
 * null until set; the status is a String here although DocumentAttachment stores its
 * preview_status as an Integer.
 */
package com.teltanor.wimi.core.data.wapi.models.documents;

public class DocumentPreview{

    private String preview_type;
    private String preview_status;

    public String getPreview_type() {
        return preview_type;
    }

    public void setPreview_type(String preview_type) {
        this.preview_type = preview_type;
    }

    public String getPreview_status() {
        return preview_status;
    }

    public void setPreview_status(String preview_status) {
        this.preview_status = preview_status;
    }
}
