/*
 * Robolectric tests of the home screen's account sheet, profile sheet and user status against the
 * local test server. The account test logs in as user 7, stores a second account for user 8
 * directly in CredentialStore, then switches, edits and removes accounts through the sheet's rows
 * and their popup menus. The profile test checks the profile fields, sets the status with the
 * spinner, waits for the server store to record it and for the toolbar dot's colour filter, then
 * opens another user's profile. Rows and API logins come from HomeTest's helpers.
 */
package com.teltanor.wimi.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.AppTestCase;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.ui.MainActivity;
import com.teltanor.wimi.ui.home.account.ProfileDialog;
import com.teltanor.wimi.ui.login.LoginFormFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The account menu, the profile and the status. */
public class AccountTest extends AppTestCase {

    /**
     * Waits for the fragment with the tag and returns the fragment itself; callers take its view.
     */
    private static Fragment sheet(HomeActivity home, String tag) {
        return waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(tag));
    }

    /**
     * Tapping the company logo opens the account sheet; its account list is returned, taken from
     * the sheet fragment's view.
     */
    private static RecyclerView openAccounts(HomeActivity home) {
        click(home, R.id.companyLogoImageView);
        return sheet(home, "AccountBottomSheetFragment").getView().findViewById(R.id.accountsRv);
    }

    /** Taps a row's menu button and the menu entry at the position (0 edit, 1 remove). */
    private static void rowMenu(RecyclerView accounts, String login, int position) {
        // The row is found by its subtitle text, and the popup its button opens is taken as the
        // application's latest popup window. The first ListView inside that popup gets an item
        // click at the position, with a null view and the position reused as the id.
        HomeTest.row(accounts, R.id.tv_account_subtitle, login).findViewById(R.id.bt_account_management).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = find(popup.getContentView(), ListView.class);
        menu.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * view of the type, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Tom's account, saved on this device earlier (its name spelt in capitals), used less recently than Jane's. */
    private static void tomsAccountSavedEarlier() throws Exception {
        // A real API login supplies a working token for the stored account, taken from the
        // response's header.token.
        JSONObject login = HomeTest.callAs("tom@example.com", "tom-pass", null, null, null);
        Credentials tom = new Credentials();
        tom.wimi = "LOCALHOST";
        tom.login = "tom@example.com";
        tom.password = "tom-pass";
        // customDomain is only a colon and the test server's port, so the stored account reaches
        // the local server.
        tom.customDomain = ":" + server.port();
        tom.environmentUsed = 0;
        tom.setApiToken(login.getJSONObject("header").getString("token"));
        tom.setUserID(8);
        tom.setWimiID(42);
        CredentialStore.getInstance().updateOrInsertAccount(tom);
        tom.setLastUsed(1L);
        CredentialStore.getInstance().setCurrentCredentials();
    }

    private static int workspacesShown(HomeActivity home) {
        RecyclerView strip = home.findViewById(R.id.workspacesListRecyclerView);
        // Returns -1 while the strip or its adapter is absent, so the waits below keep polling
        // instead of failing on null.
        return strip == null || strip.getAdapter() == null ? -1 : strip.getAdapter().getItemCount();
    }

    @Test
    public void accountMenuSwitchesEditsAndRemovesAccounts() throws Exception {
        HomeActivity home = logIn("jane@example.com", "jane-pass");
        waitFor(() -> workspacesShown(home) == 1);
        tomsAccountSavedEarlier();

        // the saved accounts, the current one first; a tap switches to Tom's
        RecyclerView accounts = openAccounts(home);
        // Two saved accounts, with the current user's login in the first row.
        assertEquals(2, accounts.getAdapter().getItemCount());
        assertEquals("jane@example.com", ((TextView) accounts.getChildAt(0).findViewById(R.id.tv_account_subtitle)).getText().toString());
        HomeTest.row(accounts, R.id.tv_account_subtitle, "tom@example.com").performClick();
        // The switch counts as done once the session's current user has id 8.
        waitFor(() -> SessionData.getInstance().getCurrentUser() != null && SessionData.getInstance().getCurrentUser().getId() == 8);
        assertEquals("tom@example.com", CredentialStore.getInstance().getCurrentCredentials().getLogin());
        // Tom has no favourite: his home shows both his workspaces
        waitFor(() -> workspacesShown(home) == 2);

        // edit opens the log-in form filled with the account; logging in again returns home
        rowMenu(openAccounts(home), "tom@example.com", 0);
        // Edit replaces the container's content with the login form, filled with the account's
        // login and account name.
        Fragment form = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(form instanceof LoginFormFragment);
        assertEquals("tom@example.com", ((EditText) home.findViewById(R.id.loginEt)).getText().toString());
        assertEquals("LOCALHOST", ((EditText) home.findViewById(R.id.accountEt)).getText().toString());
        click(home, R.id.wButtonLogin);
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        // Logging in again with the same account still leaves two saved accounts, not a third.
        assertEquals(2, CredentialStore.getInstance().getAll().size());

        // removing another account only drops its row; removing the last one goes back to the start
        RecyclerView list = openAccounts(home);
        // Menu position 1 removes the row's account: removing the other account only shrinks the
        // list to one, while removing the last one starts MainActivity, empties the store and
        // finishes home.
        rowMenu(list, "jane@example.com", 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, CredentialStore.getInstance().getAll().size());
        rowMenu(list, "tom@example.com", 1);
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(CredentialStore.getInstance().getAll().isEmpty());
        assertTrue(home.isFinishing());
    }

    @Test
    public void profileShowsTheUserAndTheStatusChosenReachesTheToolbar() throws Exception {
        HomeActivity home = logIn("jane@example.com", "jane-pass");
        // Waits until user 7 has an open socket on the server, so the status echo can reach the
        // app.
        waitFor(() -> server.socketCount(7) > 0);
        click(home, R.id.userLayout);
        View profile = sheet(home, "ProfileBottomSheetFragment").getView();
        assertEquals("Jane Doe", text(profile, R.id.userNameTextView));
        assertEquals("Administrator", text(profile, R.id.userRoleTextView));
        assertEquals("jane@example.com", text(profile, R.id.mailTv));
        assertEquals("+33 1 23 45 67 89", text(profile, R.id.phoneTv));
        assertEquals("Project lead", text(profile, R.id.titleTv));
        assertEquals("Europe/Paris", text(profile, R.id.regionTv));

        // online is shown; choosing busy sends it, the server keeps it and the socket echo colours the toolbar dot
        Spinner status = profile.findViewById(R.id.spinner);
        assertEquals("Online", status.getSelectedItem().toString());
        // Spinner position 2 is the busy status; the server must store busy for user 7.
        status.setSelection(2);
        ShadowLooper.idleMainLooper();
        waitFor(() -> "busy".equals(server.store().user(7).optString("status")));
        // The expected dot filter uses colour index 4 of chat_status_colors with SRC_ATOP; the
        // wait compares it by equality with a newly built filter.
        TypedArray colors = home.getResources().obtainTypedArray(R.array.chat_status_colors);
        PorterDuffColorFilter busy = new PorterDuffColorFilter(colors.getColor(4, 0), PorterDuff.Mode.SRC_ATOP);
        colors.recycle();
        ImageView dot = home.findViewById(R.id.userStatusImageView);
        waitFor(() -> busy.equals(dot.getColorFilter()));

        // another user's profile has no status to choose
        ProfileDialog.showProfileDialog(home, SessionData.getInstance().getUserByID(8));
        ShadowLooper.idleMainLooper();
        View other = sheet(home, "ProfileBottomSheetFragment").getView();
        assertNotNull(other);
        assertEquals("Tom Martin", text(other, R.id.userNameTextView));
        assertEquals(View.GONE, other.findViewById(R.id.statusWDd).getVisibility());
    }

    /**
     * Text shown by the TextView with the id under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
