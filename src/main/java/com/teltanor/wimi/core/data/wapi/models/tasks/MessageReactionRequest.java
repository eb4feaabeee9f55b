/*
 * Request carrying one reaction string in body.data. Body and data are created eagerly, so
 * body.data.reaction can be assigned right after construction without null checks.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.data.wapi.models.BaseRequestH;

public class MessageReactionRequest extends BaseRequestH {

    public Body body = new Body();

    public MessageReactionRequest(){}

    public MessageReactionRequest(String token, Credentials credentials){
        super(token, credentials);
    }

    public static class Body {
        public Data data = new Data();

        public static class Data {
            public String reaction;
        }
    }
}
