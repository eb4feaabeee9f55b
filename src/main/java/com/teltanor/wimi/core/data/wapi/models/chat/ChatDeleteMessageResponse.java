/*
 * Models a response whose body is created eagerly and wraps a data object, null until filled,
 * holding a message, a success flag and a chat id.
 */
package com.teltanor.wimi.core.data.wapi.models.chat;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;

public class ChatDeleteMessageResponse extends BaseResponseH {

    public BodyResponse body = new BodyResponse();

    public static class BodyResponse extends BaseBodyError {

        public Data data;

        public static class Data {

            public WApiMessage message;

            public Boolean success;

            public Integer chat_id;

        }

    }

}
