/*
 * Response model for joining an air room: a BaseWS envelope wrapping a body that carries the
 * BaseBodyError fields and a data object holding the room string. Unlike the join request, nothing
 * is created eagerly here, so body and data stay null until set.
 */
package com.teltanor.wimi.core.data.wapi.models.communication;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseWS;

public class CommunicationAirJoinResponse extends BaseWS{

    private CommunicationAirJoinBodyResponse body;

    public static class CommunicationAirJoinBodyResponse extends BaseBodyError{

        private CommunicationAirJoinDataResponse data;

        public CommunicationAirJoinDataResponse getData() {
            return data;
        }

        public void setData(CommunicationAirJoinDataResponse data) {
            this.data = data;
        }

        /**
         * Non-static inner class; creating one by hand needs an enclosing body instance, as in
         * body.new CommunicationAirJoinDataResponse().
         */
        public class CommunicationAirJoinDataResponse{

            private String room;

            public String getRoom() {
                return room;
            }

            public void setRoom(String room) {
                this.room = room;
            }
        }
    }

    public CommunicationAirJoinBodyResponse getBody() {
        return body;
    }

    public void setBody(CommunicationAirJoinBodyResponse body) {
        this.body = body;
    }
}
