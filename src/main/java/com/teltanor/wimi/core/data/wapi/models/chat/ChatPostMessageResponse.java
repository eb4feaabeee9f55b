/*
 * Models a response whose body exists from construction; body.data stays null until filled and
 * then holds a success flag, a message, and a chat id mapped from chat_id onto chatID.
 */
package com.teltanor.wimi.core.data.wapi.models.chat;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;
import com.google.gson.annotations.SerializedName;

public class ChatPostMessageResponse extends BaseResponseH {

    public Body body = new Body();

    public static class Body extends BaseBodyError {

        public Data data;

        public static class Data {

            public Boolean success;

            @SerializedName("chat_id")
            public Integer chatID;

            public WApiMessage message;
        }
    }
}
