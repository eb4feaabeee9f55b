/*
 * Holds one chat message: author, date, content, deletion and edit details, three kinds of
 * attachment, links and reactions. Messages are ordered by message_id, both through compareTo and
 * through the static MessageIdComparator, which only delegates to compareTo.
 */
package com.teltanor.wimi.core.data.wapi.models.chat;

import com.teltanor.wimi.core.data.wapi.models.documents.DocumentAttachment;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;
import com.teltanor.wimi.database.entities.Message;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public class WApiMessage implements Serializable, Comparable<WApiMessage> {

	@SerializedName("user_id")
	private Integer userID;

	@SerializedName("date")
	private String dateTime;

	/**
	 * content and the three attachment fields are public and also have accessors; reactions is
	 * public and has none.
	 */
	public String content;

	/**
	 * Stored as an Integer taken from the from_other key, not as a Boolean; no range is checked
	 * here.
	 */
	@SerializedName("from_other")
	private Integer fromOther;

	private String deletion_date;

	private String deletion_user;

	private Boolean edited;

	private Integer attachment_id;

	public DocumentAttachment internal_attachment;

	public IntegrationAttachment integration_attachment;

	private Integer message_id;

	//Method to control the order of messages
	public static Comparator<WApiMessage> MessageIdComparator = new Comparator<WApiMessage>() {
		@Override
		public int compare(WApiMessage msg1, WApiMessage msg2) {
			// Delegates to compareTo, so this comparator and the natural ordering always agree,
			// for example when sorting with Collections.sort.
			return msg1.compareTo(msg2);
		}
	};

	private ArrayList<String> links;

	public DocumentAttachment getInternal_attachment() {
		return internal_attachment;
	}

	public void setInternal_attachment(DocumentAttachment internal_attachment) {
		this.internal_attachment = internal_attachment;
	}

	/**
	 * Reactions reuse the database entity's Message.Reaction type, so this model depends on that
	 * entity class.
	 */
	public ArrayList<Message.Reaction> reactions;
	public ExternalAttachment attachment;

	public Integer getUserID() {
		return userID;
	}

	public void setUserID(Integer userID) {
		this.userID = userID;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getFromOther() {
		return fromOther;
	}

	public void setFromOther(Integer fromOther) {
		this.fromOther = fromOther;
	}

	public String getDeletion_date() {
		return deletion_date;
	}

	public void setDeletion_date(String deletion_date) {
		this.deletion_date = deletion_date;
	}

	public String getDeletion_user() {
		return deletion_user;
	}

	public void setDeletion_user(String deletion_user) {
		this.deletion_user = deletion_user;
	}

	public Boolean getEdited() {
		return edited;
	}

	public void setEdited(Boolean edited) {
		this.edited = edited;
	}

	public Integer getAttachment_id() {
		return attachment_id;
	}

	public void setAttachment_id(Integer attachment_id) {
		this.attachment_id = attachment_id;
	}

	public ExternalAttachment getAttachment() {
		return attachment;
	}

	public void setAttachment(ExternalAttachment attachment) {
		this.attachment = attachment;
	}

	public Integer getMessage_id() {
		return message_id;
	}

	public void setMessage_id(Integer message_id) {
		this.message_id = message_id;
	}

	public ArrayList<String> getLinks() {
		return links;
	}

	public void setLinks(ArrayList<String> links) {
		this.links = links;
	}

	public IntegrationAttachment getIntegration_attachment() {
		return integration_attachment;
	}

	public void setIntegration_attachment(IntegrationAttachment integration_attachment) {
		this.integration_attachment = integration_attachment;
	}

	/**
	 * Orders by ascending message_id. Ids 5 and 9 give 5 - 9 = -4, so 5 sorts first, and equal ids
	 * give 0. Both messages need a non-null message_id, since each is unboxed for the subtraction.
	 */
	@Override
	public int compareTo(WApiMessage message) {
		return this.getMessage_id() - message.getMessage_id();
	}
}
