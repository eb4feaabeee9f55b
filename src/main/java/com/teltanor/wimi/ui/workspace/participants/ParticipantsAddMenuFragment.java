/*
 * Bottom sheet offering two actions, adding users or adding groups to the workspace passed to
 * newInstance. Each button opens a picker limited to session users or groups that are not already
 * members, then sends a request for every picked entry, granting a fixed AuthModel on the
 * workspace's project. The picked list is reported to the ParticipantsAddMenuCallback and the
 * sheet is dismissed; a request that fails removes the id from the session's current workspace and
 * reports that entry for removal. setFragmentCallback must be called before picks are made,
 * because each emit is skipped while the callback is null.
 */
package com.teltanor.wimi.ui.workspace.participants;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.data.wapi.requests.RWorkspace;
import com.teltanor.wimi.models.AuthModel;
import com.teltanor.wimi.models.api.workspaces.ProjectSetUserAuth;
import com.teltanor.wimi.models.api.workspaces.ProjectSetUserGroupAuth;
import com.teltanor.wimi.models.group.GroupModel;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPicker;
import com.teltanor.wimi.ui.navigation.UIPicker;

import java.util.ArrayList;

public class ParticipantsAddMenuFragment extends AppBottomSheetDialogFragment {

    public static final String TAG = "ParticipantsAddMenuFragment";

    private Workspace workspace;
    private ArrayList<GroupModel> currentGroupList;
    private ArrayList<User> currentUsersList;
    protected Unbinder unbinder;
    private ParticipantsAddMenuCallback fragmentCallback;

    public ParticipantsAddMenuFragment() {
        // Required empty public constructor
    }

    public static ParticipantsAddMenuFragment newInstance(Workspace workspace,
                                                          ArrayList<GroupModel> currentGroupList,
                                                          ArrayList<User> currentUsersList) {
        ParticipantsAddMenuFragment fragment = new ParticipantsAddMenuFragment();
        // The arguments are kept in fields rather than in a Bundle, so they exist only on the
        // instance created here.
        fragment.workspace = workspace;
        fragment.currentGroupList = currentGroupList;
        fragment.currentUsersList = currentUsersList;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle is called in onCreate so the bottom sheet theme is in place before the dialog
        // is built.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_participants_add_menu, container, false);
        // The Unbinder is kept so onDestroyView can release the click bindings; this is the only
        // place it is set.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUi(view);
    }

    @Override
    public void initUi(View view) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the two button listeners; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @OnClick({R.id.addUserWBtn})
    void onAddUser() {
        // Works on a copy of the session's users and loops over a second copy, so removing members
        // disturbs neither the list being iterated nor the session's list. Example: session users
        // A, B and C with B already a member leave A and C in the picker.
        ArrayList<User> currentUsersList = (ArrayList<User>) SessionData.getInstance().getCurrentUsers().clone();
        for (User user : (ArrayList<User>) currentUsersList.clone()) {
            // Membership is checked against this fragment's workspace.
            if (workspace.getMember_id_list().getUser_id_list().contains(user.getId())) {
                currentUsersList.remove(user);
            }
        }

        // The first list passed is empty, so the picker opens with nothing preselected, and the
        // filtered users are the choices.
        UIPicker.openUserPicker(getActivity(), new ArrayList<User>(), currentUsersList, new WUserPicker.WUserPickerCallback() {
            @Override
            public void onDataSent(ArrayList<User> list) {
                ArrayList<User> usersToKeep = new ArrayList<>();
                for (User user : list) {
                    //set data
                    AuthModel authModel = new AuthModel();
                    authModel.setChannel(1);
                    authModel.setDocuments(2);
                    authModel.setTasks(3);
                    authModel.setCalendar(2);
                    authModel.setMeetings(1);
                    authModel.setReporting(1);

                    //API Call
                    RWorkspace.setUserAuth(user, workspace.getProject_id(), authModel, new RWorkspace.WorkspaceSetUserAuthListener() {
                        @Override
                        public void onWorkspaceUserAuthResponse(ProjectSetUserAuth.ResData data) {
                            // The parent adds the member ids with the emitted list (emitUserList).
                        }

                        @Override
                        public void onFailure(Integer retCode) {
                            // The failure undoes the membership on the session's current
                            // workspace, not on the workspace field, then tells the parent to drop
                            // a user it was already sent.
                            SessionData.getInstance().getCurrentWorkspace().getMember_id_list().getUser_id_list().remove(user.getId());
                            emitUserToRemove(user);
                        }
                    });
                }

                // Runs once the loop has issued a request for every picked user, whatever their
                // outcome, so failures are reported separately as removals.
                emitUserList(list);

                closeFragment();
            }
        }, "", false);
    }

