package com.teltanor.wimi.core.data.wapi.models.search;

import com.teltanor.wimi.core.data.wapi.models.tags.TagBase;

import java.util.ArrayList;

/**
 * One search hit (message, document, link, task or calendar event). Which fields are filled
 * depends on the kind of hit. typeSearch is not part of the answer: the search screen sets it to
 * the result category the hit came from.
 */
public class SearchModel {

    private Integer id;
    private String type;
    private String name;
    private String label;
    private String content;
    private String description;
    private String date;
    private String datetime;
    private String trash_date;
    private Integer edited;
    private Integer full_count;
    private String id_file_dir;
    private Integer project_id;
    private String project_name;
    private Integer user_id;
    private ArrayList<TagBase> tags = new ArrayList<>();
    private transient String typeSearch;

    public SearchModel() {
    }

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    /**
     * yyyy-MM-dd HH:mm:ss for events.
     */
    public String getDate() {
        return date;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getTrash_date() {
        return trash_date;
    }

    /**
     * 1 when the message was edited.
     */
    public Integer getEdited() {
        return edited;
    }

    public Integer getFull_count() {
        return full_count;
    }

    /**
     * The directory id of a document hit, as text.
     */
    public String getId_file_dir() {
        return id_file_dir;
    }

    public Integer getProject_id() {
        return project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public ArrayList<TagBase> getTags() {
        return tags;
    }

    public String getTypeSearch() {
        return typeSearch;
    }

    public void setTypeSearch(String typeSearch) {
        this.typeSearch = typeSearch;
    }
}
