/*
 * Wraps a ChatPostMessageResponse as the data payload of a BaseWS object, exposed both as a public
 * field and through accessors.
 */
package com.teltanor.wimi.core.data.wapi.models.chat;

import com.teltanor.wimi.core.data.wapi.models.BaseWS;

public class ChatWSPostMessageResponse extends BaseWS {

    public ChatPostMessageResponse data;

    public ChatPostMessageResponse getData() {
        return data;
    }

    public void setData(ChatPostMessageResponse data) {
        this.data = data;
    }
}
