/*
 * Extends ActivityEventSubtypeModel with an owner, a task id and a label, each behind a plain
 * getter and setter.
 */
package com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel;

import com.teltanor.wimi.core.data.wapi.models.activity.ActivityEventSubtypeModel;

public class ActivityEventTaskModel extends ActivityEventSubtypeModel {
    Integer owner;

    public Integer getOwner() {
        return owner;
    }

    public void setOwner(Integer owner) {
        this.owner = owner;
    }

    public Integer getTask_id() {
        return task_id;
    }

    public void setTask_id(Integer task_id) {
        this.task_id = task_id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Declared after the accessors but still package-private fields; as an Integer, task_id is
     * null until set.
     */
    Integer task_id;
    String label;
}
