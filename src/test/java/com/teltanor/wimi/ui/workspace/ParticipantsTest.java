/*
 * Drives the workspace participants screen through its views under Robolectric, against a test
 * server whose store it reads back. Each test logs in, opens the first workspace and its
 * participants tab, then taps rows, bottom sheets and pickers. It checks both what the lists show
 * and the member id lists held in the server's store. The helpers build on each other: names and
 * row lay a RecyclerView out before reading its children, sheet waits for a showing dialog
 * fragment by tag, and click asserts the view is shown before tapping and draining the main
 * looper. Store reads hold the store's monitor.
 */
package com.teltanor.wimi.ui.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.AppTestCase;
import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WFoldableTabbar;
import com.teltanor.wimi.ui.home.HomeActivity;
import com.teltanor.wimi.ui.workspace.participants.ParticipantsFragment;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import wimi.server.StandInServer;

/** The participants of a workspace, reached through the workspace's tab bar. */
public class ParticipantsTest extends AppTestCase {

    /** Every test changes members: each one starts on the seeded store. */
    @Before
    public void freshServer() throws Exception {
        // Replacing the server instead of undoing changes keeps one test's adds and removes out of
        // the next.
        server.stop();
        server = StandInServer.start(0);
    }

    @Test
    public void listsUsersAndGroupsAndSearchesThem() {
        // The admin account sees one group and two users in the seeded workspace, in the server's
        // order.
        WorkspaceActivity shown = openParticipants("jane@example.com", "jane-pass");
        assertEquals(List.of("Design team"), names(shown.findViewById(R.id.groupListRv)));
        assertEquals(List.of("Jane Doe", "Tom Martin"), names(shown.findViewById(R.id.userListRv)));

        // turned with a card shown: the screen comes back and the card, which lost its user or group, closes
        row(shown.findViewById(R.id.userListRv), "Tom Martin").performClick();
        // sheet waits until the card's dialog is showing, so the turn below happens with the card
        // open.
        sheet(shown, "ParticipantsUserDetail");
        // turn hands back the activity that replaces the old one, so later lookups use the new
        // reference and not shown.
        WorkspaceActivity turned = turn(shown);
        // Waiting for no fragment under the tag checks that the card was dismissed after
        // recreation rather than restored.
        waitFor(() -> turned.getSupportFragmentManager().findFragmentByTag("ParticipantsUserDetail") == null);
        // The recreated activity is brought back to the participants tab before its group list is
        // read.
        row(participantsTab(turned).findViewById(R.id.groupListRv), "Design team").performClick();
        sheet(turned, "ParticipantsGroupDetail");
        WorkspaceActivity ws = turn(turned);
        waitFor(() -> ws.getSupportFragmentManager().findFragmentByTag("ParticipantsGroupDetail") == null);
        participantsTab(ws);

        // The uppercase query still matches, so the search ignores case; a user-only query empties
        // the group list.
        search(ws, "TOM");
        assertEquals(List.of("Tom Martin"), names(ws.findViewById(R.id.userListRv)));
        assertEquals(List.of(), names(ws.findViewById(R.id.groupListRv)));
        // The user count subtitle follows the filtered list: one match gives 1, and a group-only
        // query below gives 0.
        assertEquals("1", text(ws, R.id.userListSubTitleTv));
        search(ws, "Design");
        assertEquals(List.of("Design team"), names(ws.findViewById(R.id.groupListRv)));
        assertEquals("0", text(ws, R.id.userListSubTitleTv));
    }

