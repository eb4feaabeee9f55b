/*
 * Serializable model of one folder: its id, name, date string, project and parent ids, an auth
 * value, counts of dirs and files, a comment count, and sharing settings. Each field is a wrapper
 * type or a String with no default, so any of them may be null, and callers must check before
 * unboxing the Integer counts or the Boolean sharing flags. Sharing code, user id and password
 * match the fields of Document.DocumentSharing, but here they sit directly on the folder next to
 * two extra sharing flags.
 */
package com.teltanor.wimi.core.data.wapi.models.documents;

import java.io.Serializable;

public class Folder implements Serializable{

    private Integer dir_id;
    private String name;
    /**
     * Date kept as a raw String, unlike Document's view_date, which is a java.util.Date.
     */
    private String date;
    private Integer project_id;
    private Integer parent_id;
    private Integer auth;
    /**
     * Both counts are stored as received and not computed from any list here, so they stay as set
     * even if folders or files are loaded separately.
     */
    private Integer nb_dirs;
    private Integer nb_files;
    private Integer comment_count;
    private String sharing_code;
    /**
     * A String, although every other id on this class is an Integer.
     */
    private String sharing_user_id;
    private String sharing_password;
    /**
     * Boolean wrappers: null is a third state beside true and false, and unboxing it throws
     * NullPointerException.
     */
    private Boolean sharing_invisible_subs;
    private Boolean sharing_allow_upload;


    public Integer getDir_id() {
        return dir_id;
    }

    public void setDir_id(Integer dir_id) {
        this.dir_id = dir_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public Integer getAuth() {
        return auth;
    }

    public void setAuth(Integer auth) {
        this.auth = auth;
    }

    public Integer getNb_dirs() {
        return nb_dirs;
    }

    public void setNb_dirs(Integer nb_dirs) {
        this.nb_dirs = nb_dirs;
    }

    public Integer getNb_files() {
        return nb_files;
    }

    public void setNb_files(Integer nb_files) {
        this.nb_files = nb_files;
    }

    public Integer getComment_count() {
        return comment_count;
    }

    public void setComment_count(Integer comment_count) {
        this.comment_count = comment_count;
    }

    public String getSharing_code() {
        return sharing_code;
    }

    public void setSharing_code(String sharing_code) {
        this.sharing_code = sharing_code;
    }

    public String getSharing_user_id() {
        return sharing_user_id;
    }

    public void setSharing_user_id(String sharing_user_id) {
        this.sharing_user_id = sharing_user_id;
    }

    public String getSharing_password() {
        return sharing_password;
    }

    public void setSharing_password(String sharing_password) {
        this.sharing_password = sharing_password;
    }

    public Boolean getSharing_invisible_subs() {
        return sharing_invisible_subs;
    }

    public void setSharing_invisible_subs(Boolean sharing_invisible_subs) {
        this.sharing_invisible_subs = sharing_invisible_subs;
    }

    public Boolean getSharing_allow_upload() {
        return sharing_allow_upload;
    }

    public void setSharing_allow_upload(Boolean sharing_allow_upload) {
        this.sharing_allow_upload = sharing_allow_upload;
    }
}
