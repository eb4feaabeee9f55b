/*
 * Holds one chat: its id, name, dates, counters, member list, messages, favorites and deletion
 * details, plus two temporary title strings. getName derives a display name from the stored name,
 * the member count, the project id and the SessionData singleton's user and workspace maps,
 * falling back to the temporary title. getFilteredDeletedMessages returns a new list without
 * deleted messages.
 */
package com.teltanor.wimi.core.data.wapi.models.chat;

import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WApiChat implements Serializable {

	/**
	 * Starts at 0, as messagesCount does, so both read as a number before anything is set; a
	 * setter can still store null.
	 */
	private Integer chat_id = 0;

	private Attachment attachment;

	private Integer attachment_id;

	@SerializedName("date")
	private String chatDate;

	private String name;

	@SerializedName("last_message_date")
	private String lastMessageDate;

	@SerializedName("new_count")
	private Integer newMessages;

	@SerializedName("messages_count")
	private Integer messagesCount = 0;

	/**
	 * messages, users and favorites start as empty lists so callers can iterate at once; getters
	 * hand back these same objects, and setters replace them, null allowed.
	 */
	@SerializedName("messages")
	private ArrayList<WApiMessage> messages = new ArrayList<WApiMessage>();

	@SerializedName("users")
	private ArrayList<Users> users = new ArrayList<Users>();

	// For temporary UI manipulation -----------------
	private String chatTitleTemporary;
	private String chatSubTitleTemporary;

	private Integer project_id;
	private String deletion_date;
	private Integer deletion_user;
	private Boolean edited;
	private ArrayList<Integer> favorites = new ArrayList<>();
	public Integer custom_image_id;

    //----------- Getters and Setters -----------

	public String getChatTitleTemporary() {
		return chatTitleTemporary;
	}

	/**
	 * getName returns this value whenever the stored name is null or empty and the case has no
	 * other source, so it can come back null if never set.
	 */
	public void setChatTitleTemporary(String chatTitleTemporary) {
		this.chatTitleTemporary = chatTitleTemporary;
	}

	public String getChatSubTitleTemporary() {
		return chatSubTitleTemporary;
	}

	public void setChatSubTitleTemporary(String chatSubTitleTemporary) {
		this.chatSubTitleTemporary = chatSubTitleTemporary;
	}

	/**
	 * Picks a display name by case. With project_id 0, one member gives the stored name if
	 * non-empty, else that member's name from SessionData's user map, or an empty string if no
	 * entry exists. Two members give the stored name or the temporary title. No members give the
	 * stored name or "Group: " plus the current user's name. Three or more give the stored name or
	 * the temporary title. Any other project_id gives the stored name or temporary title only if
	 * SessionData's workspace map holds that project with a non-null name, otherwise an empty
	 * string.
	 */
	public String getName() {
		String nameChat = "";
		// project_id is unboxed here, so a null project_id throws NullPointerException. Example:
		// project_id 0, one member with id 7 and an empty stored name, so user 7 is looked up in
		// the user map.
		if (getProject_id() == 0) {
			if (getUsers().size() == 1) {
				if (this.name != null && !this.name.isEmpty()) {
					nameChat = this.name;
				} else {
					User user = SessionData.getInstance().getWimiUsersListMap().get(getUsers().get(0).getId());
					if (user != null) {
						nameChat = user.getName();
					}
				}
			} else if (getUsers().size() == 2) {
				nameChat = this.name != null && !this.name.equals("") ? this.name : getChatTitleTemporary();
			} else {
				nameChat = this.name != null && !this.name.equals("") ? this.name : getUsers().size() == 0 ? "Group: " + SessionData.getInstance().getCurrentUser().getName() : getChatTitleTemporary();
			}
		} else {
			// The workspace's own name is only tested for null and never returned; if project 5 is
			// missing from the map, the result is an empty string whatever the stored name is.
			if (SessionData.getInstance().getWimiWorkspaceListMap().get(getProject_id()) != null && SessionData.getInstance().getWimiWorkspaceListMap().get(getProject_id()).getName() != null) {
				nameChat = this.name != null && !this.name.equals("") ? this.name : getChatTitleTemporary();
			}
		}

		return nameChat;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Attachment getAttachment() {
		return this.attachment;
	}

	public void setAttachment(Attachment attachment) {
		this.attachment = attachment;
	}

	public Boolean getEdited() {
		return this.edited;
	}

	public void setEdited(Boolean edited) {
		this.edited = edited;
	}

	public Integer getDeletion_user() {
		return this.deletion_user;
	}

	public void setDeletion_user(Integer deletion_user) {
		this.deletion_user = deletion_user;
	}

	public String getDeletion_date() {
		return this.deletion_date;
	}

	public void setDeletion_date(String deletion_date) {
		this.deletion_date = deletion_date;
	}

	public Integer getAttachment_id() {
		return this.attachment_id;
	}

	public void setAttachment_id(Integer attachment_id) {
		this.attachment_id = attachment_id;
	}

	public String getChatDate() {
		return chatDate;
	}

	public void setChatDate(String chatDate) {
		this.chatDate = chatDate;
	}

	public String getLastMessageDate() {
		return lastMessageDate;
	}

	public void setLastMessageDate(String lastMessageDate) {
		this.lastMessageDate = lastMessageDate;
	}

	public Integer getChat_id() {
		return this.chat_id;
	}

	public void setChat_id(Integer chat_id) {
		this.chat_id = chat_id;
	}

	public Integer getProject_id() {
		return project_id;
	}

	public void setProject_id(Integer project_id) {
		this.project_id = project_id;
	}

	public ArrayList<Integer> getFavorites() {
		return favorites;
	}

	public void setFavorites(ArrayList<Integer> favorites) {
		this.favorites = favorites;
	}

	public Integer getNewMessages() {
		return newMessages;
	}

	public void setNewMessages(Integer newMessages) {
		this.newMessages = newMessages;
	}

	public Integer getMessagesCount() {
		return messagesCount;
	}

	public void setMessagesCount(Integer messagesCount) {
		this.messagesCount = messagesCount;
	}

	public ArrayList<WApiMessage> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<WApiMessage> messages) {
		this.messages = messages;
	}

    public ArrayList<Users> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<Users> users) {
        this.users = users;
    }

    /**
     * Returns null, not an empty list, when messages is null. Otherwise a new list keeps the
     * original order and skips every message whose deletion date is non-null and non-empty.
     * Example: three messages where only the second has a deletion date give a list of the first
     * and third.
     */
    public ArrayList<WApiMessage> getFilteredDeletedMessages() {
		ArrayList<WApiMessage> listMessages = null;
		if (messages != null) {
			listMessages = new ArrayList<>();
			for (WApiMessage message : messages) {
				if (message.getDeletion_date() == null || message.getDeletion_date().isEmpty()) {
					listMessages.add(message);
				}
			}
		}
		return listMessages;
	}

	//------------- Sub Classes -------------

	public class Users {
		/**
		 * Users is an inner non-static class, so each instance belongs to an enclosing WApiChat;
		 * getId returns the user_id read from this key, which getName uses for its one-member
		 * lookup.
		 */
		@SerializedName("user_id")
		private Integer user_id;

        public Integer getId() {
			return user_id;
		}

		public void setUser_id(Integer user_id) {
			this.user_id = user_id;
		}
	}

	public class Attachment {
		private Integer attachment_id;
		private String name;
		private String extension;
		private Integer size;
		private String date;
		private Integer user_id;

		public Integer getAttachment_id() {
			return attachment_id;
		}

		public void setAttachment_id(Integer attachment_id) {
			this.attachment_id = attachment_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getExtension() {
			return extension;
		}

		public void setExtension(String extension) {
			this.extension = extension;
		}

		public Integer getSize() {
			return size;
		}

		public void setSize(Integer size) {
			this.size = size;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public Integer getUser_id() {
			return user_id;
		}

		public void setUser_id(Integer user_id) {
			this.user_id = user_id;
		}
	}

}
