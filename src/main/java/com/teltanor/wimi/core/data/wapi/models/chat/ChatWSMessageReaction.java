/*
 * Pairs a BaseWS object with a ChatReactionResponse payload held in the public data field.
 */
package com.teltanor.wimi.core.data.wapi.models.chat;

import com.teltanor.wimi.core.data.wapi.models.BaseWS;

public class ChatWSMessageReaction extends BaseWS {

    public ChatReactionResponse data;

}
