/*
 * Holds the signed-in session's state in one process-wide instance: the account, users, workspaces
 * and their categories, chats, tags, tasks, groups, the API token and two-step sign-in flags.
 * Callers fetch it through getInstance, and resetInstance replaces it with an empty one. Several
 * getters sort their stored list in place on every call and return that same list, so callers see
 * and share one ordering. Storing workspaces or users starts image fetches for custom image ids
 * that AppData does not yet hold. setCurrentWorkspace derives the workspace's members from
 * currentUsers, so users need to be stored first for that list to be filled.
 */
package com.teltanor.wimi.core.accounts.models;

import com.teltanor.wimi.MainRepository;
import com.teltanor.wimi.core.data.wapi.models.account.Account;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiChat;
import com.teltanor.wimi.core.data.wapi.models.tags.TagBase;
import com.teltanor.wimi.core.data.wapi.models.tasks.ListBase;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskObject;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.data.wapi.models.workspaces.WorkspaceCategory;
import com.teltanor.wimi.database.entities.Chat;
import com.teltanor.wimi.models.api.task.TaskListDashboard;
import com.teltanor.wimi.models.group.GroupModel;
import com.teltanor.wimi.util.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

public class SessionData {
	/**
	 * Created lazily by getInstance; resetInstance overwrites it, so any reference kept to the old
	 * instance keeps the old session's data.
	 */
	private static SessionData INSTANCE = null;
	
	private Account currentAccount;

	public User currentUser;
	private TreeMap<Integer, User> wimiUsersListMap;
	private TreeMap<Integer, TagBase> currentTags;

	private ArrayList<WApiChat> currentChatList;

	private TreeMap<Integer, Integer> projectChannelIdList;

	/**
	 * There is no setter, so this is the map made in the constructor (or after resetInstance),
	 * filled only through addChatInMap and never null.
	 */
	public TreeMap<Integer, Chat> getCurrentChatMap() {
		return currentChatMap;
	}

	private TreeMap<Integer, Chat> currentChatMap;
	private TaskObject currentTaskObj;
	public Chat currentChat;
	private TaskBase currentTask;
	private Integer currentTaskListId;
	private ListBase currentTaskList;
	private int currentFolderId;
	private WApiChat currentWApiChat;
	private Workspace currentWorkspace;
	private ArrayList<User> currentUsers;
	private Integer currentWorkspaceId;
	private Integer currentChatId;
	private ArrayList<Workspace> currentWorkspaces;
	private ArrayList<WorkspaceCategory> currentWorkspacesCategories;
	private ArrayList<User> currentWorkspaceUsers;
	private TaskListDashboard.ResData currentDashboardDataResponse;
	public String apiToken;

	/**
	 * List of current available groups for the signed user.
	 */
	private ArrayList<GroupModel> currentGroupList;
	private TreeMap<Integer, ArrayList<GroupModel>> groupListByWorkspace;
	private TreeMap<Integer, ArrayList<User>> workspaceUsersListMap;
	private TreeMap<Integer, Workspace> wimiWorkspaceListMap;

	/**
	 * Public flags read and written directly by callers; doubleAuthNeeded is a boxed Boolean and
	 * so can also hold null, unlike the two primitive flags.
	 */
	public boolean doubleAuthStarted = false;
	public boolean doubleAuthSuccess;
	public Boolean doubleAuthNeeded = false;

