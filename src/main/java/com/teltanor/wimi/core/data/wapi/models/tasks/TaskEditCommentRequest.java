/*
 * Request for editing a comment, with the text in body.data.comment. The only constructor takes a
 * token and credentials and builds Body, which builds Data. So body.data.comment can be set right
 * after construction.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.data.wapi.models.BaseRequestH;

public class TaskEditCommentRequest extends BaseRequestH {

    public Body body;

    public TaskEditCommentRequest(String token, Credentials credentials) {
        super(token, credentials);
        this.body = new Body();
    }

    public static class Body {
        public Data data;

        public Body() {
            this.data = new Data();
        }

        public static class Data {

            public String comment;
        }
    }
}
