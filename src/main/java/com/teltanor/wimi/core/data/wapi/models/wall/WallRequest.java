/*
 * Builds a request for wall events, nested as request, body and data. The data can carry an event
 * id, a version, an item id and a list of type ids. The constructors create every layer, including
 * the inherited header, so a new request can be filled in through the getters without null checks.
 */
package com.teltanor.wimi.core.data.wapi.models.wall;

import com.teltanor.wimi.core.data.wapi.models.BaseHeader;
import com.teltanor.wimi.core.data.wapi.models.BaseRequestH;

import java.util.ArrayList;

public class WallRequest extends BaseRequestH {
    public WallBodyRequest body;

    /**
     * Fills the header field inherited from BaseRequestH with a fresh BaseHeader, so this request
     * starts with a header object as well as a body.
     */
    public WallRequest(){
        this.header = new BaseHeader();
        this.body = new WallBodyRequest();
    }

    public WallBodyRequest getBody() {
        return body;
    }

    public void setBody(WallBodyRequest body) {
        this.body = body;
    }

    public static class WallBodyRequest{
        public WallDataRequest data;

        public WallBodyRequest(){
            this.data = new WallDataRequest();
        }

        public WallDataRequest getData() {
            return data;
        }

        public void setData(WallDataRequest data) {
            this.data = data;
        }

        /**
         * All four fields start as null; types in particular is null rather than an empty list
         * until setTypes is called.
         */
        public static class WallDataRequest{
            public String event_id;
            public Integer version;
            private String item_id;
            private ArrayList<Integer> types;

            public String getEvent_id() {
                return event_id;
            }

            public void setEvent_id(String event_id) {
                this.event_id = event_id;
            }

            public Integer getVersion() {
                return version;
            }

            public void setVersion(Integer version) {
                this.version = version;
            }

            public String getItem_id() {
                return item_id;
            }

            public void setItem_id(String item_id) {
                this.item_id = item_id;
            }

            public ArrayList<Integer> getTypes() {
                return types;
            }

            public void setTypes(ArrayList<Integer> types) {
                this.types = types;
            }
        }
    }
}
