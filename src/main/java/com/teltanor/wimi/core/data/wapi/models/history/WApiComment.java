package com.teltanor.wimi.core.data.wapi.models.history;

/**
 * A comment on a task or calendar event. comment_id and deleted are primitives, so they read 0 and
 * false when the server leaves them out (as for a comment built locally from its text).
 */
public class WApiComment {

    private int comment_id;
    private String text;
    private String date;
    private Integer user_id;
    private boolean deleted;

    public WApiComment() {
    }

    /**
     * A new comment holding only its text, to be sent.
     */
    public WApiComment(String text) {
        this.text = text;
    }

    public int getComment_id() {
        return comment_id;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public boolean getDeleted() {
        return deleted;
    }
}