    @Test
    public void adminAddsAUserAndAGroup() {
        WorkspaceActivity ws = openParticipants("jane@example.com", "jane-pass");
        // The add icon opens a menu sheet whose buttons lead to the user and group pickers.
        click(ws, R.id.rightIconIv);
        click(sheet(ws, "ParticipantsAddMenuFragment"), R.id.addUserWBtn);
        View picker = sheet(ws, "WUserPicker");
        // The picker offers only the seeded user who is not yet a member.
        assertEquals(List.of("Lea Petit"), names(picker.findViewById(R.id.userRv)));
        row(picker.findViewById(R.id.userRv), "Lea Petit").performClick();
        // the field holds the pick as its name, which the search leaves aside: what is typed next is searched
        ((EditText) picker.findViewById(R.id.WUserPickerCompletionView)).append("Pe");
        assertEquals(List.of("Lea Petit"), names(picker.findViewById(R.id.userRv)));
        // rightBtnTv confirms the picker's choice.
        click(picker, R.id.rightBtnTv);
        // The list updates at once, with the newcomer appended last.
        assertEquals(List.of("Jane Doe", "Tom Martin", "Lea Petit"), names(ws.findViewById(R.id.userListRv)));
        // The store is polled because the server call lands after the list has changed; the test
        // expects id 9 for the added user.
        waitFor(() -> members(1, "user_id_list").contains(9));

        click(ws, R.id.rightIconIv);
        click(sheet(ws, "ParticipantsAddMenuFragment"), R.id.addGroupWBtn);
        View groups = sheet(ws, "WGroupPicker");
        row(groups.findViewById(R.id.groupRv), "Sales team").performClick();
        click(groups, R.id.rightBtnTv);
        assertEquals(List.of("Design team", "Sales team"), names(ws.findViewById(R.id.groupListRv)));
        // The added group shows up as id 2 in the workspace's group id list.
        waitFor(() -> members(1, "user_group_id_list").contains(2));

        // a group added and removed again is offered again
        row(ws.findViewById(R.id.groupListRv), "Sales team").performClick();
        // removeWBtn on the group card takes the group out of the workspace.
        click(sheet(ws, "ParticipantsGroupDetail"), R.id.removeWBtn);
        waitFor(() -> !members(1, "user_group_id_list").contains(2));
        click(ws, R.id.rightIconIv);
        click(sheet(ws, "ParticipantsAddMenuFragment"), R.id.addGroupWBtn);
        // Once removed, the group is offered by the picker again.
        assertEquals(List.of("Sales team"), names(sheet(ws, "WGroupPicker").findViewById(R.id.groupRv)));
    }

    @Test
    public void userCardShowsTheProfileReplacesAndRemoves() {
        WorkspaceActivity ws = openParticipants("jane@example.com", "jane-pass");
        row(ws.findViewById(R.id.userListRv), "Tom Martin").performClick();
        View card = sheet(ws, "ParticipantsUserDetail");
        assertEquals("Tom Martin", text(card, R.id.nameTv));
        assertEquals("Developer", text(card, R.id.titleTv));
        click(card, R.id.showDetailWBtn);
        // The profile opens over the card; closing it by tag leaves the card open, so its buttons
        // can still be clicked.
        View profile = sheet(ws, "ProfileBottomSheetFragment");
        assertEquals("tom@example.com", text(profile, R.id.mailTv));
        close(ws, "ProfileBottomSheetFragment");

        click(card, R.id.replaceUserWBtn);
        View picker = sheet(ws, "WUserPicker");
        row(picker.findViewById(R.id.userRv), "Lea Petit").performClick();
        // Draining the looper lets the confirmation sheet, opened after the pick, come up.
        ShadowLooper.idleMainLooper();
        View confirm = sheet(ws, "ParticipantsReplaceUserFragment");
        // The confirmation text names the user being replaced.
        assertTrue(text(confirm, R.id.descriptionTv).contains("Tom Martin"));
        click(confirm, R.id.replaceUserWBtn);
        waitFor(() -> names(ws.findViewById(R.id.userListRv)).contains("Lea Petit"));
        assertEquals(List.of("Jane Doe", "Lea Petit"), names(ws.findViewById(R.id.userListRv)));
        // After the replace, the store keeps the remaining member and adds the newcomer: 7 then 9,
        // with the replaced user's id gone.
        assertEquals(List.of(7, 9), members(1, "user_id_list"));

        row(ws.findViewById(R.id.userListRv), "Lea Petit").performClick();
        click(sheet(ws, "ParticipantsUserDetail"), R.id.removeWBtn);
        // Only the logged-in admin remains, so one row is left.
        waitFor(() -> names(ws.findViewById(R.id.userListRv)).size() == 1);
        assertEquals(List.of(7), members(1, "user_id_list"));
    }

