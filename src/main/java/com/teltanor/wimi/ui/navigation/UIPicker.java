package com.teltanor.wimi.ui.navigation;

import androidx.fragment.app.FragmentActivity;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.services.WorkspaceService;
import com.teltanor.wimi.models.group.GroupModel;
import com.teltanor.wimi.ui.components.GroupPickerComponent.WGroupPicker;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPicker;
import com.teltanor.wimi.ui.components.WorkspacePickerComponent.WWorkspacePicker;

import java.util.ArrayList;

public class UIPicker
{
    public static void openWorkspacePicker(FragmentActivity activity, ArrayList<Workspace> workspaces, WWorkspacePicker.WWorkspacePickerCallback callback)
    {
        // The title comes from a string resource. The categories come from the current session,
        // and the workspaces are the caller's list.
        WWorkspacePicker wWorkspacePicker = WWorkspacePicker.newInstance(activity.getString(R.string.workspace_picker_select_workspace), SessionData.getInstance().getCurrentWorkspacesCategories(), workspaces);
        // The wrapper forwards the chosen workspace to callback. callback is only dereferenced on
        // selection.
        wWorkspacePicker.setFragmentCallback(new WWorkspacePicker.WWorkspacePickerCallback() {
            @Override
            public void onDataSent(Workspace selection_workspace) { callback.onDataSent(selection_workspace); }
        });
        wWorkspacePicker.show(activity.getSupportFragmentManager(), "WWorkspacePicker");
    }

    /**
     * This overload passes null for both checkbox title and description; otherwise it matches the
     * overload below.
     */
    public static void openUserPicker(FragmentActivity activity, ArrayList<User> users, ArrayList<User> default_selection_user, WUserPicker.WUserPickerCallback callback, String title, boolean mandatory)
    {
        WUserPicker compo = WUserPicker.newInstance(users, default_selection_user, title, null, null, mandatory);
        compo.setFragmentCallback(callback);
        // Both overloads use the tag WUserPicker, so a lookup by tag cannot tell which one opened
        // the picker.
        compo.show(activity.getSupportFragmentManager(), "WUserPicker");
    }

    /**
     * default_selection_user is forwarded as the initial selection, and mandatory is passed
     * through unchanged.
     */
    public static void openUserPicker(FragmentActivity activity, ArrayList<User> users, ArrayList<User> default_selection_user, WUserPicker.WUserPickerCallback callback, String title, String checkbox_title, String checkbox_description, boolean mandatory)
    {
        WUserPicker compo = WUserPicker.newInstance(users, default_selection_user, title, checkbox_title, checkbox_description, mandatory);
        compo.setFragmentCallback(callback);
        compo.show(activity.getSupportFragmentManager(), "WUserPicker");

    }

    public static void openGroupPicker(FragmentActivity activity, ArrayList<GroupModel> groups, ArrayList<GroupModel> default_selection_group, WGroupPicker.WGroupPickerCallback callback, String title, boolean mandatory)
    {
        // Unlike WUserPicker, the group picker takes no checkbox texts.
        WGroupPicker compo = WGroupPicker.newInstance(groups, default_selection_group, title, mandatory);
        compo.setFragmentCallback(callback);
        compo.show(activity.getSupportFragmentManager(), "WGroupPicker");
    }
}
