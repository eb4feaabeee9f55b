/*
 * Plain data holder for one group: its id, an account id, a name, tags and three lists of integer
 * ids. Every field starts null and changes only through its setter. Nothing here checks or links
 * the values, so each getter returns exactly what was last set.
 */
package com.teltanor.wimi.models.group;

import com.teltanor.wimi.core.data.wapi.models.tags.TagBase;

import java.util.ArrayList;

public class GroupModel {

    /**
     * Boxed Integer rather than int, so an id that was never set reads as null, not zero.
     */
    private Integer user_group_id;
    private Integer account_id;
    private String name;
    /**
     * The setters keep the caller's list object itself, so later changes to that list show through
     * the getter.
     */
    private ArrayList<Integer> user_id_list;
    private ArrayList<Integer> user_group_id_list;
    private ArrayList<Integer> user_trashed_id_list;
    private ArrayList<TagBase> tags;

    public ArrayList<Integer> getUser_id_list() {
        return user_id_list;
    }

    public void setUser_id_list(ArrayList<Integer> user_id_list) {
        this.user_id_list = user_id_list;
    }

    public ArrayList<Integer> getUser_group_id_list() {
        return user_group_id_list;
    }

    public void setUser_group_id_list(ArrayList<Integer> user_group_id_list) {
        this.user_group_id_list = user_group_id_list;
    }

    public ArrayList<Integer> getUser_trashed_id_list() {
        return user_trashed_id_list;
    }

    public void setUser_trashed_id_list(ArrayList<Integer> user_trashed_id_list) {
        this.user_trashed_id_list = user_trashed_id_list;
    }

    public Integer getUser_group_id() {
        return user_group_id;
    }

    public void setUser_group_id(Integer user_group_id) {
        this.user_group_id = user_group_id;
    }

    public Integer getAccount_id() {
        return account_id;
    }

    public void setAccount_id(Integer account_id) {
        this.account_id = account_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<TagBase> getTags() {
        return tags;
    }

    public void setTags(ArrayList<TagBase> tags) {
        this.tags = tags;
    }
}
