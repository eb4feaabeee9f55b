/*
 * Shows a workspace's member groups and users in two lists, with one search box filtering both and
 * a toolbar menu for adding members. newInstance hands in the workspace and the two full lists,
 * and initUi then sets up the toolbar, both lists and the search box in that order. The full lists
 * and the workspace's member id lists are kept in step by every callback from the add menu and the
 * detail sheets, while the filtered lists hold what the adapters display. Each change rebuilds a
 * filtered list from its full list, applies the change to both lists and the ids, then refreshes
 * that list's adapter and count subtitle.
 */
package com.teltanor.wimi.ui.workspace.participants;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.models.group.GroupModel;
import com.teltanor.wimi.ui.AppFragment;
import com.teltanor.wimi.ui.components.WSearch;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.navigation.ParticipantsNavigation;

import java.util.ArrayList;

public class ParticipantsFragment extends AppFragment {

    public static final String TAG = "ParticipantsFragment";
    protected Unbinder unbinder;

    // Workspace
    private Workspace currentWorkspace;
    /**
     * Full membership lists from newInstance. The configure methods replace a null or empty list
     * with a new one, searches only read them, and only the add, remove and replace callbacks
     * change them.
     */
    private ArrayList<GroupModel> currentGroupList;
    private ArrayList<User> currentUsersList;

    @BindView(R.id.wToolBar) WToolBar wToolBar;
    @BindView(R.id.groupListRv) RecyclerView groupListRv;
    @BindView(R.id.groupListSubTitleTv) TextView groupListSubTitleTv;
    private GroupAdapter groupAdapter;
    /**
     * What the adapters show. Each starts empty and is refilled in place by buildSearchedGroupList
     * and buildSearchedUserList, so the list object itself is never swapped.
     */
    private ArrayList<GroupModel> filteredGroupList = new ArrayList<>();
    @BindView(R.id.userListRv) RecyclerView userListRv;
    @BindView(R.id.userListSubTitleTv) TextView userListSubTitleTv;
    private UserAdapter userAdapter;
    private ArrayList<User> filteredUsersList = new ArrayList<>();
    @BindView(R.id.wSearch) WSearch wSearch;

