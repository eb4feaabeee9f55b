/*
 * Task list record holding identity, label, position, colour and project, its TaskBase list, and
 * per-status counts stored as Double. Beyond the accessors, two methods build new lists from tasks
 * without changing it: getUserTask filters by a user's id, and getOrderedTaskList moves status-5
 * tasks to the end. Both iterate a shallow clone of tasks and require tasks to have been set.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.users.User;

import java.util.ArrayList;

public class ListBase {

    private Integer task_list_id;
    private String label;
    private Integer position;
    private Integer color;
    private Integer project_id;
    private ArrayList<TaskBase> tasks;

    /**
     * These counts are set from outside; nothing here recomputes them from the tasks list.
     */
    private Double total_tasks;
    private Double finished_tasks;

    private Double not_started_tasks;
    private Double in_progress_tasks;
    private Double rejected_tasks;
    private Double accepted_tasks;

    public Integer getTask_list_id() {
        return task_list_id;
    }

    public void setTask_list_id(Integer task_list_id) {
        this.task_list_id = task_list_id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public Integer getProject_id() {
        return project_id;
    }

    public void setProject_id(Integer project_id) {
        this.project_id = project_id;
    }

    public ArrayList<TaskBase> getTasks() {
        return tasks;
    }

    public void setTasks(ArrayList<TaskBase> tasks) {
        this.tasks = tasks;
    }

    public Double getTotal_tasks() {
        return total_tasks;
    }

    public void setTotal_tasks(Double total_tasks) {
        this.total_tasks = total_tasks;
    }

    public Double getFinished_tasks() {
        return finished_tasks;
    }

    public void setFinished_tasks(Double finished_tasks) {
        this.finished_tasks = finished_tasks;
    }

    public Double getNot_started_tasks() {
        return not_started_tasks;
    }

    public void setNot_started_tasks(Double not_started_tasks) {
        this.not_started_tasks = not_started_tasks;
    }

    public Double getIn_progress_tasks() {
        return in_progress_tasks;
    }

    public void setIn_progress_tasks(Double in_progress_tasks) {
        this.in_progress_tasks = in_progress_tasks;
    }

    public Double getRejected_tasks() {
        return rejected_tasks;
    }

    public void setRejected_tasks(Double rejected_tasks) {
        this.rejected_tasks = rejected_tasks;
    }

    public Double getAccepted_tasks() {
        return accepted_tasks;
    }

    public void setAccepted_tasks(Double accepted_tasks) {
        this.accepted_tasks = accepted_tasks;
    }


    /**
     * Keeps a task when the user's id is among its owners or equals its creation user, preserving
     * list order. The returned list is new, but the TaskBase objects are shared with tasks. A task
     * matching both tests is added only once.
     */
    public ArrayList<TaskBase> getUserTask(User user){
            ArrayList<TaskBase> userTasks = new ArrayList<>();
            for (TaskBase item : (ArrayList<TaskBase>)tasks.clone()) {
                // getCreation_user() must not return null, since equals is called on it.
                if((item.getOwners().contains(user.getId()) || item.getCreation_user().equals(user.getId()))){
                    userTasks.add(item);

                }
            }
            return userTasks;
    }

    /**
     * Stable partition: tasks whose status is 5 go into archivedList and are appended after the
     * rest, which keep their relative order. For example, statuses 1,5,2,5,3 come out as
     * 1,2,3,5,5, with the two 5s in their original order.
     */
    public  ArrayList<TaskBase> getOrderedTaskList(){
        ArrayList<TaskBase> orderedList = new ArrayList<>();
        ArrayList<TaskBase> archivedList = new ArrayList<>();
        for (TaskBase item : (ArrayList<TaskBase>)tasks.clone()) {
            if(item.getStatus()==5){
                archivedList.add(item);
            }
            else{
                orderedList.add(item);
            }
        }
        if(archivedList.size()>0){
            orderedList.addAll(archivedList);
        }
        return orderedList;
    }


}
