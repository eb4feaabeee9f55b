package com.teltanor.wimi.core.data.wapi.models.chat;

import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.database.entities.Message;

import java.io.Serializable;

/**
 * Content added to a chat message by an integration: a "giphy" image or a "reply" quoting another
 * message. Must stay Serializable: the database stores it as a serialised object and Message
 * carries it in Bundles.
 */
public class IntegrationAttachment implements Serializable {

    public String type;
    public String title;
    public String image_url;
    public String author_name;
    public String text;
    public String thumbnail_url;

    public IntegrationAttachment() {
    }

    /**
     * A "reply" quoting the given message: its author's name and its text. A message without text
     * is quoted by its attachment's text or file name.
     */
    public static IntegrationAttachment newReply(Message message) {
        IntegrationAttachment reply = new IntegrationAttachment();
        reply.type = "reply";
        User author = SessionData.getInstance().getUserByID(message.userId);
        reply.author_name = author != null ? author.getName() : "";
        String quoted = message.content != null ? message.content : "";
        if (quoted.isEmpty() && message.integrationAttachment != null && message.integrationAttachment.text != null) {
            quoted = message.integrationAttachment.text;
        } else if (quoted.isEmpty() && message.externalAttachment != null && message.externalAttachment.name != null) {
            quoted = message.externalAttachment.name;
        }
        reply.text = quoted;
        return reply;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }
}
