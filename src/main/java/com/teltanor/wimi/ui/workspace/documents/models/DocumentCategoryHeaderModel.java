package com.teltanor.wimi.ui.workspace.documents.models;

/**
 * Section header row, e.g. a first letter or "Today"/"Before".
 */
public class DocumentCategoryHeaderModel extends DocumentCategoryModel {

    private String category;

    public DocumentCategoryHeaderModel() {
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
