/*
 * Search category row backed by a SearchModel; setSearch stores the model and copies its name, id
 * and full count into the parent's fields.
 */
package com.teltanor.wimi.ui.home.search.models;

import com.teltanor.wimi.core.data.wapi.models.search.SearchModel;

public class SearchContentModel extends SearchCategoryModel{

    /**
     * Holds an empty SearchModel until setSearch replaces it.
     */
    SearchModel searchModel = new SearchModel();

    public SearchContentModel() {

    }

    public SearchModel getSearch() {
        return searchModel;
    }

    public void setSearch(SearchModel search) {
        this.searchModel = search;

        super.setName(search.getName());
        super.setId(search.getId());
        super.setCount(search.getFull_count());
    }
}