    @OnClick({R.id.addGroupWBtn})
    void onAddGroup() {
        // Same filtering as for users, matching group ids against the workspace's user group id
        // list; the inner copy lets removal happen during the loop.
        ArrayList<GroupModel> currentGroupList = (ArrayList<GroupModel>) SessionData.getInstance().getCurrentGroupList().clone();

        for (GroupModel groupModel : (ArrayList<GroupModel>) currentGroupList.clone()) {
            if (workspace.getMember_id_list().getUser_group_id_list().contains(groupModel.getUser_group_id())) {
                currentGroupList.remove(groupModel);
            }
        }

        // The lambda is the group picker callback; picked groups follow the same request, emit and
        // dismiss path as users.
        UIPicker.openGroupPicker(getActivity(), new ArrayList<GroupModel>(), currentGroupList, list -> {
            for (GroupModel groupModel : list) {
                //set data
                AuthModel authModel = new AuthModel();
                authModel.setChannel(1);
                authModel.setDocuments(2);
                authModel.setTasks(3);
                authModel.setCalendar(2);
                authModel.setMeetings(1);
                authModel.setReporting(1);

                //API Call
                RWorkspace.setUserGroupAuth(groupModel, workspace.getProject_id(), authModel, new RWorkspace.WorkspaceSetUserGroupAuthListener() {
                    @Override
                    public void onWorkspaceUserGroupAuthResponse(ProjectSetUserGroupAuth.ResData data) {
                        // The parent adds the member ids with the emitted list (emitGroupListToAdd).
                    }

                    @Override
                    public void onFailure(Integer retCode) {
                        // Mirrors the user failure path: the group id leaves the session
                        // workspace's group list and the parent is told to remove the group.
                        SessionData.getInstance().getCurrentWorkspace().getMember_id_list().getUser_group_id_list().remove(groupModel.getUser_group_id());
                        emitGroupToRemove(groupModel);
                    }
                });
            }

            emitGroupListToAdd(list);

            closeFragment();

        }, "", false);
    }

    private void closeFragment() {
        dismiss();
    }

    private void emitUserList(ArrayList<User> list) {
        // Emits are dropped without notice when no callback has been set.
        if (fragmentCallback != null) {
            fragmentCallback.emitUserList(list);
        }
    }

    private void emitGroupListToAdd(ArrayList<GroupModel> list) {
        if (fragmentCallback != null) {
            fragmentCallback.emitGroupListToAdd(list);
        }
    }

    final void emitGroupToRemove(GroupModel groupModel) {
        if (fragmentCallback != null) {
            fragmentCallback.emitGroupToRemove(groupModel);
        }
    }

    private void emitUserToRemove(User user) {
        if (fragmentCallback != null) {
            fragmentCallback.emitUserToRemove(user);
        }
    }

    /**
     * Holds a single callback; a later call replaces the earlier one.
     */
    public void setFragmentCallback(ParticipantsAddMenuCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    public interface ParticipantsAddMenuCallback {
        void emitUserList(ArrayList<User> list);

        void emitGroupListToAdd(ArrayList<GroupModel> list);

        void onClose();

        void emitGroupToRemove(GroupModel groupModel);

        void emitUserToRemove(User user);
    }
}
