package com.teltanor.wimi.core.data.wapi.models.chat;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;
import com.google.gson.annotations.SerializedName;

/**
 * Data of the socket event chat.chat.clearUnseen: which user cleared the unseen count of which
 * chat. body and body.data stay null when the payload lacks them.
 */
public class ChatClearUnseenResponse extends BaseResponseH {

    public Body body;

    public static class Body extends BaseBodyError {

        public Data data;

        public static class Data {

            @SerializedName("chat_id")
            private Integer chatID;

            @SerializedName("user_id")
            private Integer userID;

            public Integer getChatID() {
                return chatID;
            }

            public Integer getUserID() {
                return userID;
            }
        }
    }
}
