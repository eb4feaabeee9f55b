/*
 * Carries the Workspace shown in one list row; the field stays null until setWorkspace is called.
 */
package com.teltanor.wimi.ui.home.workspaces.models;

import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;

/**
 * Row showing one workspace.
 */
public class WorkspaceContentModel extends WorkspaceCategoryModel {

    private Workspace workspace;

    public WorkspaceContentModel() {
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public void setWorkspace(Workspace workspace) {
        this.workspace = workspace;
    }
}
