/*
 * Carries the ids and codes that identify the objects a request acts on, such as the account,
 * user, project, directory, file, task, chat, tag, group or sharing code. All fields are public
 * and start null, so only those a caller sets hold values. The credentials constructor fills in
 * the account name, user id and account id. Setters either return this, allowing chained calls, or
 * return void, which ends a chain.
 */
package com.teltanor.wimi.core.data.wapi.models;

import com.teltanor.wimi.core.accounts.models.Credentials;

import java.util.ArrayList;

public class BaseIdentification {

	/**
	 * Boxed Integer fields are used so that an id can be absent (null) instead of zero.
	 */
	public Integer user_id;
	public Integer account_id;
	public String account_name; //wimi
	public Integer project_id;
	public Integer dir_id;
	public Integer file_id;
	public Integer task_list_id;
	public Integer task_id;
	/**
	 * The list fields hold whatever list the setter receives; assignment stores the reference, so
	 * later changes by the caller show up here.
	 */
	public ArrayList<Integer> dir_id_list;
	public ArrayList<Integer> file_id_list;
	public Integer chat_id;
	public Integer comment_id;
	public Integer attachment_id;
	public Integer subtask_id;
	public Integer tag_id;
	public String label;
	public Integer file_master_id;
	public Integer calendar_event_id;
	public Integer target_project_id;
	public Integer message_id;
	public Integer user_source_id;
	public Integer user_target_id;
	public ArrayList<Integer> user_id_list;
	public ArrayList<Integer> group_member_list;
	public Integer dest_dir_id;
	public String sharing_code;
	public String sharing_file_code;
	public Integer clone_project_id;
	public Integer target_user_id;
	public ArrayList<Integer> tag_id_list;
	public ArrayList<Integer> user_group_id_list;
	public ArrayList<Integer> item_history_id_list;
	public Integer user_group_id;
	/**
	 * Has no getter; it is set through setAuthtoken or by writing the public field directly.
	 */
	public String authtoken;

	/**
	 * Maps credentials.wimi to account_name, userID to user_id and wimiID to account_id; with null
	 * credentials it returns at once and every field stays null.
	 */
	public BaseIdentification(Credentials credentials) {
		if (credentials == null) {
			return;
		}
		account_name = credentials.wimi;
		user_id = credentials.userID;
		account_id = credentials.wimiID;
	}

	/**
	 * Leaves every id null, for requests that set their own fields afterwards.
	 */
	public BaseIdentification() {
	}

	public ArrayList<Integer> getUser_group_id_list() {
		return user_group_id_list;
	}

	public void setUser_group_id_list(ArrayList<Integer> user_group_id_list) {
		this.user_group_id_list = user_group_id_list;
	}

	public Integer getUser_group_id() {
		return user_group_id;
	}

	public void setUser_group_id(Integer user_group_id) {
		this.user_group_id = user_group_id;
	}

	public ArrayList<Integer> getItem_history_id_list() {
		return item_history_id_list;
	}

	public void setItem_history_id_list(ArrayList<Integer> item_history_id_list) {
		this.item_history_id_list = item_history_id_list;
	}

	public String getAccount_name() {
		return account_name;
	}

	/**
	 * Returning this lets calls be chained, for example
	 * setAccount_name(name).setUser_id(id).setProject_id(pid), with each call writing one field.
	 */
	public BaseIdentification setAccount_name(String account_name) {
		this.account_name = account_name;
		return this;
	}

	public Integer getAccount_id() {
		return account_id;
	}

	public BaseIdentification setAccount_id(Integer account_id) {
		this.account_id = account_id;
		return this;
	}

	public Integer getUser_id() {
		return user_id;
	}

	public BaseIdentification setUser_id(Integer user_id) {
		this.user_id = user_id;
		return this;
	}

	public Integer getProject_id() {
		return project_id;
	}

	public BaseIdentification setProject_id(Integer project_id) {
		this.project_id = project_id;
		return this;
	}

	public Integer getDir_id() {
		return dir_id;
	}

	public BaseIdentification setDir_id(Integer dir_id) {
		this.dir_id = dir_id;
		return this;
	}

	public Integer getFile_id() {
		return file_id;
	}

	public BaseIdentification setFile_id(Integer file_id) {
		this.file_id = file_id;
		return this;
	}

	public ArrayList<Integer> getDir_id_list() {
		return dir_id_list;
	}

	public BaseIdentification setDir_id_list(ArrayList<Integer> dir_id_list) {
		this.dir_id_list = dir_id_list;
		return this;
	}

