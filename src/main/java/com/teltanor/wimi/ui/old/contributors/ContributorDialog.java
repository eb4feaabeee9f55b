package com.teltanor.wimi.ui.old.contributors;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.teltanor.wimi.core.data.wapi.models.users.User;

/**
 * Shows one contributor's details in a ContributorDialogFragment, the way ProfileDialog shows a
 * profile.
 */
public class ContributorDialog {

    public static void showContributorDialog(Context context, User selectedUser) {

        // Transactions need a FragmentActivity.
        FragmentActivity activityContext = (FragmentActivity) context;

        // A dialog already shown under this tag is removed in the same transaction, so only one
        // contributor dialog is open at a time.
        FragmentTransaction ft = activityContext.getSupportFragmentManager().beginTransaction();
        Fragment prev = activityContext.getSupportFragmentManager().findFragmentByTag("ContributorDialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        ContributorDialogFragment fragment = ContributorDialogFragment.newInstance(selectedUser);
        fragment.show(ft, "ContributorDialogFragment");
    }
}