    @Test
    public void groupCardChangesMembersAndRemovesTheGroup() {
        WorkspaceActivity ws = openParticipants("jane@example.com", "jane-pass");
        row(ws.findViewById(R.id.groupListRv), "Design team").performClick();
        View card = sheet(ws, "ParticipantsGroupDetail");
        // The title pairs the member count with the singular string, and with the plural string
        // for 2 further down.
        assertEquals("1 " + ws.getString(R.string.user), text(card, R.id.titleTv));
        click(card, R.id.showGroupWBtn);
        // The group details sheet lists the group's own members.
        View details = sheet(ws, "GroupDetailsComponent");
        assertEquals(List.of("Lea Petit"), names(details.findViewById(R.id.userGroupListRv)));

        // The details sheet's add icon opens a user picker for the group.
        click(details, R.id.rightIconIv);
        View picker = sheet(ws, "WUserPicker");
        row(picker.findViewById(R.id.userRv), "Tom Martin").performClick();
        click(picker, R.id.rightBtnTv);
        waitFor(() -> names(details.findViewById(R.id.userGroupListRv)).size() == 2);
        // The new member is appended after the existing one in the group's list: 9 then 8.
        assertEquals(List.of(9, 8), groupMembers(1));
        // The card, still open behind the details, updates its count.
        assertEquals("2 " + ws.getString(R.string.users), text(card, R.id.titleTv));

        // Each member row carries its own remove icon.
        row(details.findViewById(R.id.userGroupListRv), "Lea Petit").findViewById(R.id.removeIv).performClick();
        waitFor(() -> names(details.findViewById(R.id.userGroupListRv)).equals(List.of("Tom Martin")));
        assertEquals(List.of(8), groupMembers(1));
        // Closing the details sheet uncovers the card, which then removes the whole group.
        close(ws, "GroupDetailsComponent");

        click(card, R.id.removeWBtn);
        waitFor(() -> names(ws.findViewById(R.id.groupListRv)).isEmpty());
        // With the group removed, the workspace's group id list in the store is empty.
        assertEquals(List.of(), members(1, "user_group_id_list"));
    }

    @Test
    public void aUserWhoIsNotAdminGetsNoAddButtonAndIsRefused() {
        // This login has no admin right in the workspace.
        WorkspaceActivity ws = openParticipants("tom@example.com", "tom-pass");
        // isShown is false when the view or any of its ancestors is not visible.
        assertFalse(ws.findViewById(R.id.rightIconIv).isShown());
        row(ws.findViewById(R.id.userListRv), "Jane Doe").performClick();
        View card = sheet(ws, "ParticipantsUserDetail");
        // The user card hides both the remove and the replace buttons for this user.
        assertFalse(card.findViewById(R.id.removeWBtn).isShown());
        assertFalse(card.findViewById(R.id.replaceUserWBtn).isShown());
        close(ws, "ParticipantsUserDetail");

        // the group's member list offers changes to everyone: the server refuses them
        row(ws.findViewById(R.id.groupListRv), "Design team").performClick();
        click(sheet(ws, "ParticipantsGroupDetail"), R.id.showGroupWBtn);
        View details = sheet(ws, "GroupDetailsComponent");
        row(details.findViewById(R.id.userGroupListRv), "Lea Petit").findViewById(R.id.removeIv).performClick();
        // Each round advances the main looper by 500 ms until the loading dialog is gone, so its
        // exit animation can finish.
        waitFor(() -> {
            // the loading dialog leaves with an animation
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return !loadingShown(ws);
        });
        // The refused removal leaves the row on screen and the store unchanged.
        assertEquals(List.of("Lea Petit"), names(details.findViewById(R.id.userGroupListRv)));
        assertEquals(List.of(9), groupMembers(1));
    }

    // ---- helpers

    /** Logs in, taps the first workspace of the home strip and its participants tab. */
    private WorkspaceActivity openParticipants(String login, String password) {
        HomeActivity home = logIn(login, password);
        RecyclerView workspaces = home.findViewById(R.id.workspacesListRecyclerView);
        // Workspaces load asynchronously, so the row is looked for only once the adapter holds
        // items.
        waitFor(() -> workspaces.getAdapter() != null && workspaces.getAdapter().getItemCount() > 0);
        row(workspaces, "General").performClick();
        // Draining the looper lets the tap record the start of the workspace activity.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity gives null until an activity is started; waitFor returns the
        // intent once one is.
        Intent intent = waitFor(() -> shadowOf(home).getNextStartedActivity());
        // Robolectric does not launch the recorded intent itself: the activity is built from it,
        // set up through resume, and made visible so isShown works.
        return participantsTab(Robolectric.buildActivity(WorkspaceActivity.class, intent).setup().visible().get());
    }