	public ArrayList<Integer> getFile_id_list() {
		return file_id_list;
	}

	public BaseIdentification setFile_id_list(ArrayList<Integer> file_id_list) {
		this.file_id_list = file_id_list;
		return this;
	}

	public Integer getTask_list_id() {
		return task_list_id;
	}

	public BaseIdentification setTask_list_id(Integer task_list_id) {
		this.task_list_id = task_list_id;
		return this;
	}

	public Integer getTask_id() {
		return task_id;
	}

	public BaseIdentification setTask_id(Integer task_id) {
		this.task_id = task_id;
		return this;
	}

	public Integer getChat_id() {
		return chat_id;
	}

	public BaseIdentification setChat_id(Integer chat_id) {
		this.chat_id = chat_id;
		return this;
	}

	public Integer getAttachment_id() {
		return attachment_id;
	}

	/**
	 * Returns void, unlike the setters above, so it cannot sit inside a chain and must be called
	 * separately.
	 */
	public void setAttachment_id(Integer attachment_id) {
		this.attachment_id = attachment_id;
	}

	public Integer getSubtask_id() {
		return subtask_id;
	}

	public void setSubtask_id(Integer subtask_id) {
		this.subtask_id = subtask_id;
	}

	public Integer getComment_id() {
		return comment_id;
	}

	public BaseIdentification setComment_id(Integer comment_id) {
		this.comment_id = comment_id;
		return this;
	}

	public Integer getTag_id() {
		return tag_id;
	}

	public void setTag_id(Integer tag_id) {
		this.tag_id = tag_id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Integer getFile_master_id() {
		return file_master_id;
	}

	public BaseIdentification setFile_master_id(Integer file_master_id) {
		this.file_master_id = file_master_id;
		return this;
	}

	public Integer getCalendar_event_id() {
		return calendar_event_id;
	}

	public void setCalendar_event_id(Integer calendar_event_id) {
		this.calendar_event_id = calendar_event_id;
	}

	public Integer getTarget_project_id() {
		return target_project_id;
	}

	public void setTarget_project_id(Integer target_project_id) {
		this.target_project_id = target_project_id;
	}

	public ArrayList<Integer> getUser_id_list() {
		return user_id_list;
	}

	public void setUser_id_list(ArrayList<Integer> user_id_list) {
		this.user_id_list = user_id_list;
	}

	public ArrayList<Integer> getGroup_member_list() {
		return group_member_list;
	}

	public void setGroup_member_list(ArrayList<Integer> group_member_list) {
		this.group_member_list = group_member_list;
	}

	public Integer getDest_dir_id() {
		return dest_dir_id;
	}

	public void setDest_dir_id(Integer dest_dir_id) {
		this.dest_dir_id = dest_dir_id;
	}

	public String getSharing_code() {
		return sharing_code;
	}

	public void setSharing_code(String sharing_code) {
		this.sharing_code = sharing_code;
	}

	public Integer getClone_project_id() {
		return clone_project_id;
	}

	public void setClone_project_id(Integer clone_project_id) {
		this.clone_project_id = clone_project_id;
	}

	public Integer getTarget_user_id() {
		return target_user_id;
	}

	public void setTarget_user_id(Integer target_user_id) {
		this.target_user_id = target_user_id;
	}

	public String getSharing_file_code() {
		return sharing_file_code;
	}

	public void setSharing_file_code(String sharing_file_code) {
		this.sharing_file_code = sharing_file_code;
	}

	public ArrayList<Integer> getTag_id_list() {
		return tag_id_list;
	}

	public void setTag_id_list(ArrayList<Integer> tag_id_list) {
		this.tag_id_list = tag_id_list;
	}

	public Integer getMessage_id() {
		return message_id;
	}

	public BaseIdentification setMessage_id(Integer message_id) {
		this.message_id = message_id;
		return this;
	}

	public Integer getUser_source_id() {
		return user_source_id;
	}

	public BaseIdentification setUser_source_id(Integer user_source_id) {
		this.user_source_id = user_source_id;
		return this;
	}

	public Integer getUser_target_id() {
		return user_target_id;
	}

	public BaseIdentification setUser_target_id(Integer user_target_id) {
		this.user_target_id = user_target_id;
		return this;
	}

	/**
	 * Fluent like the id setters: it stores the string in authtoken and returns this object.
	 */
	public BaseIdentification setAuthtoken(String auth_token) {
		this.authtoken = auth_token;
		return this;
	}

}
