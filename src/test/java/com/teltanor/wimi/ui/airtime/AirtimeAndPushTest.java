package com.teltanor.wimi.ui.airtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.AppTestCase;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.services.MyFirebaseMessagingService;
import com.teltanor.wimi.ui.home.HomeActivity;
import com.teltanor.wimi.ui.home.chat.ChatDetailFragment;
import com.teltanor.wimi.ui.workspace.WorkspaceActivity;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** An Airtime call, and push messages. */
public class AirtimeAndPushTest extends AppTestCase {

    @Test
    public void callFromHomeQuickActionRegistersTheRoomAndInvitesThePickedUsers() throws Exception {
        // logInAndLoad, not logIn, so that the chat list's answers have also arrived before the
        // test ends.
        HomeActivity home = logInAndLoad("jane@example.com", "jane-pass");
        RecyclerView actions = home.findViewById(R.id.quickActionsListRv);
        // The quick-action row is found by its localized label, so a changed string resource
        // breaks this lookup.
        clickRow(actions, home.getString(R.string.quick_action_airtime));

        // The picker is added by a fragment transaction after the tap, hence the wait on its tag.
        DialogFragment picker = waitFor(() -> (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("WUserPicker"));
        View sheet = picker.getDialog().getWindow().getDecorView();
        RecyclerView users = sheet.findViewById(R.id.userRv);
        // Tom (8) and Lea (9) are picked, then Done starts the call.
        clickRow(users, "Tom Martin");
        clickRow(users, "Lea Petit");
        sheet.findViewById(R.id.wButtonDone).performClick();
        ShadowLooper.idleMainLooper();

        // The call screen gets the room id as an extra; the room is awaited only after
        // AirtimeActivity is built from this intent.
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(AirtimeActivity.class.getName(), call.getComponent().getClassName());
        String room = call.getStringExtra("roomId");
        AirtimeActivity airtime = Robolectric.buildActivity(AirtimeActivity.class, call).setup().get();

        // The length test keeps waiting while the room exists but not all invitations have been
        // recorded.
        JSONObject stored = waitFor(() -> {
            JSONObject r = server.store().rooms.get(room);
            return r != null && r.optJSONArray("_invited").length() == 2 ? r : null;
        });
        // Jane is the owner; the invitees are compared as sets, as their order is not fixed.
        assertEquals(7, stored.getInt("owner"));
        assertEquals(new HashSet<>(Arrays.asList(8, 9)), new HashSet<>(ids(stored, "_invited")));
        // The WebView must have loaded the server's Airtime page with this room in the fragment
        // part of the URL.
        assertEquals("https://localhost:" + server.port() + "/airtime/#/?room=" + room,
                shadowOf(airtime.airtimeWebView).getLastLoadedUrl());
    }

    @Test
    public void callFromTheCallIconOfATwoPersonChatInvitesTheOtherPerson() throws Exception {
        HomeActivity home = logInAndLoad("jane@example.com", "jane-pass");
        click(home, R.id.chatMenuItem);
        // The chat list view only exists after the chat tab is shown, so it is awaited before a
        // row is tapped.
        RecyclerView chats = waitFor(() -> (RecyclerView) home.findViewById(R.id.chatListRv));
        clickRow(chats, "Tom Martin");
        // Tapping the row must put ChatDetailFragment into the container; the idle that follows
        // lets its view finish setting up before its call icon is tapped.
        Fragment detail = waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChatDetailFragment
                ? home.getSupportFragmentManager().findFragmentById(R.id.container) : null);
        ShadowLooper.idleMainLooper();
        detail.getView().findViewById(R.id.rightIconIv).performClick();
        ShadowLooper.idleMainLooper();

        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(AirtimeActivity.class.getName(), call.getComponent().getClassName());
        String room = call.getStringExtra("roomId");
        Robolectric.buildActivity(AirtimeActivity.class, call).setup();
        JSONObject stored = waitFor(() -> {
            JSONObject r = server.store().rooms.get(room);
            return r != null && r.optJSONArray("_invited").length() == 1 ? r : null;
        });
        // In a two-person chat only the other person, Tom, is invited.
        assertEquals(8, stored.getJSONArray("_invited").getInt(0));
    }

