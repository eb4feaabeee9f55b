package com.teltanor.wimi.models;

/**
 * A member of a user group: member_id is a user id when member_type_id is 1.
 */
public class MemberModel {

    private Integer member_id;
    private Integer member_type_id;

    public MemberModel() {
    }

    public Integer getMember_id() {
        return member_id;
    }

    public void setMember_id(Integer member_id) {
        this.member_id = member_id;
    }

    public void setMember_type_id(int member_type_id) {
        this.member_type_id = member_type_id;
    }
}
