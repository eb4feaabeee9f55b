/*
 * Builds a request whose header carries a chat id and whose body carries one message text; body
 * and body.data exist from construction, so the constructor only fills in the text.
 */
package com.teltanor.wimi.core.data.wapi.models.chat;

import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.data.wapi.models.BaseRequestH;

public class ChatEditMessageRequest extends BaseRequestH {

    public Body body = new Body();

    public static class Body {
        public Data data = new Data();

        public class Data {
            public String message;
        }
    }

    public ChatEditMessageRequest(String deviceUid, Credentials credentials, int chatId, String messageText) {
        super(deviceUid, credentials);
        // Relies on the base constructor having created the header and its identification object,
        // otherwise this line throws NullPointerException.
        this.header.getIdentification().setChat_id(chatId);
        this.body.data.message = messageText;
    }
}