    @Test
    public void callFromAnEventsAirtimeLocationRegistersItsRoom() throws Exception {
        HomeActivity home = logInAndLoad("jane@example.com", "jane-pass");
        clickRow(home.findViewById(R.id.workspacesListRecyclerView), "General");
        // The workspace row starts WorkspaceActivity, which is built here from the started intent
        // and made visible so its views can be tapped.
        WorkspaceActivity workspace = Robolectric.buildActivity(WorkspaceActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        workspace.findViewById(R.id.secondIV).performClick();
        clickRow(waitFor(() -> (RecyclerView) workspace.findViewById(R.id.eventRv)), "Team meeting");
        // The event's detail sheet leads to the edit sheet, whose Airtime button writes a room
        // link as the location; rightBtnTv then saves the event.
        View detail = sheet(workspace, "CalendarDetailFragment");
        // the event form's Airtime button writes a new room's link as the location
        detail.findViewById(R.id.editWBtn).performClick();
        View edit = sheet(workspace, "CalendarEventEditFragment");
        edit.findViewById(R.id.locationAirtimeWBtn).performClick();
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.rightBtnTv).performClick();
        // optString gives "" for a missing location, so startsWith is false and waitFor keeps
        // polling until event 1 holds the new link.
        String url = waitFor(() -> {
            String location = server.store().events.get(1).optString("location");
            return location.startsWith("https://localhost:" + server.port() + "/airtime/#/?room=") ? location : null;
        });
        TextView location = detail.findViewById(R.id.locationTv);
        // The detail sheet must show the saved link before it is tapped.
        waitFor(() -> url.contentEquals(location.getText()));
        location.performClick();
        ShadowLooper.idleMainLooper();

        Intent call = shadowOf(workspace).getNextStartedActivity();
        assertEquals(AirtimeActivity.class.getName(), call.getComponent().getClassName());
        String room = call.getStringExtra("roomId");
        // The room id passed to the call screen is the one inside the saved link.
        assertEquals(url, "https://localhost:" + server.port() + "/airtime/#/?room=" + room);
        Robolectric.buildActivity(AirtimeActivity.class, call).setup();
        // Building the call screen registers the room with Jane as owner.
        assertEquals(7, waitFor(() -> server.store().rooms.get(room)).getInt("owner"));
    }

    @Test
    public void invitationPushShowsTheCallNotificationWhoseActionsDeclineOrJoinTheirOwnRoom() throws Exception {
        // Tom logs in, and two rooms each inviting him are placed in the store as if Jane had
        // called twice.
        logInAndLoad("tom@example.com", "tom-pass");
        invite("room-a");
        invite("room-b");
        MyFirebaseMessagingService push = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) push.getSystemService(Context.NOTIFICATION_SERVICE);

        // A push for another account name shows nothing.
        push.onMessageReceived(invitePush("another-account", "room-a"));
        assertEquals(0, manager.getActiveNotifications().length);
        // without its "wapi" data an invitation names no room, so nothing is shown
        push.onMessageReceived(invitePush("localhost", null));
        assertEquals(0, manager.getActiveNotifications().length);

        // Two invitations give two notifications. Their order in getActiveNotifications is not
        // assumed, so roomOf reads which room the first one belongs to.
        push.onMessageReceived(invitePush("localhost", "room-a"));
        push.onMessageReceived(invitePush("localhost", "room-b"));
        StatusBarNotification[] shown = manager.getActiveNotifications();
        assertEquals(2, shown.length);
        Notification first = shown[0].getNotification();
        assertEquals("Jane Doe", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("invites you to a call", first.extras.getString(Notification.EXTRA_TEXT));

        // Decline on room a's notification: the server drops Tom's invitation, the notification goes.
        String firstRoom = roomOf(first);
        String otherRoom = firstRoom.equals("room-a") ? "room-b" : "room-a";
        // actions[1] is Decline: Tom leaves only this room's invitation list, the other room still
        // invites him, and one notification remains.
        first.actions[1].actionIntent.send();
        waitFor(() -> invited(firstRoom).isEmpty());
        assertEquals(Arrays.asList(8), invited(otherRoom));
        assertEquals(1, manager.getActiveNotifications().length);

        // Join on the other one opens that room, joins it and clears its notification.
        Notification second = manager.getActiveNotifications()[0].getNotification();
        // actions[0] is Join: the call screen is started from the application, since a
        // PendingIntent is sent, not from an activity.
        second.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(otherRoom, call.getStringExtra("roomId"));
        AirtimeActivity airtime = Robolectric.buildActivity(AirtimeActivity.class, call).setup().get();
        // Joining moves Tom from _invited to _participants and clears the last notification.
        waitFor(() -> invited(otherRoom).isEmpty());
        assertEquals(Arrays.asList(8), ids(server.store().rooms.get(otherRoom), "_participants"));
        assertEquals(0, manager.getActiveNotifications().length);
        assertEquals("https://localhost:" + server.port() + "/airtime/#/?room=" + otherRoom,
                shadowOf(airtime.airtimeWebView).getLastLoadedUrl());
    }

