/*
 * Serializable model of one stored file, adding to the fields of DocumentBase its project and dir
 * ids, version and version id, lock user id, comment count, trash state and an md5 string. Ids and
 * counts are Integer wrappers with no defaults, so an absent value is null and must be checked
 * before unboxing. view_date is the only field held as a java.util.Date, while trash_date stays a
 * String, so the two need different handling when compared or formatted.
 */
package com.teltanor.wimi.core.data.wapi.models.documents;

import java.io.Serializable;
import java.util.Date;

public class Document extends DocumentBase implements Serializable{

    private Integer file_id;
    private Integer project_id;
    private Integer dir_id;
    private String info;
    private String gdocs;
    private Integer version;
    private Integer version_id;
    private Integer lock_user_id;
    private Integer comment_count;
    /**
     * Held as an Integer, unlike the Boolean trash of DocumentAttachment, so a flag check here has
     * to compare a number and handle null.
     */
    private Integer trash;
    private Integer trash_user_id;
    /**
     * Kept as the raw String received, not parsed into a Date like view_date.
     */
    private String trash_date;
    /**
     * Plain String as set; nothing here checks its format or length.
     */
    private String md5;

    // Date of the document view
    private Date view_date;

    /**
     * Returns the stored Date reference itself, and Date is mutable, so a caller that changes it
     * changes this document's value too.
     */
    public Date getView_date() {
        return view_date;
    }

    /**
     * Stores the caller's Date reference as is, with no copy, so later changes to that object show
     * up here.
     */
    public void setView_date(Date view_date) {
        this.view_date = view_date;
    }

    public Integer getFile_id() {
        return file_id;
    }

    public void setFile_id(Integer file_id) {
        this.file_id = file_id;
    }

    public Integer getProject_id() {
        return project_id;
    }

    public void setProject_id(Integer project_id) {
        this.project_id = project_id;
    }

    public Integer getDir_id() {
        return dir_id;
    }

    public void setDir_id(Integer dir_id) {
        this.dir_id = dir_id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getGdocs() {
        return gdocs;
    }

    public void setGdocs(String gdocs) {
        this.gdocs = gdocs;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Integer getVersion_id() {
        return version_id;
    }

    public void setVersion_id(Integer version_id) {
        this.version_id = version_id;
    }

    public Integer getLock_user_id() {
        return lock_user_id;
    }

    public void setLock_user_id(Integer lock_user_id) {
        this.lock_user_id = lock_user_id;
    }

    public Integer getComment_count() {
        return comment_count;
    }

    public void setComment_count(Integer comment_count) {
        this.comment_count = comment_count;
    }

    public Integer getTrash() {
        return trash;
    }

    public void setTrash(Integer trash) {
        this.trash = trash;
    }

    public Integer getTrash_user_id() {
        return trash_user_id;
    }

    public void setTrash_user_id(Integer trash_user_id) {
        this.trash_user_id = trash_user_id;
    }

    public String getTrash_date() {
        return trash_date;
    }

    public void setTrash_date(String trash_date) {
        this.trash_date = trash_date;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing Document, as in doc.new
     * DocumentSharing(); it does not itself declare Serializable.
     */
    public class DocumentSharing {

        private String sharing_code;
        private String sharing_password;
        private String sharing_user_id;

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

        public String getSharing_code() {
            return sharing_code;
        }

        public void setSharing_code(String sharing_code) {
            this.sharing_code = sharing_code;
        }
    }
}
