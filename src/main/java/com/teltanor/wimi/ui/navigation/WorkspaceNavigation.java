/*
 * Opens the new-workspace dialog with no input data, attaching the caller's callback, through
 * which the result returns, before showing it under the tag WorkspaceNewFragment.
 */
package com.teltanor.wimi.ui.navigation;

import androidx.fragment.app.FragmentActivity;

import com.teltanor.wimi.ui.home.workspaces.WorkspaceNewFragment;

public class WorkspaceNavigation
{
    public static void openNew(FragmentActivity activity, WorkspaceNewFragment.WorkspaceNewCallback callback)
    {
        WorkspaceNewFragment workspaceNewFragment = WorkspaceNewFragment.newInstance();
        workspaceNewFragment.setFragmentCallback(callback);
        workspaceNewFragment.show(activity.getSupportFragmentManager(), "WorkspaceNewFragment");
    }
}