    @Test
    public void aNewTokenIsRegisteredForTheUser() {
        logInAndLoad("tom@example.com", "tom-pass");
        // The token must be stored under Tom's user id 8, and be the only one there.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-of-toms-phone");
        Set<String> tokens = waitFor(() -> server.store().pushTokens.get(8));
        assertEquals(Collections.singleton("token-of-toms-phone"), tokens);
    }

    /**
     * Logs in and waits for the session and the chat list that follows it, so that no answer to
     * them is still on its way when the test ends and the app is reset.
     */
    private HomeActivity logInAndLoad(String login, String password) {
        // Waits for the users and for a non-empty chat map, not only for the session that logIn
        // waits for.
        HomeActivity home = logIn(login, password);
        waitFor(() -> SessionData.getInstance().getCurrentUsers() != null
                && SessionData.getInstance().getCurrentChatMap() != null && !SessionData.getInstance().getCurrentChatMap().isEmpty());
        return home;
    }

    /** Jane's call as the server holds it after she invited Tom. */
    private static void invite(String room) throws Exception {
        // Only the fields the tests read: room id, owner 7 (Jane), no participants and Tom (8)
        // invited.
        server.store().rooms.put(room, new JSONObject().put("room", room).put("owner", 7)
                .put("_participants", new JSONArray()).put("_invited", new JSONArray().put(8)));
    }

    /** The invitation as Firebase delivers it: a notification payload with the invite event as data. */
    private static RemoteMessage invitePush(String account, String room) throws Exception {
        // The "wapi" data carries the store's account id in its header and the room and inviter
        // (7, Jane Doe) in its body; the app reads the room from here.
        JSONObject wapi = new JSONObject()
                .put("header", new JSONObject().put("identification", new JSONObject().put("account_id", server.store().accountId())))
                .put("body", new JSONObject().put("data", new JSONObject().put("room", room).put("user_id", 7).put("user_name", "Jane Doe")));
        Bundle bundle = new Bundle();
        // The gcm.n.* keys are how the Firebase library reads a notification payload from the
        // bundle; the loc args are JSON array strings for the title and body string resources.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.tag", "airtime");
        bundle.putString("gcm.n.title_loc_key", "air_invite_received_title");
        bundle.putString("gcm.n.title_loc_args", "[\"Jane Doe\"]");
        bundle.putString("gcm.n.body_loc_key", "air_invite_received_body");
        bundle.putString("gcm.n.body_loc_args", "[\"Jane Doe\", \"invites you to a call\"]");
        bundle.putString("account_name", account);
        // A null room leaves "wapi" out entirely, which is the case the test expects to show
        // nothing.
        if (room != null) bundle.putString("wapi", wapi.toString());
        return new RemoteMessage(bundle);
    }

    private static String roomOf(Notification notification) {
        // The room is read from the intent saved in action 1's PendingIntent, the same action the
        // test sends to decline.
        return shadowOf(notification.actions[1].actionIntent).getSavedIntent().getStringExtra("roomId");
    }

    /**
     * Checked exceptions become an AssertionError, so this can be called inside waitFor's
     * Supplier, which cannot throw them.
     */
    private static List<Integer> invited(String room) {
        try {
            return ids(server.store().rooms.get(room), "_invited");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<Integer> ids(JSONObject room, String key) throws Exception {
        List<Integer> ids = new ArrayList<>();
        // getJSONArray throws if the key is absent, and a missing room gives a
        // NullPointerException.
        JSONArray array = room.getJSONArray(key);
        for (int i = 0; i < array.length(); i++) {
            ids.add(array.getInt(i));
        }
        return ids;
    }

    /** The view of the shown sheet of this tag. */
    private static View sheet(FragmentActivity activity, String tag) {
        // Waits until the fragment is added, has its Dialog, and that Dialog is showing; returns
        // the fragment's own view, not the dialog's window.
        return waitFor(() -> {
            DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing() ? f.getView() : null;
        });
    }

    /** Lays the list out and taps the row that shows the text. */
    private static void clickRow(RecyclerView list, String text) {
        // Waits for the adapter to have rows before laying it out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // An exact 1080 x 1920 px layout makes the RecyclerView create its visible rows. Only rows
        // that fit in that height are searched, so a row further down is not found and the method
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                row.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given one. Unlike
     * AppTestCase.texts, visibility is not checked, so a hidden row's text also matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
