/*
 * Wraps a ChatClearUnseenResponse as the data payload of a BaseWS object, reachable both as a
 * public field and through its accessors.
 */
package com.teltanor.wimi.core.data.wapi.models.chat;

import com.teltanor.wimi.core.data.wapi.models.BaseWS;

public class ChatWSClearUnseenResponse extends BaseWS {

    public ChatClearUnseenResponse data;

    public ChatClearUnseenResponse getData() {
        return data;
    }

    public void setData(ChatClearUnseenResponse data) {
        this.data = data;
    }
}
