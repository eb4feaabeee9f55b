package com.teltanor.wimi.ui.home.workspaces.models;

/**
 * A row of the workspace lists: a WorkspaceCategoryHeaderModel or a WorkspaceContentModel.
 */
public class WorkspaceCategoryModel {
}
