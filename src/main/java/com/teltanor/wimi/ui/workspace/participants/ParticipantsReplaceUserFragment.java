/*
 * Shows a bottom sheet that asks to confirm replacing one workspace participant with another, then
 * sends that replacement request. newInstance stores the two users and the workspace, onCreateView
 * inflates and binds the views, and onViewCreated fills in the description and both avatars from
 * those fields. The replace button calls RWorkspace.replaceUser with the workspace's project id.
 * On success the callback gets onSuccess, then onClose, and the sheet dismisses; on failure only
 * the loading indicator is cleared and the sheet stays open. Results reach the caller only if a
 * callback was set through setFragmentCallback first.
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
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.data.wapi.requests.RWorkspace;
import com.teltanor.wimi.core.utils.UserUtils;
import com.teltanor.wimi.models.api.workspaces.ProjectReplaceUser;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;

public class ParticipantsReplaceUserFragment extends AppBottomSheetDialogFragment {
    public static final String TAG = "ParticipantsReplaceUserFragment";
    /**
     * These three fields are set only by newInstance and are never written to the arguments
     * bundle, so they exist only on the instance that newInstance creates.
     */
    private User sourceUser;
    private User targetUser;
    private Workspace currentWorkspace;

    @BindView(R.id.descriptionTv)
    TextView descriptionTv;
    @BindView(R.id.sourceAvatarIv)
    ImageView sourceAvatarIv;
    @BindView(R.id.targetAvatarIv)
    ImageView targetAvatarIv;

    protected Unbinder unbinder;

    private ParticipantsReplaceUserCallback fragmentCallback;

    public interface ParticipantsReplaceUserCallback {
        void onSuccess(User sourceUser, User targetUser);
        void onClose();
    }

    public static ParticipantsReplaceUserFragment newInstance(User sourceUser, User targetUser, Workspace currentWorkspace) {
        ParticipantsReplaceUserFragment fragment = new ParticipantsReplaceUserFragment();
        fragment.sourceUser = sourceUser;
        fragment.targetUser = targetUser;
        fragment.currentWorkspace = currentWorkspace;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment reads the style when it builds its dialog, so it has to be set here,
        // before any dialog or view exists.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_participants_replace_user, container, false);
        // Keep the Unbinder so onDestroyView can drop the view references and the replace button
        // listener.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initUi(View root) {
        // The format string takes the source user's name first and the target's second, so the
        // placeholder order in the string resource has to match.
        descriptionTv.setText(String.format(getString(R.string.participants_replace_user_description), sourceUser.getName(), targetUser.getName()));
        UserUtils.setAvatar(sourceUser, sourceAvatarIv, getContext(), 1);
        UserUtils.setAvatar(targetUser, targetAvatarIv, getContext(), 1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views, so the bound fields are non-null here.
        initUi(view);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Unbind exactly once per view; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.replaceUserWBtn)
    void onReplace() {
        // Both listener paths below call hideLoading, so the indicator never outlives the request.
        super.showLoading();
        RWorkspace.replaceUser(sourceUser, targetUser, currentWorkspace.getProject_id(), new RWorkspace.WorkspaceReplaceUserListener() {
            @Override
            public void onWorkspaceReplaceUserResponse(ProjectReplaceUser.ResData resData) {
                // The caller is told about the success before close() sends onClose, so it can
                // update membership before reacting to the close.
                onSuccess(sourceUser, targetUser);
                hideLoading();
                close();
            }

            @Override
            public void onFailure(User sourceUser, User targetUser) {
                hideLoading();
            }
        });
    }

    /**
     * Notifies the callback, if one is set, and then dismisses the sheet.
     */
    private void close(){
        if (fragmentCallback != null) fragmentCallback.onClose();
        dismiss();
    }

    private void onSuccess(User sourceUser, User targetUser){
        if (fragmentCallback != null) fragmentCallback.onSuccess(sourceUser, targetUser);
    }

    public void setFragmentCallback(ParticipantsReplaceUserCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }
}
