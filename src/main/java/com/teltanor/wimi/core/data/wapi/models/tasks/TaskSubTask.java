/*
 * Holds one checklist item of a task: its text, owner, position, identifier, a status flag, and
 * who completed it and when. Every field is boxed or a String and starts as null, except the label
 * when the one-argument constructor is used.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

public class TaskSubTask {
    private String label;
    private String completion_date;
    private Integer completion_user;
    private String owner_id;
    private Integer position;
    private Integer subtask_id;
    private Boolean status;

    public TaskSubTask(){

    }

    public TaskSubTask(String label){
        this.label = label;
    }

    public Integer getSubtask_id() {
        return subtask_id;
    }

    public void setSubtask_id(Integer subtask_id) {
        this.subtask_id = subtask_id;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public Integer getCompletion_user() {
        return completion_user;
    }

    public void setCompletion_user(Integer completion_user) {
        this.completion_user = completion_user;
    }

    public String getCompletion_date() {
        return completion_date;
    }

    public void setCompletion_date(String completion_date) {
        this.completion_date = completion_date;
    }

    public Boolean getStatus() {
        return status;
    }

    /**
     * Completion is judged only by completion_user being non-null, and status and completion_date
     * are not consulted. An item with status false but completion_user 12 therefore still counts
     * as checked, and clearing completion_user to null is what makes it unchecked.
     */
    public boolean isChecked(){
        return this.completion_user != null;
    }


    public void setStatus(Boolean status) {
        this.status = status;
    }
}
