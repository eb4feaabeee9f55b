/*
 * Header row type for search categories, carrying only the parent's id, name and count.
 */
package com.teltanor.wimi.ui.home.search.models;

public class SearchCategoryHeaderModel extends SearchCategoryModel{

    public SearchCategoryHeaderModel(Integer id, String name, Integer fullCount) {
        super(id, name, fullCount);
    }
}
