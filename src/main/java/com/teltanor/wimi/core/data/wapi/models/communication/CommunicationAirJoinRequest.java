/*
 * Request model for joining an air room, extending BaseRequestH. Both body and its data are
 * created as field initialisers, so a caller can go straight to
 * getBody().getData().setRoom_name(...) without null checks.
 */
package com.teltanor.wimi.core.data.wapi.models.communication;

import com.teltanor.wimi.core.data.wapi.models.BaseRequestH;

public class CommunicationAirJoinRequest extends BaseRequestH {

    /**
     * The default only holds until setBody is called; after setBody(null) the chain through
     * getBody() throws NullPointerException.
     */
    public CommunicationAirJoinBodyRequest body = new CommunicationAirJoinBodyRequest();

    public static class CommunicationAirJoinBodyRequest {

        public CommunicationAirJoinDataRequest data = new CommunicationAirJoinDataRequest();

        public CommunicationAirJoinDataRequest getData() {
            return data;
        }

        public void setData(CommunicationAirJoinDataRequest data) {
            this.data = data;
        }

        /**
         * Non-static inner class, so each instance is tied to an enclosing body; the field
         * initialiser on data supplies that body implicitly.
         */
        public class CommunicationAirJoinDataRequest{

            public String room_name;

            public void setRoom_name(String room_name) {
                this.room_name = room_name;
            }

            public String getRoom_name() {
                return room_name;
            }
        }
    }

    public CommunicationAirJoinBodyRequest getBody() {
        return body;
    }

    public void setBody(CommunicationAirJoinBodyRequest body) {
        this.body = body;
    }
}
