/*
 * Response wrapper whose only field, data, is another instance of this same class, so payloads
 * nest until a data is null.
 */
package com.teltanor.wimi.core.data.wapi.models.comments;

public class CommentWSPostMessageResponse {
    private CommentWSPostMessageResponse data;

    public CommentWSPostMessageResponse getData() {
        return data;
    }

    public void setData(CommentWSPostMessageResponse data) {
        this.data = data;
    }
}
