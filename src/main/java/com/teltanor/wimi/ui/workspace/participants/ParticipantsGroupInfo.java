/*
 * A bottom sheet showing one group's name, member count and avatar, with a remove button for
 * project admins and a button that opens the full group details. On remove it calls
 * RWorkspace.removeUserGroups and, on success, drops the returned ids from the session workspace
 * and reports them to the callback before dismissing. An edit in the details screen replaces the
 * group in the session's list for the current workspace, then reports an empty id list. Each
 * teardown of the view goes through close, which calls onClose and dismisses the sheet.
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
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.data.wapi.requests.RWorkspace;
import com.teltanor.wimi.models.api.workspaces.ProjectRemoveUserGroups;
import com.teltanor.wimi.models.group.GroupModel;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.GroupDetailsComponent.GroupDetailsComponent;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.navigation.ComponentNavigation;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;

public class ParticipantsGroupInfo extends AppBottomSheetDialogFragment {

    public static final String TAG = "ParticipantsGroupDetail";
    protected Unbinder unbinder;
    @BindView(R.id.avatarIv) ImageView avatarIv;
    @BindView(R.id.nameTv) TextView nameTv;
    @BindView(R.id.titleTv) TextView titleTv;
    @BindView(R.id.removeWBtn) WButton removeWBtn;
    /**
     * Set through setFragmentCallback. It may stay null, so every use checks it first.
     */
    private ParticipantsGroupDetailCallback fragmentCallback;
    // Workspace
    private Workspace currentWorkspace;
    // Group
    private GroupModel currentGroup;

    public static ParticipantsGroupInfo newInstance(GroupModel currentGroup, Workspace currentWorkspace) {
        ParticipantsGroupInfo fragment = new ParticipantsGroupInfo();
        fragment.currentGroup = currentGroup;
        fragment.currentWorkspace = currentWorkspace;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bottom sheet theme is applied in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_participants_group_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initUi(View view) {
        // Recreated through the default constructor: the group is not available, so close.
        if (this.currentGroup == null) {
            dismiss();
            return;
        }
        this.nameTv.setText(this.currentGroup.getName());
        // Only counts above 1 take the plural string: 3 shows "3 users", while 1 and 0 both use
        // the singular string.
        this.titleTv.setText(String.format("%d %s", this.currentGroup.getUser_id_list().size(),
                (this.currentGroup.getUser_id_list().size() > 1) ? this.getContext().getString(R.string.users) : this.getContext().getString(R.string.user)));

        // Hide Remove Button
        if (!SessionData.getInstance().getCurrentUser().isProjectAdmin(currentWorkspace)) {
            this.removeWBtn.setVisibility(View.GONE);
        }

        // Avatar Placeholder
        IconicsDrawable drawable = new IconicsDrawable(this.getContext())
                .icon(FontAwesome.Icon.faw_users)
                .paddingDp(15)
                .sizeDp(56)
                .colorRes(R.color.gray)
                .alpha(80)
                .backgroundColorRes(R.color.light_gray)
                .roundedCornersDp(45);
        this.avatarIv.setImageDrawable(drawable);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the fields that initUi writes to.
        initUi(view);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This also runs after the dismiss that follows a removal, so the parent gets onClose
        // after emitGroupIdList.
        close();
    }

    /*********************************************************
     * EVENTS
     *********************************************************/

    @OnClick(R.id.removeWBtn)
    void onRemove() {
        super.showLoading();
        ArrayList<GroupModel> groupModelList = new ArrayList<>();
        groupModelList.add(currentGroup);
        // Only currentGroup is sent. The ids in the response, not the request, decide what is
        // removed from the session and reported.
        RWorkspace.removeUserGroups(groupModelList, currentWorkspace.getProject_id(), new RWorkspace.WorkspaceRemoveUserGroupsListener() {
            @Override
            public void onWorkspaceRemoveUserGroupsResponse(ProjectRemoveUserGroups.ResData objects) {
                ParticipantsGroupInfo.this.hideLoading();
                for (Integer i : objects.user_group_id_list) {
                    SessionData.getInstance().getCurrentWorkspace().getMember_id_list().getUser_group_id_list().remove(i);
                }
                // The ids are emitted before dismiss, so the parent drops the groups before its
                // onClose refresh.
                ParticipantsGroupInfo.this.emitGroupIdList(objects.user_group_id_list);
                ParticipantsGroupInfo.this.dismiss();
            }

            @Override
            public void onFailure(ArrayList<GroupModel> groupModelList) {
                // On failure only the loading indicator is hidden: the sheet stays open and
                // nothing is emitted.
                ParticipantsGroupInfo.this.hideLoading();
            }
        });
    }

    @OnClick(R.id.showGroupWBtn)
    void onShowGroupDetails() {
        ComponentNavigation.openGroupDetails(getActivity(), currentGroup, new GroupDetailsComponent.GroupDetailsCallback() {
            @Override
            public void emitGroup(GroupModel model) {
                // Replace old group list
                SessionData.getInstance().getGroupListByWorkspace().get(SessionData.getInstance().getCurrentWorkspaceId()).remove(currentGroup);
                SessionData.getInstance().getGroupListByWorkspace().get(SessionData.getInstance().getCurrentWorkspaceId()).add(model);
                currentGroup = model;
                refreshUserCount(currentGroup.getUser_id_list().size());
                // An empty id list makes the parent remove nothing but still refresh its group
                // list.
                emitGroupIdList(new ArrayList<Integer>());
            }

            @Override
            public void onClose() {
                // DO NOTHING
            }
        });
    }

    /**
     * Refresh user count
     *
     * @param userCount user count
     */
    private void refreshUserCount(Integer userCount) {
        // Same rule as initUi: counts of 1 or 0 take the singular string.
        this.titleTv.setText(String.format("%d %s", userCount, (userCount > 1) ? this.getContext().getString(R.string.users) : this.getContext().getString(R.string.user)));
    }


    /*********************************************************
     * FRAGMENT COMMUNICATION
     *********************************************************/

    private void close() {
        // The callback is optional, but the sheet is dismissed in every case. On a rotation the
        // view goes away after the state is saved, hence allowing state loss.
        if (fragmentCallback != null) {
            fragmentCallback.onClose();
        }
        this.dismissAllowingStateLoss();
    }

    private void emitGroupIdList(ArrayList<Integer> userGroupIdList) {
        if (fragmentCallback != null) {
            fragmentCallback.emitGroupIdList(userGroupIdList);
        }
    }

    public void setFragmentCallback(ParticipantsGroupDetailCallback callback) {
        this.fragmentCallback = callback;
    }

    /**
     * ParticipantsFragment implements this. emitGroupIdList carries the removed group ids, which
     * may be an empty list, and onClose fires on each teardown of the view.
     */
    public interface ParticipantsGroupDetailCallback {
        void emitGroupIdList(ArrayList<Integer> userGroupIdList);
        void onClose();
    }

}
