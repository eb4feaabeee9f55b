/*
 * Shows one group's members in a full-height bottom sheet, where the list can be filtered by name,
 * users can be added through a picker and members removed row by row. newInstance stores the
 * group, onCreateView binds the views, and initUi builds the member list from the session's users
 * and wires up the toolbar and search. userArrayList holds every member, and filteredUserArrayList
 * holds what the adapter shows. After each successful add or remove, both userArrayList and the
 * group's id list change in place, the group is passed to the callback, and startSearch reapplies
 * the current filter so the visible rows match.
 */
package com.teltanor.wimi.ui.components.GroupDetailsComponent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.RMain;
import com.teltanor.wimi.models.MemberModel;
import com.teltanor.wimi.models.api.main.GroupBatchAddMembers;
import com.teltanor.wimi.models.api.main.GroupRemoveMember;
import com.teltanor.wimi.models.group.GroupModel;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPicker;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.components.WSearch;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.navigation.UIPicker;

import java.util.ArrayList;

public class GroupDetailsComponent extends AppBottomSheetDialogFragment {

    public static final String TAG = "GroupDetailsComponent";
    @BindView(R.id.wToolbar)
    WToolBar wToolBar;
    @BindView(R.id.groupWBtn)
    WButton groupWBtn;
    @BindView(R.id.userGroupListRv)
    RecyclerView userGroupListRv;
    @BindView(R.id.wSearch)
    WSearch wSearch;

    private GroupDetailsUserAdapter userGroupDetailAdapter;
    /**
     * Set only by newInstance and shared by reference with the caller, so member changes made here
     * show up in the caller's GroupModel too.
     */
    GroupModel currentGroup;
    /**
     * Every member of the group that is also among the session's current users, in session-list
     * order; it is the source that each search filters.
     */
    ArrayList<User> userArrayList = new ArrayList<>();
    /**
     * The rows on screen; startSearch replaces this reference and refreshList hands it to the
     * adapter.
     */
    private ArrayList<User> filteredUserArrayList = new ArrayList<>();
    protected Unbinder unbinder;
    /**
     * Optional, so every use checks for null first.
     */
    private GroupDetailsCallback fragmentCallback;

    @Override
    public void initUi(View view) {
        // Recreated through the default constructor: the group is not available, so close.
        if (currentGroup == null) {
            dismiss();
            return;
        }
        //prepare view
        super.setFullHeight();
        //configure actions
        this.configureToolbar();
        // Must run before any startSearch call, because refreshList dereferences the adapter this
        // creates.
        this.configureUserGroupAdapter();

        groupWBtn.setText(currentGroup.getName());

        // Both the search click and every text change run the same filter, so the list narrows
        // while typing.
        wSearch.setOnSearchClickListener(new WSearch.OnSearchClickListener() {
            @Override
            public void onSearchClick(String text) {
                startSearch(text);
            }

            @Override
            public void onSearchChange(String text) {
                startSearch(text);
            }
        });
    }

    /**
     * The only path that sets currentGroup, so fragments created any other way close themselves in
     * initUi.
     */
    public static GroupDetailsComponent newInstance(GroupModel currentGroup) {
        GroupDetailsComponent fragment = new GroupDetailsComponent();
        fragment.currentGroup = currentGroup;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.component_group_details, container, false);

        this.unbinder = ButterKnife.bind(this, view);

        userGroupListRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));

        return view;
    }

    private void configureToolbar() {
        //tool bar
        wToolBar.setSmallTitle(getString(R.string.component_group_details));
        wToolBar.setRightIcon(R.drawable.icon_add_user);
        wToolBar.setListener(new WToolBar.WToolbarListener() {
            @Override
            public void onPressLeft() {
            }

            @Override
            public void onPressRight() {
                //show users picker
                ArrayList<User> users = (ArrayList<User>) SessionData.getInstance().getCurrentUsers().clone();
                for (User u : (ArrayList<User>) users.clone()) {
                    if (currentGroup.getUser_id_list().contains(u.getId())) {
                        users.remove(u);
                    }
                }

                UIPicker.openUserPicker(getActivity(), new ArrayList<>(), users, new WUserPicker.WUserPickerCallback() {
                    @Override
                    public void onDataSent(ArrayList<User> selectedItems) {
                        showLoading();

                        // Each picked user becomes one MemberModel with member type 1, the same
                        // type used for removal.
                        ArrayList<MemberModel> memberModels = new ArrayList<>();
                        for (User u : selectedItems) {
                            MemberModel memberModel = new MemberModel();
                            memberModel.setMember_id(u.getId());
                            memberModel.setMember_type_id(1);
                            memberModels.add(memberModel);
                        }

                        RMain.batchAddMembers(memberModels, currentGroup.getUser_group_id(), new RMain.MainGroupBatchAddMembersListener() {
                            @Override
                            public void onGroupBatchAddMembers(GroupBatchAddMembers.ResData resData) {
                                hideLoading();

                                User u = new User();
                                // Adds users from the response's group_member_list rather than the
                                // picker selection, keeping only ids that match a session user.
                                for (User user : SessionData.getInstance().getCurrentUsers()) {
                                    for (MemberModel m : resData.group_member_list) {
                                        if (user.getId().equals(m.getMember_id())) {
                                            userArrayList.add(user);
                                            currentGroup.getUser_id_list().add(user.getId());
                                        }
                                    }
                                }
                                // The caller is told first, then the current search text is
                                // reapplied so a new member appears only if it matches.
                                emitGroup(currentGroup);
                                startSearch(wSearch.getSearchText());
                            }

                            @Override
                            public void onFailure() {
                                // On failure only the spinner goes away; the lists and the group
                                // are left as they were.
                                hideLoading();
                            }
                        });
                    }
                }, "", false);
            }
        });
    }

    private void configureUserGroupAdapter() {
        // Keeps session users whose id is in the group's id list, so group ids with no matching
        // session user get no row.
        for (User user : (ArrayList<User>) SessionData.getInstance().getCurrentUsers().clone()) {
            for (Integer i : currentGroup.getUser_id_list()) {
                if (user.getId().equals(i)) {
                    userArrayList.add(user);
                }
            }
        }
        // The adapter starts on userArrayList itself until the first startSearch swaps in a
        // filtered copy.
        userGroupDetailAdapter = new GroupDetailsUserAdapter(getContext(), userArrayList, new GroupDetailsUserAdapter.OnItemClickListener() {
            @Override
            public void onRemove(User user) {
                showLoading();
                MemberModel mm = new MemberModel();
                mm.setMember_id(user.getId());
                mm.setMember_type_id(1);

                // Local state changes only after the request succeeds; the row stays until then.
                RMain.removeMember(mm, currentGroup.getUser_group_id(), new RMain.MainGroupRemoveMemberListener() {
                    @Override
                    public void onGroupRemoveMember(GroupRemoveMember.ResData resData) {
                        hideLoading();
                        User u = new User();
                        // Removes the session user whose id matches the member in the response
                        // from both the visible source list and the group's id list.
                        for (User user : SessionData.getInstance().getCurrentUsers()) {
                            if (user.getId().equals(resData.group_member.getMember_id())) {
                                userArrayList.remove(user);
                                currentGroup.getUser_id_list().remove(user.getId());
                            }
                        }
                        emitGroup(currentGroup);
                        startSearch(wSearch.getSearchText());
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                    }
                });
            }
        });

        userGroupListRv.setAdapter(userGroupDetailAdapter);
    }

    /**
     * Case-insensitive substring match on first or last name: "an" keeps "Anna" or "Logan". Empty
     * text keeps everyone. The result is always a new list, so userArrayList itself is never
     * handed to the adapter here.
     */
    final void startSearch(String searchText) {
        ArrayList<User> users = (ArrayList<User>) userArrayList.clone();

        if (!searchText.isEmpty()) {
            ArrayList<User> filteredUsers = new ArrayList<>();

            for (User u : users) {
                if (u.getFirst_name().toLowerCase().contains(searchText.toLowerCase()) ||
                        u.getLast_name().toLowerCase().contains(searchText.toLowerCase())) {
                    filteredUsers.add(u);
                }
            }
            filteredUserArrayList = filteredUsers;
        } else {
            filteredUserArrayList = users;
        }

        refreshList();
    }

    private void refreshList() {
        // setItems does not notify, so the full redraw that follows is what makes the change
        // visible.
        userGroupDetailAdapter.setItems(filteredUserArrayList);
        userGroupDetailAdapter.notifyDataSetChanged();
    }

    private void close() {
        // Notifies the caller before dismissing.
        if (fragmentCallback != null) {
            fragmentCallback.onClose();
        }
        dismiss();
    }

    final void emitGroup(GroupModel group) {
        if (fragmentCallback != null) {
            fragmentCallback.emitGroup(group);
        }
    }

    /**
     * Without this, adds and removes still happen but nobody outside is told about the new group
     * state.
     */
    public void setFragmentCallback(GroupDetailsCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    public interface GroupDetailsCallback {
        void onClose();
        void emitGroup(GroupModel group);
    }
}
