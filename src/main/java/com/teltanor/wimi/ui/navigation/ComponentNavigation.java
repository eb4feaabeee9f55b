/*
 * Shows the group details dialog for an initial group, with the caller's callback attached before
 * the dialog is shown under the tag GroupDetailsComponent.
 */
package com.teltanor.wimi.ui.navigation;

import androidx.fragment.app.FragmentActivity;

import com.teltanor.wimi.models.group.GroupModel;
import com.teltanor.wimi.ui.components.GroupDetailsComponent.GroupDetailsComponent;

public class ComponentNavigation
{
    public static void openGroupDetails(FragmentActivity activity, GroupModel initial_group, GroupDetailsComponent.GroupDetailsCallback callback)
    {
        GroupDetailsComponent groupDetailsComponent = GroupDetailsComponent.newInstance(initial_group);
        groupDetailsComponent.setFragmentCallback(callback);
        groupDetailsComponent.show(activity.getSupportFragmentManager(), "GroupDetailsComponent");
    }
}
