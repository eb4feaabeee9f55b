/*
 * Plain holder for six per-module rights stored as ints. They are filled through the setters and
 * read through the getters, with no checking or conversion of the values.
 */
package com.teltanor.wimi.models;

/**
 * Module rights given to a workspace member (same keys as Workspace.Auth, without level).
 */
public class AuthModel {

    /**
     * Each right stays 0 until its setter is called, since the no-argument constructor sets
     * nothing.
     */
    private int channel;
    private int documents;
    private int tasks;
    private int calendar;
    private int meetings;
    private int reporting;

    public AuthModel() {
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getDocuments() {
        return documents;
    }

    public void setDocuments(int documents) {
        this.documents = documents;
    }

    public int getTasks() {
        return tasks;
    }

    public void setTasks(int tasks) {
        this.tasks = tasks;
    }

    public int getCalendar() {
        return calendar;
    }

    public void setCalendar(int calendar) {
        this.calendar = calendar;
    }

    public int getMeetings() {
        return meetings;
    }

    public void setMeetings(int meetings) {
        this.meetings = meetings;
    }

    public int getReporting() {
        return reporting;
    }

    public void setReporting(int reporting) {
        this.reporting = reporting;
    }
}
