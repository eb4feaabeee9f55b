package com.teltanor.wimi.core.data.wapi.models.comments;

/**
 * An item the user has commented on (item_type_id 4 is a task), listed with its unread comment
 * count. The ids and count are primitives because they go straight into int fields of Chat; name
 * starts empty because the chat list filter lower-cases it.
 */
public class WApiCommentedItem {

    private int item_type_id;
    private int item_id;
    private String name = "";
    private String comment_date;
    private int new_count;
    private int project_id;

    public int getItem_type_id() {
        return item_type_id;
    }

    public int getItem_id() {
        return item_id;
    }

    public String getName() {
        return name;
    }

    public String getComment_date() {
        return comment_date;
    }

    public int getNew_count() {
        return new_count;
    }

    public int getProject_id() {
        return project_id;
    }
}
