/*
 * Holds the WorkspaceCategory that a section header row names.
 */
package com.teltanor.wimi.ui.home.workspaces.models;

import com.teltanor.wimi.core.data.wapi.models.workspaces.WorkspaceCategory;

/**
 * Section header row naming a workspace category.
 */
public class WorkspaceCategoryHeaderModel extends WorkspaceCategoryModel {

    private WorkspaceCategory category;

    /**
     * The category stays null until setCategory is called.
     */
    public WorkspaceCategoryHeaderModel() {
    }

    public WorkspaceCategory getCategory() {
        return category;
    }

    public void setCategory(WorkspaceCategory category) {
        this.category = category;
    }
}
