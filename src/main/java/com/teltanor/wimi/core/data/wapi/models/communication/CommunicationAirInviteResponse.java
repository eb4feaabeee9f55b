/*
 * Response model for an air invite call: a BaseWS envelope holds a body, the body also carries the
 * BaseBodyError fields and holds a data object, and data holds a room, a success flag, a url and a
 * user id. Each of these fields is a String or a wrapper type with no default, so an absent value
 * reads back as null rather than false or zero.
 */
package com.teltanor.wimi.core.data.wapi.models.communication;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseWS;

public class CommunicationAirInviteResponse extends BaseWS{

    /**
     * Public as well as exposed through getBody and setBody, so both access paths read and write
     * the same reference.
     */
    public CommunicationAirInviteBodyResponse body;

    public static class CommunicationAirInviteBodyResponse extends BaseBodyError {

        public CommunicationAirInviteDataResponse data;

        public CommunicationAirInviteDataResponse getData() {
            return data;
        }

        public void setData(CommunicationAirInviteDataResponse data) {
            this.data = data;
        }

        /**
         * Non-static inner class, so building one in code needs an enclosing body, as in body.new
         * CommunicationAirInviteDataResponse().
         */
        public class CommunicationAirInviteDataResponse {


            private String room;
            /**
             * Boolean wrapper, so getSuccess can return null, and unboxing that into a boolean
             * throws NullPointerException.
             */
            private Boolean success;
            private String url;
            private Integer user_id;

            public void setRoom(String room) {
                this.room = room;
            }

            public String getRoom() {
                return room;
            }

            public void setSuccess(Boolean success) {
                this.success = success;
            }

            public Boolean getSuccess() {
                return success;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url;
            }

            public void setUser_id(Integer user_id) {
                this.user_id = user_id;
            }

            public Integer getUser_id() {
                return user_id;
            }

        }
    }

    public CommunicationAirInviteBodyResponse getBody() {
        return body;
    }

    public void setBody(CommunicationAirInviteBodyResponse body) {
        this.body = body;
    }
}