	public static SessionData getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new SessionData();
		}
		return INSTANCE;
	}

	/**
	 * Only these four collections start non-null; every other field, such as currentTags,
	 * currentUsers or projectChannelIdList, stays null until its setter runs.
	 */
	private SessionData() {
		currentChatList = new ArrayList<>();
		wimiUsersListMap = new TreeMap<>();
		groupListByWorkspace = new TreeMap<>();
		currentChatMap = new TreeMap<>();
	}

	/**
	 * Discards all session state at once by building a fresh instance; nothing is copied over from
	 * the previous one.
	 */
	public static void resetInstance() {
		INSTANCE = new SessionData();
	}
	
	public User getCurrentUser() {
		return currentUser;
	}

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public TaskBase getCurrentTask() {
		return currentTask;
	}

	public void setCurrentTask(TaskBase currentTask) {
		this.currentTask = currentTask;
	}

	public TaskObject getCurrentTaskObj() {
		return currentTaskObj;
	}

	public void setCurrentTaskObj(TaskObject currentTaskObj) {
		this.currentTaskObj = currentTaskObj;
	}

	public TaskListDashboard.ResData getCurrentDashboardDataResponse() {
		return currentDashboardDataResponse;
	}

	public void setCurrentDashboardDataResponse(TaskListDashboard.ResData currentDashboardDataResponse) {
		this.currentDashboardDataResponse = currentDashboardDataResponse;
	}

	public Account getCurrentAccount() {
		return currentAccount;
	}

	public void setCurrentAccount(Account currentAccount) {
		this.currentAccount = currentAccount;
	}

	public Integer getCurrentTaskListId() {
		return currentTaskListId;
	}

	public void setCurrentTaskListId(Integer currentTaskListId) {
		this.currentTaskListId = currentTaskListId;
	}

	public TreeMap<Integer, Integer> getProjectChannelIdList() {
		return projectChannelIdList;
	}

	public void setProjectChannelIdList(TreeMap<Integer, Integer> projectChannelIdList) {
		this.projectChannelIdList = projectChannelIdList;
	}

	public WApiChat getCurrentWApiChat() {
		return currentWApiChat;
	}

	public void setCurrentWApiChat(WApiChat currentWApiChat) {
		this.currentWApiChat = currentWApiChat;
	}

	public int getCurrentFolderId() {
		return currentFolderId;
	}

	public void setCurrentFolderId(int currentFolderId) {
		this.currentFolderId = currentFolderId;
	}

	public Integer getCurrentWorkspaceId() {
		return currentWorkspaceId;
	}

	public void setCurrentWorkspaceId(Integer currentWorkspaceId) {
		this.currentWorkspaceId = currentWorkspaceId;
	}

	public Integer getCurrentChatId() {
		return currentChatId;
	}

	public void setCurrentChatId(Integer currentChatId) {
		this.currentChatId = currentChatId;
	}

	/**
	 * Sorts the stored list by name, ignoring case, then returns that same list, so changes by the
	 * caller alter session state; when no list is set it returns a new empty list that is not
	 * stored.
	 */
	public ArrayList<Workspace> getCurrentWorkspaces() {
		if (currentWorkspaces != null) {
			Collections.sort(currentWorkspaces,
					(workspace, t1) -> workspace.getName().compareToIgnoreCase(t1.getName()));
			return currentWorkspaces;
		} else {
			return new ArrayList<>();
		}
	}

	/**
	 * The list must not be null, since it is iterated; workspaces without a custom image id, or
	 * whose image AppData already reports as present, trigger no fetch.
	 */
	public void setCurrentWorkspaces(ArrayList<Workspace> currentWorkspaces) {
		this.currentWorkspaces = currentWorkspaces;
		for (Workspace w : currentWorkspaces) {
			Integer caId = w.getCustom_image_id();
			if (caId != null && !AppData.getInstance().containsCustomImage(caId)) {
                MainRepository.fetchImage(caId);
			}
		}
	}

	/**
	 * Unlike getCurrentWorkspaces, this returns null when no categories have been set rather than
	 * an empty list.
	 */
	public ArrayList<WorkspaceCategory> getCurrentWorkspacesCategories() {
		if (currentWorkspacesCategories != null) {
			Collections.sort(currentWorkspacesCategories,
					(category, t1) -> category.getCategory_name().compareToIgnoreCase(t1.getCategory_name()));
		}
		return currentWorkspacesCategories;
	}

	public void setCurrentWorkspacesCategories(ArrayList<WorkspaceCategory> currentWorkspacesCategories) {
		this.currentWorkspacesCategories = currentWorkspacesCategories;
	}

	/**
	 * Rebuilds the map keyed by tag id on each call, replacing the previous map; with tags of ids
	 * 5, 2 and 5 the map holds keys 2 and 5, and key 5 keeps the later tag.
	 */
	public void setCurrentTags(ArrayList<TagBase> tags) {
		TreeMap<Integer, TagBase> tagMap = new TreeMap<>();
		for (TagBase obj : tags) {
			tagMap.put(obj.getTag_id(), obj);
		}
		this.currentTags = tagMap;
	}

	public TreeMap<Integer, TagBase> getCurrentTags() {
		return this.currentTags;
	}

	/**
	 * Sorts the stored users by name, ignoring case, in place each time, and returns null when no
	 * users have been set.
	 */
	public ArrayList<User> getCurrentUsers() {
		if (currentUsers != null) {
			Collections.sort(currentUsers,
					(user, t1) -> user.getName().compareToIgnoreCase(t1.getName()));
		}
		return currentUsers;
	}

	/**
	 * Example: users with ids 1 and 2 marked fellow and id 3 not, current user id 1,
	 * includeCurrentUser false, gives only user 2; with true it gives users 1 and 2.
	 */
	public ArrayList<User> getFellowUsers(Boolean includeCurrentUser) {
		ArrayList<User> fellowUsers = new ArrayList<>();

		if (currentUsers != null) {
			for (User user: currentUsers) {
				// When the current user is excluded, currentUser must be set because its id is
				// read for each entry; the fellow test applies to every user that is kept.
				if (!includeCurrentUser && user.getId().equals(currentUser.getId())) {
					continue;
				}
				if (user.isFellow()) {
					fellowUsers.add(user);
				}
			}
		}

		return fellowUsers;
	}

	/**
	 * Same image prefetch as setCurrentWorkspaces, applied to each user's custom image id; the
	 * list must not be null.
	 */
	public void setCurrentUsers(ArrayList<User> currentUsers) {
		this.currentUsers = currentUsers;
		for (User u : currentUsers) {
			Integer caId = u.getCustom_image_id();
			if (caId != null) {
				if (!AppData.getInstance().containsCustomImage(caId)) {
                    MainRepository.fetchImage(caId);
                }
			}
		}
	}

    public TreeMap<Integer, ArrayList<User>> getWorkspaceUsersListMap() {
        return workspaceUsersListMap;
    }

    public void setWorkspaceUsersListMap(TreeMap<Integer, ArrayList<User>> workspaceUsersListMap) {
        this.workspaceUsersListMap = workspaceUsersListMap;
    }

    /**
     * Goes through getCurrentUsers, so each lookup also re-sorts the list; returns the first user
     * whose id equals the given one, and null both when no users are set and when none matches.
     */
    public User getUserByID(Integer id) {
		if (getCurrentUsers() == null) {
			AppLog.e(AppLog.LOG_ACCOUNTS, "Error, no current user available in session data.");
			return null;
		}
		for (User u : getCurrentUsers()) {
			if (id.equals(u.getId())) {
				return u;
			}
		}
		return null;
	}

	/**
	 * Keyed by chat.id, so a chat with an id already present replaces the earlier entry.
	 */
	public void addChatInMap(Chat chat) {
		currentChatMap.put(chat.id, chat);
	}

	/**
	 * The comparator is reversed, so the larger last-message-date string, compared character by
	 * character ignoring case, sorts first.
	 */
	public ArrayList<WApiChat> getCurrentChatList() {
		if (currentChatList != null) {
			Collections.sort(currentChatList,
					(chat, t1) -> t1.getLastMessageDate().compareToIgnoreCase(chat.getLastMessageDate()));
		}
		return currentChatList;
	}

	public void setCurrentChatList(ArrayList<WApiChat> currentChatList) {
		this.currentChatList = currentChatList;
	}

	public TreeMap<Integer, User> getWimiUsersListMap() {
		return wimiUsersListMap;
	}

	public void setWimiUsersListMap(TreeMap<Integer, User> wimiUsersListMap) {
		this.wimiUsersListMap = wimiUsersListMap;
	}

	public TreeMap<Integer, Workspace> getWimiWorkspaceListMap() {
		return wimiWorkspaceListMap;
	}

	public void setWimiWorkspaceListMap(TreeMap<Integer, Workspace> wimiWorkspaceListMap) {
		this.wimiWorkspaceListMap = wimiWorkspaceListMap;
	}

	public Workspace getCurrentWorkspace() {
		return currentWorkspace;
	}

	/**
	 * Setting the workspace also recomputes currentWorkspaceUsers from the current user list.
	 */
	public void setCurrentWorkspace(Workspace currentWorkspace) {
		this.currentWorkspace = currentWorkspace;
		this.setCurrentWorkspaceUsers();
	}

	public ArrayList<User> getCurrentWorkspaceUsers() {
		return currentWorkspaceUsers;
	}

	/**
	 * When no users are stored, the previous currentWorkspaceUsers is left unchanged instead of
	 * being cleared.
	 */
	public void setCurrentWorkspaceUsers() {
		if (getCurrentUsers() != null) {
			ArrayList<User> wimiUsers = new ArrayList<>();
			for (User u : getCurrentUsers()) {
				// currentWorkspace must be set with a member id list, since it is read for every
				// user; each user is kept when the list contains their id.
				if (currentWorkspace.getMember_id_list().getUser_id_list().contains(u.getId())) {
					wimiUsers.add(u);
				}
			}
			currentWorkspaceUsers = wimiUsers;
		}
	}

	/**
	 * Returns the workspace for the given id if available.
	 * @param id the workspace id.
	 * @return a workspace
	 */
	public Workspace getWorkspaceById(Integer id) {
		// Scans the sorted workspace list and matches on project id, so the workspace id here is
		// the project id; an unset list yields an empty loop and null.
		for (Workspace w : getCurrentWorkspaces()) {
			if (w.getProject_id().equals(id)) {
				return w;
			}
		}

		return null;
	}

	/**
	 * Returns the list of groups for the signed user.
	 * @return a group list
	 */
	public ArrayList<GroupModel> getCurrentGroupList() {
		return currentGroupList;
	}

	/**
	 * Sets the list of current user groups.
	 * @param groupList the user group list.
	 */
	public void setCurrentGroupList(ArrayList<GroupModel> groupList) {
		this.currentGroupList = groupList;
	}

	/**
	 * Returns the list of workspace groups.
	 * @return a groups list
	 */
	public TreeMap<Integer, ArrayList<GroupModel>> getGroupListByWorkspace() {
		return groupListByWorkspace;
	}

	/**
	 * Set the list of workspace groups.
	 * @param groupListByWorkspace the workspace group list.
	 */
	public void setGroupListByWorkspace(TreeMap<Integer, ArrayList<GroupModel>> groupListByWorkspace) {
		this.groupListByWorkspace = groupListByWorkspace;
	}

	public ListBase getCurrentTaskList() {
		return currentTaskList;
	}

	public void setCurrentTaskList(ListBase currentTaskList) {
		this.currentTaskList = currentTaskList;
	}


}
