/*
 * Shows one participant's name, title and avatar in a bottom sheet and offers three actions: open
 * the full profile, remove the participant from the workspace, or replace them with a user who is
 * not yet a member. The remove and replace controls are hidden unless the session user is a
 * project admin of the workspace. Both remove and replace edit the member id list of the session's
 * current workspace, report to the fragment callback, and then close the sheet. Replacement goes
 * through the user picker and then ParticipantsReplaceUserFragment, whose onSuccess result ends
 * this sheet.
 */
package com.teltanor.wimi.ui.workspace.participants;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.data.wapi.requests.RWorkspace;
import com.teltanor.wimi.core.utils.UserUtils;
import com.teltanor.wimi.models.api.workspaces.ProjectRemoveUsers;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPicker;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.home.account.ProfileDialog;
import com.teltanor.wimi.ui.navigation.ParticipantsNavigation;
import com.teltanor.wimi.ui.navigation.UIPicker;

import java.util.ArrayList;

public class ParticipantsUserInfo extends AppBottomSheetDialogFragment {
    public static final String TAG = "ParticipantsUserDetail";
    private User currentUser;
    private Workspace currentWorkspace;

    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.avatarIv)
    ImageView avatarIv;
    @BindView(R.id.replaceUserWBtn)
    WButton replaceUserWBtn;
    @BindView(R.id.removeWBtn)
    WButton removeWBtn;
    @BindView(R.id.replaceTextView)
    TextView replaceTextView;

    protected Unbinder unbinder;

    private ParticipantsUserDetailCallback fragmentCallback;

    /**
     * onClose follows every successful remove or replace. emitUserIdList carries the ids that the
     * server reported as removed.
     */
    public interface ParticipantsUserDetailCallback {
        void onClose();
        void emitUserIdList(ArrayList<Integer> removedUserIdList);
        void onReplaceUserSuccess(User sourceUser, User targetUser);
    }

    /**
     * The user and the workspace are held in plain fields read by initUi and the click handlers,
     * so use this factory and pass no nulls; a recreated sheet closes.
     */
    public static ParticipantsUserInfo newInstance(User user, Workspace currentWorkspace) {
        ParticipantsUserInfo fragment = new ParticipantsUserInfo();
        fragment.currentUser = user;
        fragment.currentWorkspace = currentWorkspace;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public void initUi(View root) {
        // Recreated through the default constructor: the user is not available, so close.
        if (currentUser == null) {
            dismiss();
            return;
        }
        nameTv.setText(currentUser.getName());
        titleTv.setText(currentUser.getTitle());

        // Controls are hidden with GONE rather than disabled, so the layout collapses around them
        // for non-admins.
        if (!SessionData.getInstance().getCurrentUser().isProjectAdmin(currentWorkspace)) {
            removeWBtn.setVisibility(View.GONE);
            replaceUserWBtn.setVisibility(View.GONE);
            replaceTextView.setVisibility(View.GONE);
        }
        UserUtils.setAvatar(currentUser, avatarIv, getContext(), 1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_participants_user_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // The null check and reset make a repeated onDestroyView harmless.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.showDetailWBtn)
    void onShowDetail(){
        ProfileDialog.showProfileDialog(getContext(), currentUser);
    }

    @OnClick(R.id.removeWBtn)
    void onRemove(){
        super.showLoading();
        ArrayList<User> userArrayList = new ArrayList<>();
        userArrayList.add(currentUser);
        // removeUsers takes a list, so the single participant is wrapped in a one-element list.
        RWorkspace.removeUsers(userArrayList, currentWorkspace.getProject_id(), new RWorkspace.WorkspaceRemoveUsersAuthListener() {
            @Override
            public void onWorkspaceRemoveUsersResponse(ProjectRemoveUsers.ResData resData) {
                hideLoading();
                // userId is an Integer, so remove resolves to remove(Object) and deletes the
                // matching id rather than treating it as an index.
                for (Integer userId : resData.user_id_list) {
                    SessionData.getInstance().getCurrentWorkspace().getMember_id_list().getUser_id_list().remove(userId);
                }
                // The caller gets the ids from the response, not the user that was requested for
                // removal.
                emitUserIdList(resData.user_id_list);
                close();
            }

            @Override
            public void onFailure(ArrayList<User> userArrayList) {
                hideLoading();
            }
        });
    }

    @OnClick(R.id.replaceUserWBtn)
    void onReplace(){
        // ArrayList.clone is a shallow copy, so removing candidates below leaves the session's
        // user list untouched.
        ArrayList<User> users = (ArrayList<User>) SessionData.getInstance().getCurrentUsers().clone();

        // Iterate over a second copy because removing from the list that is being iterated would
        // throw ConcurrentModificationException. Users who are already members are dropped, so
        // only non-members can be picked.
        for (User user : (ArrayList<User>) users.clone())
            if (currentWorkspace.getMember_id_list().getUser_id_list().contains(user.getId()))
                users.remove(user);

        UIPicker.openUserPicker(getActivity(), new ArrayList<User>(), users, new WUserPicker.WUserPickerCallback() {
            @Override
            public void onDataSent(ArrayList<User> userArrayList) {
                // The first picked user becomes the replacement target.
                ParticipantsNavigation.openReplaceUser(getActivity(), currentUser, userArrayList.get(0), currentWorkspace, new ParticipantsReplaceUserFragment.ParticipantsReplaceUserCallback() {
                    @Override
                    public void onSuccess(User sourceUser, User targetUser) {
                        // Add the target's id before removing the source's, mirroring the swap in
                        // the session's member id list.
                        SessionData.getInstance().getCurrentWorkspace().getMember_id_list().getUser_id_list().add(targetUser.getId());
                        SessionData.getInstance().getCurrentWorkspace().getMember_id_list().getUser_id_list().remove(sourceUser.getId());
                        onReplaceUserSuccess(sourceUser, targetUser);
                        // This closes the info sheet; the replace sheet has already dismissed
                        // itself.
                        close();
                    }

                    @Override
                    public void onClose() {

                    }
                });
            }
        }, "", true);
    }

    /**
     * Notifies the callback, if one is set, and then dismisses the sheet.
     */
    private void close() {
        if (fragmentCallback != null) fragmentCallback.onClose();
        dismiss();
    }

    private void emitUserIdList(ArrayList<Integer> removedUserIdList) {
        if (fragmentCallback != null) fragmentCallback.emitUserIdList(removedUserIdList);
    }

    private void onReplaceUserSuccess(User sourceUser, User targetUser) {
        if (fragmentCallback != null) fragmentCallback.onReplaceUserSuccess(sourceUser, targetUser);
    }

    public void setFragmentCallback(ParticipantsUserDetailCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }
}
