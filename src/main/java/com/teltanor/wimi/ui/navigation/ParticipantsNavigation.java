/*
 * Navigates among the participant screens of a workspace. openList swaps the full participants
 * list into the activity's container as a back-stack step. The other methods open dialogs for
 * adding participants, for showing a user's or a group's details, and for replacing one user with
 * another, each with the caller's callback attached before show. Every method passes the workspace
 * on to the screen it opens.
 */
package com.teltanor.wimi.ui.navigation;

import androidx.fragment.app.FragmentActivity;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.models.group.GroupModel;
import com.teltanor.wimi.ui.workspace.participants.ParticipantsAddMenuFragment;
import com.teltanor.wimi.ui.workspace.participants.ParticipantsFragment;
import com.teltanor.wimi.ui.workspace.participants.ParticipantsGroupInfo;
import com.teltanor.wimi.ui.workspace.participants.ParticipantsReplaceUserFragment;
import com.teltanor.wimi.ui.workspace.participants.ParticipantsUserInfo;

import java.util.ArrayList;

public class ParticipantsNavigation
{
    public static void openList(FragmentActivity activity, Workspace workspace, ArrayList<GroupModel> groups, ArrayList<User> users)
    {
        // The activity's layout must contain R.id.container. Replacing its content and adding the
        // transaction to the back stack with no name lets the back button restore the previous
        // screen. commit is asynchronous, and it throws if called after the activity has saved its
        // state.
        activity.getSupportFragmentManager().beginTransaction()
            .replace(R.id.container, ParticipantsFragment.newInstance(workspace, groups, users))
            .addToBackStack(null)
            .commit();
    }

    public static void openAddMenu(FragmentActivity activity, Workspace workspace, ArrayList<GroupModel> groups, ArrayList<User> users, ParticipantsAddMenuFragment.ParticipantsAddMenuCallback callback)
    {
        // Takes the same workspace, groups and users as openList, passed through unchanged.
        ParticipantsAddMenuFragment participantsAddMenuFragment = ParticipantsAddMenuFragment.newInstance(workspace, groups, users);
        participantsAddMenuFragment.setFragmentCallback(callback);
        participantsAddMenuFragment.show(activity.getSupportFragmentManager(), "ParticipantsAddMenuFragment");
    }

    public static void openUserDetail(FragmentActivity activity, User user, Workspace workspace, ParticipantsUserInfo.ParticipantsUserDetailCallback callback)
    {
        ParticipantsUserInfo frag = ParticipantsUserInfo.newInstance(user, workspace);
        frag.setFragmentCallback(callback);
        frag.show(activity.getSupportFragmentManager(), "ParticipantsUserDetail");
    }

    public static void openGroupDetail(FragmentActivity activity, GroupModel group, Workspace workspace, ParticipantsGroupInfo.ParticipantsGroupDetailCallback callback)
    {
        ParticipantsGroupInfo frag = ParticipantsGroupInfo.newInstance(group, workspace);
        frag.setFragmentCallback(callback);
        frag.show(activity.getSupportFragmentManager(), "ParticipantsGroupDetail");
    }

    public static void openReplaceUser(FragmentActivity activity, User old_user, User new_user, Workspace workspace, ParticipantsReplaceUserFragment.ParticipantsReplaceUserCallback callback)
    {
        // The user being replaced and the new user are passed in that order, along with the
        // workspace.
        ParticipantsReplaceUserFragment participantsReplaceUserFragment = ParticipantsReplaceUserFragment.newInstance(old_user, new_user, workspace);
        participantsReplaceUserFragment.setFragmentCallback(callback);
        participantsReplaceUserFragment.show(activity.getSupportFragmentManager(), "ParticipantsReplaceUserFragment");
    }
}
