/*
 * Holder for one task attachment: title, subtitle and date as strings, an int type code, an id,
 * and slots for a DocumentAttachment and an ExternalAttachment. The single constructor sets every
 * field at once, and setters allow later changes. Nothing here ties the type code to which
 * attachment object is non-null.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.documents.DocumentAttachment;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;

public class TaskAttachmentModel {

    /**
     * These fields have package-private access, so classes in the same package can read and write
     * them directly, bypassing the accessors.
     */
    String attachmentTitle;
    String attachmentSubTitle;
    String attachmentDate;
    /**
     * The initializer of 0 is always overwritten, because the only constructor takes
     * attachmentType as an argument and assigns it.
     */
    int attachmentType = 0;
    DocumentAttachment documentAttachment;
    ExternalAttachment externalAttachment;
    Integer attachment_id;

    /**
     * Argument order puts attachment_id first and the two attachment objects last; either
     * attachment may be passed as null, since no check is made.
     */
    public TaskAttachmentModel(Integer attachment_id, String attachmentTitle, String attachmentSubTitle, String attachmentDate, int attachmentType, DocumentAttachment documentAttachment, ExternalAttachment externalAttachment) {
        this.attachment_id=attachment_id;
        this.attachmentTitle = attachmentTitle;
        this.attachmentSubTitle = attachmentSubTitle;
        this.attachmentDate = attachmentDate;
        this.attachmentType = attachmentType;
        this.documentAttachment = documentAttachment;
        this.externalAttachment = externalAttachment;
    }

    public String getAttachmentTitle() {
        return attachmentTitle;
    }

    public void setAttachmentTitle(String attachmentTitle) {
        this.attachmentTitle = attachmentTitle;
    }

    public String getAttachmentSubTitle() {
        return attachmentSubTitle;
    }

    public void setAttachmentSubTitle(String attachmentSubTitle) {
        this.attachmentSubTitle = attachmentSubTitle;
    }

    public String getAttachmentDate() {
        return attachmentDate;
    }

    public void setAttachmentDate(String attachmentDate) {
        this.attachmentDate = attachmentDate;
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public DocumentAttachment getDocumentAttachment() {
        return documentAttachment;
    }

    public void setDocumentAttachment(DocumentAttachment documentAttachment) {
        this.documentAttachment = documentAttachment;
    }

    public ExternalAttachment getExternalAttachment() {
        return externalAttachment;
    }

    public void setExternalAttachment(ExternalAttachment externalAttachment) {
        this.externalAttachment = externalAttachment;
    }

    public Integer getAttachment_id() {
        return attachment_id;
    }

    public void setAttachment_id(Integer attachment_id) {
        this.attachment_id = attachment_id;
    }

}
