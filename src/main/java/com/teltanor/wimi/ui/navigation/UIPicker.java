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
     * This overload passes null for both the action and the search hint; otherwise it matches the
     * overload below.
     */
    public static void openUserPicker(FragmentActivity activity, ArrayList<User> selected_users, ArrayList<User> all_users, WUserPicker.WUserPickerCallback callback, String title, boolean single_selection)
    {
        WUserPicker compo = WUserPicker.newInstance(selected_users, all_users, title, null, null, single_selection);
        compo.setFragmentCallback(callback);
        // Both overloads use the tag WUserPicker, so a lookup by tag cannot tell which one opened
        // the picker.
        compo.show(activity.getSupportFragmentManager(), "WUserPicker");
    }

    /**
     * selected_users is forwarded as the initial selection and all_users as the users offered;
     * single_selection is passed through unchanged.
     */
    public static void openUserPicker(FragmentActivity activity, ArrayList<User> selected_users, ArrayList<User> all_users, WUserPicker.WUserPickerCallback callback, String title, String action, String search_hint, boolean single_selection)
    {
        WUserPicker compo = WUserPicker.newInstance(selected_users, all_users, title, action, search_hint, single_selection);
        compo.setFragmentCallback(callback);
        compo.show(activity.getSupportFragmentManager(), "WUserPicker");

    }

    public static void openGroupPicker(FragmentActivity activity, ArrayList<GroupModel> selected_groups, ArrayList<GroupModel> all_groups, WGroupPicker.WGroupPickerCallback callback, String title, boolean single_selection)
    {
        // Unlike WUserPicker, the group picker takes no action or search hint.
        WGroupPicker compo = WGroupPicker.newInstance(selected_groups, all_groups, title, single_selection);
        compo.setFragmentCallback(callback);
        compo.show(activity.getSupportFragmentManager(), "WGroupPicker");
    }
}
