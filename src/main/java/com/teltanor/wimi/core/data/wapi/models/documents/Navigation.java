/*
 * Holds a position in a folder tree: the current dir, project and parent ids, plus two labels that
 * default to "." and "..", the usual names for the current and the parent directory. The labels
 * can be replaced through their setters, while the three ids start as null.
 */
package com.teltanor.wimi.core.data.wapi.models.documents;

public class Navigation {

    private String navRoot = ".";
    private String navUp = "..";
    private Integer dir_id;
    private Integer project_id;
    private Integer parent_id;

    public String getNavRoot() {
        return navRoot;
    }

    public void setNavRoot(String navRoot) {
        this.navRoot = navRoot;
    }

    public String getNavUp() {
        return navUp;
    }

    public void setNavUp(String navUp) {
        this.navUp = navUp;
    }

    public Integer getDir_id() {
        return dir_id;
    }

    public void setDir_id(Integer dir_id) {
        this.dir_id = dir_id;
    }

    public Integer getProject_id() {
        return project_id;
    }

    public void setProject_id(Integer project_id) {
        this.project_id = project_id;
    }

    public Integer getParent_id() {
        return parent_id;
    }

    public void setParent_id(Integer parent_id) {
        this.parent_id = parent_id;
    }
}
