package com.teltanor.wimi.core.data.wapi.models.documents;

import java.io.Serializable;

/**
 * Fields shared by Document, DocumentAttachment and ExternalAttachment. It is Serializable so that
 * the subclasses keep these fields when they travel in Bundles. size is boxed and may be null.
 */
public class DocumentBase implements Serializable {

    public String name;
    public String extension;
    public String date;
    public Long size;
    public Integer user_id;

    public DocumentBase() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }
}
