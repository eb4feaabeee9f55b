package com.teltanor.wimi.core.data.wapi.models.main;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;

/**
 * Data of the socket event main.user.status: the user whose session changed. body and body.data
 * stay null when the payload lacks them.
 */
public class MainUserSetUserSessionResponse extends BaseResponseH {

    public Body body;

    public static class Body extends BaseBodyError {

        public Data data;

        public static class Data {

            private Integer user_id;

            public Integer getUser_id() {
                return user_id;
            }
        }
    }
}
