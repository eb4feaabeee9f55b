package com.teltanor.wimi.core.data.wapi.models.main;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;
import com.teltanor.wimi.models.api.main.UserSetStatus;

/**
 * Data of the socket event main.user.setUserStatus. Its data is the answer of the
 * main.user.setUserStatus call ({user_id, status}), read through getters here. body and body.data
 * stay null when the payload lacks them.
 */
public class MainUserSetUserStatusResponse extends BaseResponseH {

    public Body body;

    public static class Body extends BaseBodyError {

        public Data data;

        public static class Data extends UserSetStatus.ResData {

            public Integer getUser_id() {
                return user_id;
            }

            /**
             * One of online, idle, away, busy, offline.
             */
            public String getStatus() {
                return status;
            }
        }
    }
}
