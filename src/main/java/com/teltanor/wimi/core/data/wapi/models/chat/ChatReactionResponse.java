/*
 * Models a response whose body is created eagerly; its data, null until filled, holds a success
 * flag, the chat, message and user ids, and a reaction string.
 */
package com.teltanor.wimi.core.data.wapi.models.chat;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;

public class ChatReactionResponse extends BaseResponseH {

    public BodyResponse body = new BodyResponse();

    public static class BodyResponse extends BaseBodyError {

        public Data data;

        public static class Data {

            public Boolean success;

            public Integer chat_id;

            public Integer message_id;

            public Integer user_id;

            public String reaction;

        }

    }

}
