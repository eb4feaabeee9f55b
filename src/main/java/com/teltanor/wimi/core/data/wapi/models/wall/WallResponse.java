/*
 * Models a wall reply nested as response, body and data, where the data holds a list of Event
 * objects. The body extends BaseBodyError, and nothing here creates any layer, so each getter may
 * return null.
 */
package com.teltanor.wimi.core.data.wapi.models.wall;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;

import java.util.ArrayList;

public class WallResponse extends BaseResponseH {
    private WallBodyResponse body;

    public WallBodyResponse getBody() {
        return body;
    }

    public void setBody(WallBodyResponse body) {
        this.body = body;
    }

    public static class WallBodyResponse extends BaseBodyError {
        private WallDataResponse data;

        public WallDataResponse getData() {
            return data;
        }

        public void setData(WallDataResponse data) {
            this.data = data;
        }

        public static class WallDataResponse {
            /**
             * Null, not empty, when never set.
             */
            public ArrayList<Event> events;

            public ArrayList<Event> getEvents() {
                return events;
            }

            public void setEvents(ArrayList<Event> events) {
                this.events = events;
            }
        }
    }
}
