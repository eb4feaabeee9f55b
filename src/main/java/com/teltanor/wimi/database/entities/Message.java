/*
 * A chat message or comment as stored locally, built from a WApiMessage or a WApiComment. Both
 * constructors set fromCurrentUser by comparing the author with the signed-in credentials, so
 * CredentialStore must hold current credentials first. Attachment URLs come from the
 * document-preview link plus this message's attachmentId and chatId.
 */
package com.teltanor.wimi.database.entities;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.chat.IntegrationAttachment;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiMessage;
import com.teltanor.wimi.core.data.wapi.models.documents.DocumentAttachment;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;
import com.teltanor.wimi.core.data.wapi.models.history.WApiComment;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;

import java.io.Serializable;
import java.util.ArrayList;

public class Message implements Serializable {

    public int messageId;
    /**
     * Server id of the message or comment; both API constructors fill this field.
     */
    public int id;
    public int chatId;
    public int accountId;
    public String content;
    public String date;
    public int userId;
    public boolean edited = false;
    public boolean deleted;
    public boolean fromCurrentUser;
    public String name;
    public int projectId = 0;
    public Integer attachmentId;
    public ArrayList<Integer> userIds = new ArrayList<>();
    public String subtitle = "";
    public int unreadCount;
    public boolean notify = false;
    public ExternalAttachment externalAttachment;
    public DocumentAttachment internalAttachment;
    public IntegrationAttachment integrationAttachment;
    /**
     * Left null by the comment constructor and by the no-argument one.
     */
    public ArrayList<Reaction> reactions;

    /**
     * Example: attachmentId 12 and chatId 3 give the preview link followed by
     * "?item_id=12&item_type=document&chat_id=3"; the thumbnail and image getters append a
     * preview_type to this.
     */
    public String getBaseAttachmentUrl(){
        return XLinks.getInstance().urlDocumentPreview
                + "?item_id=" + attachmentId
                + "&item_type=document"
                + "&chat_id=" + chatId;
    }


    /**
     * One reaction code with the ids of the users who gave it; the constructor starts the list
     * with the first user.
     */
    public static class Reaction implements Serializable {
        public ArrayList<Integer> user_id_list = new ArrayList<>();
        public String code;

        public Reaction (String code, Integer user_id){
            this.code = code;
            user_id_list.add(user_id);
        }
    }

    public Message(){
    }

    /**
     * Comments carry no attachments or reactions, so those fields stay null, and edited is always
     * false.
     */
    public Message(WApiComment internalComment, int accountId, int chatId){
        this.content = internalComment.getText();
        this.deleted = internalComment.getDeleted();
        this.edited = false;
        this.id = internalComment.getComment_id();
        this.date = internalComment.getDate();
        this.userId = internalComment.getUser_id();
        this.fromCurrentUser = CredentialStore.getInstance().getCurrentCredentials().userID.equals(this.userId);
        this.chatId = chatId;
        this.accountId = accountId;

    }

    public Message(WApiMessage internalMessage, int accountId, int chatId){
        this.content = internalMessage.getContent();
        // Any deletion date, whatever its value, marks the message as deleted.
        this.deleted = internalMessage.getDeletion_date() != null;
        // Boolean.TRUE.equals treats a null flag as not edited.
        this.edited = Boolean.TRUE.equals(internalMessage.getEdited());
        this.id = internalMessage.getMessage_id();
        this.date = internalMessage.getDateTime();
        this.userId = internalMessage.getUserID();
        this.fromCurrentUser = CredentialStore.getInstance().getCurrentCredentials().userID.equals(this.userId);
        this.externalAttachment = internalMessage.getAttachment();
        this.integrationAttachment = internalMessage.getIntegration_attachment();
        this.internalAttachment = internalMessage.getInternal_attachment();
        this.attachmentId = internalMessage.getAttachment_id();
        this.chatId = chatId;
        this.accountId = accountId;
        this.reactions = internalMessage.reactions;

    }

    public String getThumbnailUrl() {
        return getBaseAttachmentUrl() + "&preview_type=thumbnail_large";
    }

    public String getImageUrl() {
        return getBaseAttachmentUrl() + "&preview_type=default";
    }
}
