/*
 * Extends ActivityEventSubtypeModel with a project name and two pairs of member type and member
 * id, held as plain fields behind getters and setters.
 */
package com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel;

import com.teltanor.wimi.core.data.wapi.models.activity.ActivityEventSubtypeModel;

public class ActivityEventProjectModel extends ActivityEventSubtypeModel {
    /**
     * These fields are package-private, so classes in this package can read them without the
     * accessors.
     */
    String project_name;
    /**
     * Boxed Integer fields stay null when unset, which keeps an absent id apart from 0.
     */
    Integer member_type_id;
    Integer member_id;
    Integer third_member_type_id;
    Integer third_member_id;

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public Integer getMember_type_id() {
        return member_type_id;
    }

    public void setMember_type_id(Integer member_type_id) {
        this.member_type_id = member_type_id;
    }

    public Integer getMember_id() {
        return member_id;
    }

    public void setMember_id(Integer member_id) {
        this.member_id = member_id;
    }

    public Integer getThird_member_type_id() {
        return third_member_type_id;
    }

    public void setThird_member_type_id(Integer third_member_type_id) {
        this.third_member_type_id = third_member_type_id;
    }

    public Integer getThird_member_id() {
        return third_member_id;
    }

    public void setThird_member_id(Integer third_member_id) {
        this.third_member_id = third_member_id;
    }
}