    /**
     * The values are set on fields rather than in an arguments Bundle, so a fragment rebuilt by
     * the system through the default constructor has them null. The lists are kept by reference,
     * so the later additions and removals also change the caller's lists.
     */
    public static ParticipantsFragment newInstance(Workspace currentWorkspace, ArrayList<GroupModel> currentGroupList, ArrayList<User> currentUsersList) {
        ParticipantsFragment fragment = new ParticipantsFragment();
        fragment.currentWorkspace = currentWorkspace;
        fragment.currentGroupList = currentGroupList;
        fragment.currentUsersList = currentUsersList;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_participants, container, false);
        // Binds the @BindView fields to the inflated view; initUi and every refresh method depend
        // on these fields being set.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initUi(View view) {
        // configureToolbar reads currentWorkspace. The two list methods must run before any search
        // or callback, because they create the adapters that the refresh methods use and replace a
        // null list that the search builders would otherwise clone.
        configureToolbar();
        configureGroupList();
        configureUserList();
        configureWSearch();
    }

    /*********************************************************
     * CONFIGURATION
     *********************************************************/

    private void configureToolbar() {
        this.wToolBar.setSmallTitle(getString(R.string.participants_participants));
        // Only project admins get the right icon that opens the add menu; the toolbar shows its
        // right slot by default, so it is hidden for the others. The listener is still set for
        // everyone.
        if (SessionData.getInstance().getCurrentUser().isProjectAdmin(currentWorkspace)) {
            this.wToolBar.setRightIcon(R.drawable.icon_more);
        } else {
            this.wToolBar.setRightLayoutVisibility(View.GONE);
        }
        this.wToolBar.setListener(new WToolBar.WToolbarListener() {
            @Override
            public void onPressRight() {
                // Add Menu
                ParticipantsNavigation.openAddMenu(ParticipantsFragment.this.getActivity(), ParticipantsFragment.this.currentWorkspace, ParticipantsFragment.this.currentGroupList, ParticipantsFragment.this.currentUsersList, new ParticipantsAddMenuFragment.ParticipantsAddMenuCallback() {
                    @Override
                    public void emitGroupListToAdd(ArrayList<GroupModel> groupList) {
                        // Resets the filtered groups to every group, ignoring the search text,
                        // then appends the new groups to the filtered list, the full list and the
                        // workspace's group ids. Example: with 3 groups and 2 added, the subtitle
                        // then reads 5.
                        ParticipantsFragment.this.buildSearchedGroupList("");
                        ParticipantsFragment.this.filteredGroupList.addAll(groupList);
                        ParticipantsFragment.this.currentGroupList.addAll(groupList);
                        for (GroupModel group : groupList) {
                            ParticipantsFragment.this.currentWorkspace.getMember_id_list().getUser_group_id_list().add(group.getUser_group_id());
                        }
                        ParticipantsFragment.this.refreshGroupList();
                    }

                    @Override
                    public void emitGroupToRemove(GroupModel model) {
                        // The filtered list is reset to every group, so the loop finds the group
                        // by id whatever text is typed in search.
                        ParticipantsFragment.this.buildSearchedGroupList("");
                        for (GroupModel group : ParticipantsFragment.this.filteredGroupList) {
                            if (group.getUser_group_id().equals(model.getUser_group_id())) {
                                    ParticipantsFragment.this.filteredGroupList.remove(model);
                                    ParticipantsFragment.this.currentGroupList.remove(model);
                                    ParticipantsFragment.this.currentWorkspace.getMember_id_list().getUser_group_id_list().remove(model.getUser_group_id());
                                    // The list was modified, so stop iterating over it
                                    break;
                            }
                        }
                        ParticipantsFragment.this.refreshGroupList();
                    }

                    @Override
                    public void emitUserList(ArrayList<User> userList) {
                        // Unlike the group add, this keeps the current search text, and the added
                        // users are appended to the filtered list even when their names do not
                        // match it.
                        ParticipantsFragment.this.buildSearchedUserList(ParticipantsFragment.this.wSearch.getSearchText());
                        ParticipantsFragment.this.filteredUsersList.addAll(userList);
                        ParticipantsFragment.this.currentUsersList.addAll(userList);
                        for (User user : userList) {
                            ParticipantsFragment.this.currentWorkspace.getMember_id_list().getUser_id_list().add(user.getId());
                        }
                        ParticipantsFragment.this.refreshUserList();
                    }

                    @Override
                    public void emitUserToRemove(User model) {
                        // Searches the full user list by id, then removes model from both lists
                        // and its id from the workspace's user id list.
                        ParticipantsFragment.this.buildSearchedUserList(ParticipantsFragment.this.wSearch.getSearchText());
                        for (User user : ParticipantsFragment.this.currentUsersList) {
                            if (user.getId().equals(model.getId())) {
                                ParticipantsFragment.this.filteredUsersList.remove(model);
                                ParticipantsFragment.this.currentUsersList.remove(model);
                                ParticipantsFragment.this.currentWorkspace.getMember_id_list().getUser_id_list().remove(model.getId());
                                // The list was modified, so stop iterating over it
                                break;
                            }
                        }
                        ParticipantsFragment.this.refreshUserList();
                    }

                    @Override
                    public void onClose() {
                        // DO NOTHING
                    }
                });
            }

            @Override
            public void onPressLeft() {
                // DO NOTHING
            }
        });
    }

    /**
     * Shows the starting count, makes sure currentGroupList is a non-null list that later code can
     * add to and clone, and builds the adapter over it. Later refreshes pass filteredGroupList to
     * the adapter through setItems.
     */
    private void configureGroupList() {
        // Set SubTitle
        Integer groupListCount = 0;
        if (this.currentGroupList != null && this.currentGroupList.size() > 0) {
            groupListCount = this.currentGroupList.size();
        } else {
            this.currentGroupList = new ArrayList<>();
        }
        this.groupListSubTitleTv.setText(groupListCount.toString());

        // Configure Recycler
        this.groupListRv.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        this.groupAdapter = new GroupAdapter(getContext(), this.currentGroupList,
                new GroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GroupModel item) {
                // The sheet reports the ids of removed groups through emitGroupIdList and calls
                // onClose when its view is torn down.
                ParticipantsNavigation.openGroupDetail(ParticipantsFragment.this.getActivity(), item, ParticipantsFragment.this.currentWorkspace, new ParticipantsGroupInfo.ParticipantsGroupDetailCallback() {
                    // When group is removed
                    @Override
                    public void emitGroupIdList(ArrayList<Integer> groupIdList) {
                        ArrayList<GroupModel> groupsToRemove = new ArrayList<>();
                        // Ids are turned back into GroupModel objects through the session's
                        // current group list, and removeAll below drops those objects from both
                        // lists. An empty id list, which the sheet sends after a group is edited,
                        // removes nothing and leads only to a refresh.
                        for (GroupModel group : SessionData.getInstance().getCurrentGroupList()) {
                            if (groupIdList.contains(group.getUser_group_id())) {
                                groupsToRemove.add(group);
                            }
                        }
                        ParticipantsFragment.this.buildSearchedGroupList(ParticipantsFragment.this.wSearch.getSearchText());
                        ParticipantsFragment.this.filteredGroupList.removeAll(groupsToRemove);
                        ParticipantsFragment.this.currentGroupList.removeAll(groupsToRemove);
                        for (GroupModel group : groupsToRemove) {
                            ParticipantsFragment.this.currentWorkspace.getMember_id_list().getUser_group_id_list().remove(group.getUser_group_id());
                        }
                        ParticipantsFragment.this.refreshGroupList();
                    }

                    @Override
                    public void onClose() {
                        // Runs whenever the sheet's view is torn down, so the counts and rows are
                        // redrawn after a removal or after an edit changed a group's member count.
                        ParticipantsFragment.this.refreshGroupList();
                    }
                });
            }
        });
        this.groupListRv.setAdapter(groupAdapter);
    }

    /**
     * Same set-up as configureGroupList, but for users: it shows the starting count, makes sure
     * currentUsersList is a non-null list and builds the user adapter over it.
     */
    private void configureUserList() {
        // Set SubTitle
        Integer userListCount = 0;
        if (this.currentUsersList != null && this.currentUsersList.size() > 0) {
            userListCount = this.currentUsersList.size();
        } else {
            this.currentUsersList = new ArrayList<>();
        }
        this.userListSubTitleTv.setText(userListCount.toString());

        // Configure Recycler
        this.userListRv.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        this.userAdapter = new UserAdapter(getContext(), this.currentUsersList,
                new UserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(User item) {
                ParticipantsNavigation.openUserDetail(ParticipantsFragment.this.getActivity(), item, ParticipantsFragment.this.currentWorkspace, new ParticipantsUserInfo.ParticipantsUserDetailCallback() {
                    @Override
                    public void emitUserIdList(ArrayList<Integer> userList) {
                        ArrayList<User> usersToRemove = new ArrayList<>();
                        // Ids are turned back into User objects through the session's current
                        // users, and removeAll below drops those objects from both lists.
                        for (User user : SessionData.getInstance().getCurrentUsers()) {
                            if (userList.contains(user.getId())) {
                                usersToRemove.add(user);
                            }
                        }
                        ParticipantsFragment.this.buildSearchedUserList(ParticipantsFragment.this.wSearch.getSearchText());
                        ParticipantsFragment.this.filteredUsersList.removeAll(usersToRemove);
                        ParticipantsFragment.this.currentUsersList.removeAll(usersToRemove);
                        for (User user : usersToRemove) {
                            ParticipantsFragment.this.currentWorkspace.getMember_id_list().getUser_id_list().remove(user.getId());
                        }
                        ParticipantsFragment.this.refreshUserList();
                    }

                    @Override
                    public void onReplaceUserSuccess(User oldUser, User newUser) {
                        // Swaps oldUser for newUser in the filtered list, the full list and the
                        // workspace's user ids. newUser is appended at the end, and it is added to
                        // the filtered list even if it does not match the search text.
                        ParticipantsFragment.this.buildSearchedUserList(ParticipantsFragment.this.wSearch.getSearchText());
                        // Old User
                        ParticipantsFragment.this.filteredUsersList.remove(oldUser);
                        ParticipantsFragment.this.currentUsersList.remove(oldUser);
                        ParticipantsFragment.this.currentWorkspace.getMember_id_list().getUser_id_list().remove(oldUser.getId());
                        // New User
                        ParticipantsFragment.this.filteredUsersList.add(newUser);
                        ParticipantsFragment.this.currentUsersList.add(newUser);
                        ParticipantsFragment.this.currentWorkspace.getMember_id_list().getUser_id_list().add(newUser.getId());
                        // Refresh
                        ParticipantsFragment.this.refreshUserList();
                    }

                    @Override
                    public void onClose() {
                        // DO NOTHING
                    }
                });
            }
        });
        this.userListRv.setAdapter(userAdapter);
    }

    private void configureWSearch() {
        // Pressing search and every text change run the same filter, so the lists follow the
        // typing.
        this.wSearch.setOnSearchClickListener(new WSearch.OnSearchClickListener() {
            @Override
            public void onSearchClick(String searchText) {
                ParticipantsFragment.this.startSearch(searchText);
            }

            @Override
            public void onSearchChange(String searchText) {
                ParticipantsFragment.this.startSearch(searchText);
            }
        });
    }

    /**
     * Both filtered lists are rebuilt before either refresh, because each refresh reads its
     * filtered list. Example: for the text "de", with users Ada and Denis and a group Design, both
     * subtitles read 1.
     */
    private void startSearch(String searchText) {
        buildSearchedUserList(searchText);
        buildSearchedGroupList(searchText);
        refreshUserList();
        refreshGroupList();
    }

    private void buildSearchedUserList(String searchText) {
        // Filters over a clone of the full list, and the result replaces the contents of
        // filteredUsersList in place. searchText must not be null, and a user with a null name
        // would throw here.
        ArrayList<User> tempRealUserList = (ArrayList<User>) currentUsersList.clone();
        ArrayList<User> tempFilterList = new ArrayList<>();

        // An empty search text keeps every user. Otherwise names and text are lower-cased before
        // the contains test, so "ALI" matches "Alice".
        if (searchText.isEmpty()) {
            tempFilterList.addAll(currentUsersList);
        } else {
            // Iterate through the list of users
            for(User user : tempRealUserList) {
                // Check if the current user name contains the search text
                if(user.getName().toLowerCase().contains(searchText.toLowerCase())) {
                    // Add the user to the filtered list
                    tempFilterList.add(user);
                }
            }
        }
        this.filteredUsersList.clear();
        this.filteredUsersList.addAll(tempFilterList);
    }

    /**
     * Same filtering as buildSearchedUserList, applied to group names: for example, "ops" matches
     * "DevOps", while an empty text keeps every group in its order.
     */
    private void buildSearchedGroupList(String searchText) {
        ArrayList<GroupModel> tempRealGroupList = (ArrayList<GroupModel>) currentGroupList.clone();
        ArrayList<GroupModel> tempFilterList = new ArrayList<>();

        if (searchText.isEmpty()) {
            tempFilterList.addAll(currentGroupList);
        } else {
            // Iterate through the list of groups
            for(GroupModel group : tempRealGroupList) {
                // Check if the current group name contains the search text
                if(group.getName().toLowerCase().contains(searchText.toLowerCase())) {
                    // Add the group to the filtered list
                    tempFilterList.add(group);
                }
            }
        }
        this.filteredGroupList.clear();
        this.filteredGroupList.addAll(tempFilterList);
    }

    /*********************************************************
     * REFRESH
     *********************************************************/

    private void refreshUserList() {
        // The subtitle counts the filtered users, so while a search is active it shows the number
        // of matches rather than the number of members.
        this.userListSubTitleTv.setText(String.valueOf(filteredUsersList.size()));
        this.userAdapter.setItems(filteredUsersList);
        this.userAdapter.notifyDataSetChanged();
    }

    private void refreshGroupList() {
        // The group count and rows are taken from filteredGroupList, so they match the search text
        // that was last applied.
        this.groupListSubTitleTv.setText(String.valueOf(filteredGroupList.size()));
        this.groupAdapter.setItems(filteredGroupList);
        this.groupAdapter.notifyDataSetChanged();
    }

}
