/*
 * Models a response whose body is created eagerly and whose data, null until filled, holds a
 * success flag, a message, and a chat id read from the chat_id key into chatId.
 */
package com.teltanor.wimi.core.data.wapi.models.chat;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;
import com.google.gson.annotations.SerializedName;

public class ChatEditMessageResponse extends BaseResponseH {
    public Body body = new Body();

    public static class Body extends BaseBodyError {
        public Data data;

        public class Data {
            public Boolean success;

            @SerializedName("chat_id")
            public Integer chatId;

            public WApiMessage message;
        }
    }
}
