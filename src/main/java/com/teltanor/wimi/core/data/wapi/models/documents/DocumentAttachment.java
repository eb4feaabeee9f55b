/*
 * Attachment model adding to DocumentBase ids for the attachment, project, doc and item, the doc
 * and item types as strings, public and in-app urls, a preview status and a trash flag. Every
 * field is public as well as having a getter and setter, so direct writes skip the setters and
 * both paths see the same values.
 */
package com.teltanor.wimi.core.data.wapi.models.documents;

public class DocumentAttachment extends DocumentBase {


    public Integer attachment_id;
    public Integer project_id;
    public Integer doc_id;
    /**
     * Both type fields are free-form Strings; nothing here limits them to a fixed set of values.
     */
    public String doc_type;
    public String item_type;
    public Integer item_id;
    public String public_url;
    public String inapp_url;
    /**
     * An Integer here, while DocumentPreview keeps its preview_status as a String, so values from
     * the two classes cannot be compared directly.
     */
    public Integer preview_status;
    /**
     * Boolean wrapper, so null is a third state beside true and false, and using getTrash()
     * directly in an if throws on null.
     */
    public Boolean trash;

    public Integer getAttachment_id() {
        return attachment_id;
    }

    public void setAttachment_id(Integer attachment_id) {
        this.attachment_id = attachment_id;
    }

    public Integer getProject_id() {
        return project_id;
    }

    public void setProject_id(Integer project_id) {
        this.project_id = project_id;
    }

    public Integer getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(Integer doc_id) {
        this.doc_id = doc_id;
    }

    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public Integer getItem_id() {
        return item_id;
    }

    public void setItem_id(Integer item_id) {
        this.item_id = item_id;
    }

    public String getPublic_url() {
        return public_url;
    }

    public void setPublic_url(String public_url) {
        this.public_url = public_url;
    }

    public String getInapp_url() {
        return inapp_url;
    }

    public void setInapp_url(String inapp_url) {
        this.inapp_url = inapp_url;
    }

    public Integer getPreview_status() {
        return preview_status;
    }

    public void setPreview_status(Integer preview_status) {
        this.preview_status = preview_status;
    }

    public Boolean getTrash() {
        return trash;
    }

    public void setTrash(Boolean trash) {
        this.trash = trash;
    }
}
