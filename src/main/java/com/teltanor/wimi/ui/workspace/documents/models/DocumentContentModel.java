package com.teltanor.wimi.ui.workspace.documents.models;

/**
 * Row showing one entry: a Document or a Folder.
 */
public class DocumentContentModel extends DocumentCategoryModel {

    private Object object;

    public DocumentContentModel() {
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
