/*
 * Models a search reply as nested layers: SearchResponse adds a body to BaseResponseH, the body
 * adds a data object to BaseBodyError, data holds results, and results hold one wrapper per
 * category (calendar, messages, documents, links, tasks). Each wrapper carries a type string, a
 * count and an ArrayList of SearchModel hits. Callers drill down body, data, results, category,
 * results, and any level may be null if it was never set.
 */
package com.teltanor.wimi.core.data.wapi.models.search;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;

import java.util.ArrayList;

public class SearchResponse extends BaseResponseH {

    public SearchResponseBody body;

    public SearchResponseBody getBody() {
        return body;
    }

    public void setBody(SearchResponseBody body) {
        this.body = body;
    }

    public static class SearchResponseBody extends BaseBodyError {

        public SearchResultsResponse data;

        public SearchResultsResponse getData() {
            return data;
        }

        public void setData(SearchResultsResponse data) {
            this.data = data;
        }

        /**
         * Declared as a non-static inner class, so creating one in code requires an enclosing
         * SearchResponseBody instance. The same holds for SearchDataResponse and
         * SearchDataWrapperResponse.
         */
        public class SearchResultsResponse {


            public SearchDataResponse results;

            public SearchDataResponse getResults() {
                return results;
            }

            public void setResults(SearchDataResponse results) {
                this.results = results;
            }

        }

        /**
         * Holds one wrapper per result category. Fields and accessors are declared out of order,
         * but each getter and setter pairs with the field of the same name.
         */
        public class SearchDataResponse {

            private SearchDataWrapperResponse calendar;

            public SearchDataWrapperResponse getDocuments() {
                return documents;
            }

            public void setDocuments(SearchDataWrapperResponse documents) {
                this.documents = documents;
            }

            public SearchDataWrapperResponse getLinks() {
                return links;
            }

            public void setLinks(SearchDataWrapperResponse links) {
                this.links = links;
            }

            private SearchDataWrapperResponse messages;
            private SearchDataWrapperResponse documents;
            private SearchDataWrapperResponse links;
            private SearchDataWrapperResponse tasks;

            public SearchDataWrapperResponse getTasks() {
                return tasks;
            }

            public void setTasks(SearchDataWrapperResponse tasks) {
                this.tasks = tasks;
            }

            public SearchDataWrapperResponse getCalendar() {
                return calendar;
            }

            public void setCalendar(SearchDataWrapperResponse calendar) {
                this.calendar = calendar;
            }

            public SearchDataWrapperResponse getMessages() {
            return messages;
            }

            public void setMessages(SearchDataWrapperResponse messages) {
            this.messages = messages;
            }

        }

        public class SearchDataWrapperResponse {

            private String type;
            private ArrayList<SearchModel> results;
            /**
             * count is stored separately and is not computed from the results list here, so the
             * two can disagree.
             */
            private Integer count;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public Integer getCount() {
                return count;
            }

            public void setCount(Integer count) {
                this.count = count;
            }

            public ArrayList<SearchModel> getResults() {
                return results;
            }

            public void setResults(ArrayList<SearchModel> results) {
                this.results = results;
            }
        }
    }
}
