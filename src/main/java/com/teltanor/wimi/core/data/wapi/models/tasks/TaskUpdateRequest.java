/*
 * Reuses TaskBase's fields and keeps its own lists of owner ids and tag ids.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import java.util.ArrayList;

public class TaskUpdateRequest extends TaskBase {
    /**
     * These fields back the overriding accessors below, so owners and tags set on this object are
     * kept here and not in whatever TaskBase stores. Both stay null until they are set.
     */
    private ArrayList<Integer> owners;
    private ArrayList<Integer> tags;

    /**
     * Unlike the three-argument constructor, this one never leaves label or description null.
     */
    public TaskUpdateRequest(){
        setLabel("");
        setDescription("");
        setStatus(1);
    }

    public TaskUpdateRequest(String label, String description, Integer status){
        setLabel(label);
        setDescription(description);
        setStatus(status);
    }

    @Override
    public ArrayList<Integer> getOwners() {
        return owners;
    }

    @Override
    public void setOwners(ArrayList<Integer> owners) {
        this.owners = owners;
    }

    @Override
    public ArrayList<Integer> getTags() {
        return tags;
    }

    @Override
    public void setTags(ArrayList<Integer> tags) {
        this.tags = tags;
    }
}
