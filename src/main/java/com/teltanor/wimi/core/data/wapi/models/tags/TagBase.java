/*
 * Plain tag record holding ids, a label, an Integer colour and three usage counters, each field
 * reached through a getter and setter with no checks.
 */
package com.teltanor.wimi.core.data.wapi.models.tags;

public class TagBase {

    private Integer tag_id;
    private String label;
    private Integer wimi_id;
    private Integer project_id;
    /**
     * usage_total is set on its own; nothing here keeps it equal to usage_tasks plus usage_docs.
     */
    private Integer usage_total;
    private Integer usage_tasks;
    private Integer usage_docs;
    private Integer color;

    /**
     * No-argument constructor leaves every field null.
     */
    public TagBase() {
    }

    /**
     * Builds a tag known only by its id; label and all other fields stay null.
     */
    public TagBase(Integer id) {
        this.tag_id = id;
    }

    /**
     * Builds a tag known only by its label, with tag_id and all counters left null.
     */
    public TagBase(String label) {
        this.label = label;
    }

    public Integer getTag_id() {
        return tag_id;
    }

    public void setTag_id(Integer tag_id) {
        this.tag_id = tag_id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getWimi_id() {
        return wimi_id;
    }

    public void setWimi_id(Integer wimi_id) {
        this.wimi_id = wimi_id;
    }

    public Integer getProject_id() {
        return project_id;
    }

    public void setProject_id(Integer project_id) {
        this.project_id = project_id;
    }

    public Integer getUsage_total() {
        return usage_total;
    }

    public void setUsage_total(Integer usage_total) {
        this.usage_total = usage_total;
    }

    public Integer getUsage_tasks() {
        return usage_tasks;
    }

    public void setUsage_tasks(Integer usage_tasks) {
        this.usage_tasks = usage_tasks;
    }

    public Integer getUsage_docs() {
        return usage_docs;
    }

    public void setUsage_docs(Integer usage_docs) {
        this.usage_docs = usage_docs;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

}
