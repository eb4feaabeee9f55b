package com.teltanor.wimi.core.data.wapi.models.workspaces;

/**
 * A workspace category. The screens also use a null id (Favorites header), -1 ("new category")
 * and -99 (the prompt entry). toString gives the name, which dropdowns show.
 */
public class WorkspaceCategory {

    private Integer category_id;
    private String category_name;

    public WorkspaceCategory(Integer category_id, String category_name) {
        this.category_id = category_id;
        this.category_name = category_name;
    }

    public Integer getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    @Override
    public String toString() {
        return category_name;
    }
}
