package com.teltanor.wimi.ui.home.search.models;

/**
 * A row of the search results: a SearchCategoryHeaderModel (category name and hit count) or a
 * SearchContentModel (one hit).
 */
public class SearchCategoryModel {

    private Integer id;
    private String name;
    private Integer count;

    public SearchCategoryModel() {
    }

    public SearchCategoryModel(Integer id, String name, Integer count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getCount() {
        return count;
    }
}
