package com.teltanor.wimi.ui.home.account;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.teltanor.wimi.core.data.wapi.models.users.User;

/**
 * Classe pour afficher un BottomSheetDialogFragment montrant le profil d'un utilisateur
 *
 */
public class ProfileDialog {
    /**
     * Lance l'affichage du profil d'un utilisateur dans une bottom sheet
     * @param context
     * @param selectedUser
     */
    public static void showProfileDialog(Context context, User selectedUser) {

        //Les transactions ont besoin d'une FragmentActivity ou du contexte
        FragmentActivity activityContext = (FragmentActivity) context;

        // A sheet already shown under this tag is removed in the same transaction, so only one
        // profile sheet is open at a time.
        FragmentTransaction ft = activityContext.getSupportFragmentManager().beginTransaction();
        Fragment prev = activityContext.getSupportFragmentManager().findFragmentByTag("ProfileBottomSheetFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        // The transaction goes on the back stack, so Back reverses it.
        ft.addToBackStack(null);

        // Affichage du bottom sheet
        ProfileBottomSheetFragment fragment = ProfileBottomSheetFragment.newInstance(selectedUser);
        // This tag must match the one looked up above, or the removal never finds the previous
        // sheet.
        fragment.show(ft, "ProfileBottomSheetFragment");
    }
}
