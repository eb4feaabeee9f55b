/*
 * Attachment model adding to DocumentBase an attachment id, an md5 string and a file timestamp;
 * the timestamp is kept as a String, so ordering two of them means parsing first.
 */
package com.teltanor.wimi.core.data.wapi.models.documents;

public class ExternalAttachment extends DocumentBase {

    /**
     * Public and also behind a getter and setter, so both access paths share one value.
     */
    public Integer attachment_id;
    public String md5;
    public String file_timestamp;

    public Integer getAttachment_id() {
        return attachment_id;
    }

    public void setAttachment_id(Integer attachment_id) {
        this.attachment_id = attachment_id;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFile_timestamp() {
        return file_timestamp;
    }

    public void setFile_timestamp(String file_timestamp) {
        this.file_timestamp = file_timestamp;
    }
}