    /** Taps the participants tab of the workspace's tab bar once it has unfolded. */
    private static WorkspaceActivity participantsTab(WorkspaceActivity ws) {
        // The icons only respond once the tab bar has unfolded.
        WFoldableTabbar tabBar = ws.findViewById(R.id.tabBarAnimView);
        waitFor(tabBar::isOpened);
        // One more second of looper time lets the unfold animation settle before the tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // fiveIV is the participants icon; the wait below checks that the container really
        // switched.
        click(ws, R.id.fiveIV);
        waitFor(() -> ws.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ParticipantsFragment);
        return ws;
    }

    /**
     * The text goes into the SearchView's inner field, which fires the query listener; draining
     * the looper applies the filtered results.
     */
    private static void search(WorkspaceActivity ws, String text) {
        View search = ws.findViewById(R.id.wSearch);
        ((EditText) search.findViewById(androidx.appcompat.R.id.search_src_text)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    /** The content of a shown bottom sheet, laid out. */
    private static View sheet(WorkspaceActivity ws, String tag) {
        // The lookup yields the dialog only when the fragment is a DialogFragment with a view and
        // a showing dialog, and null otherwise, so waitFor keeps polling.
        Dialog dialog = waitFor(() -> {
            Fragment f = ws.getSupportFragmentManager().findFragmentByTag(tag);
            return f instanceof DialogFragment && f.getView() != null && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing() ? ((DialogFragment) f).getDialog() : null;
        });
        // The window's decor view is the root, so findViewById reaches the whole sheet content.
        View root = dialog.getWindow().getDecorView();
        // The sheet is laid out so that its RecyclerViews create their rows.
        layOut(root);
        return root;
    }

    private static void close(WorkspaceActivity ws, String tag) {
        ((DialogFragment) ws.getSupportFragmentManager().findFragmentByTag(tag)).dismiss();
        ShadowLooper.idleMainLooper();
    }

    private static void click(View root, int id) {
        View view = root.findViewById(id);
        // The failure message names the resource entry of the missing or hidden view.
        assertTrue("not shown: " + root.getResources().getResourceEntryName(id), view != null && view.isShown());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void layOut(View view) {
        // A fixed 1080 width and up to 5000 in height let the RecyclerView create a row for each
        // item of these short lists.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(WorkspaceActivity ws, int id) {
        // Looks the view up across the whole activity rather than under one sheet.
        return ((TextView) ws.findViewById(id)).getText().toString();
    }

    /** The names the rows of a list show, in order. */
    private static List<String> names(RecyclerView list) {
        // Draining the looper first applies pending adapter updates; layOut then creates the rows
        // to read.
        ShadowLooper.idleMainLooper();
        layOut(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.nameTv);
            // Rows without nameTv show their name in tv.
            out.add((name != null ? name : (TextView) list.getChildAt(i).findViewById(R.id.tv)).getText().toString());
        }
        return out;
    }

    private static View row(RecyclerView list, String name) {
        // indexOf picks the first row with that name; -1 fails the assertion.
        int i = names(list).indexOf(name);
        assertTrue("no row " + name, i >= 0);
        return list.getChildAt(i);
    }

    /** Whether the activity's loading dialog shows. */
    private static boolean loadingShown(Activity activity) {
        // Dialogs counted as shown can still be dismissing, so isShowing is checked too.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            // A dialog's context can be wrapped, so it is unwrapped until it reaches the activity
            // or is no longer a wrapper.
            while (c instanceof ContextWrapper && c != activity) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            // Only the material library's Dialog counts as the loading dialog.
            if (d instanceof com.rey.material.app.Dialog && c == activity && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** A member id list of a workspace in the server's store. */
    private static List<Integer> members(int projectId, String key) {
        synchronized (server.store()) {
            // projects is keyed by project id; member_id_list holds the user and group id arrays
            // under the given key.
            return ints(server.store().projects.get(projectId).optJSONObject("member_id_list").optJSONArray(key));
        }
    }

    private static List<Integer> groupMembers(int groupId) {
        synchronized (server.store()) {
            // The group's own member ids, keyed by group id.
            return ints(server.store().groups.get(groupId).optJSONArray("user_id_list"));
        }
    }

    private static List<Integer> ints(JSONArray a) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            // optInt gives 0 for an entry that is not a number.
            out.add(a.optInt(i));
        }
        return out;
    }
}
