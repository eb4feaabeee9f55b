/*
 * Robolectric tests that drive the chat screens against a local server. Each test logs in through
 * the UI, works the chat list, a chat, its menus and sheets, then checks both what the views show
 * and what the server's store holds. A second user is played by calling the server's JSON API over
 * HTTP (apiLogin, post, call), so messages, reactions and attachments reach the open screen as
 * socket echoes. Rows are found by laying a RecyclerView out at a fixed tall size and matching the
 * joined text of its visible TextViews. Sheets are found by tag, even inside child fragment
 * managers. Because server answers come back asynchronously, most steps idle the main looper and
 * then poll with waitFor.
 */
package com.teltanor.wimi.ui.home.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teltanor.wimi.AppTestCase;
import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.MainActivity;
import com.teltanor.wimi.ui.home.HomeActivity;
import com.teltanor.wimi.ui.workspace.WorkspaceActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The chat list, a chat, its messages, reactions and attachments, new chats and channels, task conversations, incoming messages. */
public class ChatTest extends AppTestCase {

    @Test
    public void chatListShowsTheChatsAndTheSearchFilters() {
        HomeActivity home = openChats("tom@example.com", "tom-pass");
        RecyclerView list = home.findViewById(R.id.chatListRv);
        View general = waitFor(() -> row(list, "#General"));
        // The store must hold a nonzero unread count for user 8 in chat 101, so the badge check on
        // the next line cannot pass on an empty value.
        assertTrue(unread(101, 8) > 0);
        assertEquals(String.valueOf(unread(101, 8)), text(general, R.id.chatUnreadTv));
        assertFalse(text(general, R.id.chatDateTv).isEmpty());
        assertNotNull(waitFor(() -> row(list, "Jane Doe")));
        assertNotNull(waitFor(() -> row(list, "Prepare the quarterly report")));
        ((SearchView) home.findViewById(R.id.searchView)).setQuery("gen", false);
        // Runs the posted work on the main looper so the query listener can filter the adapter.
        ShadowLooper.idleMainLooper();
        // waitFor is given a boolean here; it waits until the other user's row is no longer among
        // the children.
        waitFor(() -> row(list, "Jane Doe") == null);
        assertNotNull(row(list, "#General"));
        // The query leaves exactly one item in the adapter, not just one visible match.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void readingAChatLoadsOlderMessagesAndClearsItsUnread() throws Exception {
        String tom = apiLogin("tom@example.com", "tom-pass");
        // Thirty-five API posts give chat 100 more messages than the first page holds, so older
        // ones stay unloaded.
        for (int i = 1; i <= 35; i++) post(tom, 100, "note " + i);
        HomeActivity home = openChats("jane@example.com", "jane-pass");
        RecyclerView messages = openChat(home, "Tom Martin");
        // The first page shows 30 items, so the chat's opening message, which is the oldest, is
        // not among them yet.
        waitFor(() -> messages.getAdapter().getItemCount() == 30);
        assertNull(messageRow(messages, "Hi Tom, can you look at the login page?"));
        // a swipe down asks for the messages before the oldest one shown
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) field(swipe, "mListener")).onRefresh();
        // The refresh listener was taken from the layout's private field above and fired without
        // any gesture. The wait expects every non-deleted message among the latest 60 to be shown.
        // Deleted ones produce no row.
        waitFor(() -> messages.getAdapter().getItemCount() == shown(100, 60));
        // at the bottom of the chat its unread count is cleared on the server
        waitFor(() -> unread(100, 7) == 0);
    }

    @Test
    public void sendsAMessageAndAReply() throws Exception {
        HomeActivity home = openChats("jane@example.com", "jane-pass");
        RecyclerView messages = openChat(home, "Tom Martin");
        send(home, "Lunch at noon?");
        assertNotNull(waitFor(() -> messageRow(messages, "Lunch at noon?")));
        // a mention that is never closed stays plain text
        send(home, "Mail @u:tom");
        assertNotNull(waitFor(() -> messageRow(messages, "Mail @u:tom")));

        // A long press on the message text opens the message menu sheet.
        longClick(waitFor(() -> messageRow(messages, "Done, it is on the test server.")));
        click(sheet(home, MessageMenuBottomSheet.TAG).findViewById(R.id.reply));
        assertTrue(home.findViewById(R.id.replyLayout).isShown());
        // The reply header shows the name of the replied-to message's author.
        assertEquals("Reply to Tom", ((TextView) home.findViewById(R.id.replyTitle)).getText().toString());
        send(home, "Great, thanks");
        assertNotNull(waitFor(() -> messageRow(messages, "Great, thanks")));
        // The reply bar hides again once the reply has been sent.
        assertFalse(home.findViewById(R.id.replyLayout).isShown());
        JSONObject reply = lastMessage(100);
        assertEquals("Great, thanks", reply.getString("content"));
        // The server keeps the reply link as an integration attachment of type reply on the new
        // message.
        assertEquals("reply", reply.getJSONObject("integration_attachment").getString("type"));
    }

    @Test
    public void editsCopiesAndDeletesAnOwnMessage() throws Exception {
        HomeActivity home = openChats("jane@example.com", "jane-pass");
        RecyclerView messages = openChat(home, "Tom Martin");
        String own = "Hi Tom, can you look at the login page?";

        edit(home, waitFor(() -> messageRow(messages, own)), "Hi Tom, can you check the login page?");
        View edited = waitFor(() -> messageRow(messages, "Hi Tom, can you check the login page?"));
        // After the edit dialog is confirmed, the row shows the edited marker.
        assertEquals(View.VISIBLE, edited.findViewById(R.id.icon_edited).getVisibility());

        longClick(edited);
        click(sheet(home, MessageMenuBottomSheet.TAG).findViewById(R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the edited text, not the original, on the clipboard.
        assertEquals("Hi Tom, can you check the login page?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        delete(home, messageRow(messages, "Hi Tom, can you check the login page?"));
        waitFor(() -> messageRow(messages, "Hi Tom, can you check the login page?") == null);
        // The removed message stays in the store and only gains a deletion_date. Index 0 is this
        // chat's first, own message.
        assertTrue(server.store().chats.get(100).getJSONArray("_messages").getJSONObject(0).has("deletion_date"));
    }

    @Test
    public void reactsToAMessageAndShowsWhoReacted() throws Exception {
        HomeActivity home = openChats("jane@example.com", "jane-pass");
        RecyclerView messages = openChat(home, "Tom Martin");
        String text = "Done, it is on the test server.";

        longClick(waitFor(() -> messageRow(messages, text)));
        // button0 is the first quick reaction in the message menu.
        click(sheet(home, MessageMenuBottomSheet.TAG).findViewById(R.id.button0));
        // the chip comes with the server's socket echo
        View chips = waitFor(() -> reactionsOf(messages, text, 1));
        // A single reaction shows a count of 1 on its chip.
        assertEquals("1", text(chips, R.id.countTV));

        longClick(messageRow(messages, text));
        // button7 opens the full emoji panel, a separate sheet.
        click(sheet(home, MessageMenuBottomSheet.TAG).findViewById(R.id.button7));
        RecyclerView panel = sheet(home, "EmojisBottomSheet").findViewById(R.id.recyclerView);
        // The panel must be laid out before it has any children to search.
        layout(panel);
        // Picks the first panel child that holds an emoji row and then clicks that row's first
        // emoji.
        View row = null;
        for (int i = 0; i < panel.getChildCount() && row == null; i++)
            if (panel.getChildAt(i).findViewById(R.id.row) != null) row = panel.getChildAt(i).findViewById(R.id.row);
        click(((ViewGroup) row).getChildAt(0));
        waitFor(() -> reactionsOf(messages, text, 2));
        // The store now lists two reactions on message 503, one from each pick.
        assertEquals(2, reactions(100, 503).length());

        // Tapping a chip opens the sheet that lists who reacted.
        click(((RecyclerView) reactionsOf(messages, text, 2)).getChildAt(0));
        View who = sheet(home, "MessageReactionBottomSheet");
        // The sheet fills in later, so the test waits until its count reads 2.
        waitFor(() -> "2".equals(((TextView) who.findViewById(R.id.countTV)).getText().toString()));
        android.widget.ListView people = who.findViewById(R.id.list);
        // The first person's view is built straight from the list's adapter rather than from
        // laid-out children.
        assertEquals("Jane Doe", text(people.getAdapter().getView(0, null, people), R.id.usernameTV));
    }

    @Test
    public void uploadsAFileAndDownloadsIt() throws Exception {
        HomeActivity home = openChats("jane@example.com", "jane-pass");
        RecyclerView messages = openChat(home, "Tom Martin");
        // The storage permission is granted up front, so no request stands between the tap and the
        // file picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(shown(home.getWindow().getDecorView(), R.id.addAttachmentsBtn));
        click(sheet(home, "ChatAddAttachmentsMenuFragment").findViewById(R.id.addFileWBtn));
        // The file picker was started for a result; its intent is needed to send the answer back.
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "minutes.txt");
        Files.write(file.toPath(), "Minutes of the meeting".getBytes(StandardCharsets.UTF_8));
        // Answers the picker with a file URI that points to a cache file written just before.
        shadowOf(home).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        View row = waitFor(() -> messageRow(messages, "minutes.txt"));

        // Tapping the attachment makes the app ask the download manager for the file.
        click(row.findViewById(R.id.lyt_attachment));
        android.app.DownloadManager dm = (android.app.DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        waitFor(() -> shadowOf(dm).getRequestCount() > 0);
        Uri url = shadowOf(shadowOf(dm).getRequest(0)).getUri();
        // The queued request's URL is fetched straight from the server, and its body must equal
        // the uploaded text.
        assertEquals("Minutes of the meeting", new String(get(url.toString()), StandardCharsets.UTF_8));
    }

    @Test
    public void aPhotoTakenWhileTheScreenTurnsIsSentToTheChat() throws Exception {
        HomeActivity home = openChats("jane@example.com", "jane-pass");
        openChat(home, "Tom Martin");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
        click(shown(home.getWindow().getDecorView(), R.id.addAttachmentsBtn));
        click(sheet(home, "ChatAddAttachmentsMenuFragment").findViewById(R.id.capturePhotoWBtn));
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        // Writes bytes to the output URI named in the camera intent, the way a camera app would.
        try (OutputStream out = home.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
            out.write("a picture".getBytes(StandardCharsets.UTF_8));
        }
        // the screen turns while the camera is in front; its answer reaches the new screen
        HomeActivity turned = turn(home);
        // The camera's answer is given to the recreated activity, not to the one that started the
        // camera.
        answer(turned, camera, android.app.Activity.RESULT_OK, null);
        // Passes once the store holds an attachment whose name ends in photo.jpg and that is
        // linked to chat 100's last message.
        waitFor(() -> {
            // The store is read under its monitor, so the check does not interleave with a request
            // the server is handling.
            synchronized (server.store()) {
                return server.store().attachments.values().stream().anyMatch(a -> a.optString("name").endsWith("photo.jpg")
                        && a.optInt("attachment_id") == lastMessage(100).optInt("attachment_id"));
            }
        });
    }

    @Test
    public void anotherMembersAttachmentIsSavedInDownloadsEvenAfterTheChatIsLeft() throws Exception {
        HomeActivity home = openChats("jane@example.com", "jane-pass");
        RecyclerView messages = openChat(home, "Tom Martin");
        // Waits until the server counts a socket for user 7, or the attachment's echo could arrive
        // before anyone listens.
        waitFor(() -> server.socketCount(7) > 0);
        JSONObject header = new JSONObject().put("target", "chat.chat.addAttachment").put("token", apiLogin("tom@example.com", "tom-pass"))
                .put("identification", new JSONObject().put("chat_id", 100));
        // Uploaded through the files endpoint with a name that holds parent-directory segments.
        call(new JSONObject().put("header", header).put("body", new JSONObject().put("data", new JSONObject().put("name", "../../notes.txt"))),
                "Notes".getBytes(StandardCharsets.UTF_8));
        View row = waitFor(() -> messageRow(messages, "../../notes.txt"));

        // the chat is left before the download token comes (the server answers once the store is free)
        synchronized (server.store()) {
            click(row.findViewById(R.id.lyt_attachment));
            home.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
        android.app.DownloadManager dm = (android.app.DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        waitFor(() -> shadowOf(dm).getRequestCount() > 0);
        File saved = new File(shadowOf(shadowOf(dm).getRequest(0)).getDestination().getPath());
        // The request's destination must resolve to the public Downloads folder with only the
        // file's base name.
        assertEquals(new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "notes.txt").getCanonicalPath(),
                saved.getCanonicalPath());
    }

    @Test
    public void taskConversationAddsEditsAndDeletesComments() throws Exception {
        HomeActivity home = openChats("jane@example.com", "jane-pass");
        // A task's conversation appears in the chat list under the task's title and opens like any
        // chat.
        RecyclerView messages = openChat(home, "Prepare the quarterly report");
        assertNotNull(waitFor(() -> messageRow(messages, "Sales numbers are in the shared folder.")));
        send(home, "Thanks, I will add them");
        View mine = waitFor(() -> messageRow(messages, "Thanks, I will add them"));

        edit(home, mine, "Thanks, added");
        delete(home, waitFor(() -> messageRow(messages, "Thanks, added")));
        waitFor(() -> messageRow(messages, "Thanks, added") == null);
        JSONArray comments = server.store().tasks.get(1).getJSONArray("_comments");
        // After the add, edit and delete, the task holds two comments in the store.
        assertEquals(2, comments.length());
        // reading the conversation cleared its unread count
        waitFor(() -> server.store().tasks.get(1).optJSONObject("_unseen").optInt("7") == 0);
    }

    @Test
    public void anotherUsersMessageReachesTheOpenChat() throws Exception {
        HomeActivity home = openChats("jane@example.com", "jane-pass");
        RecyclerView messages = openChat(home, "Tom Martin");
        waitFor(() -> server.socketCount(7) > 0);
        post(apiLogin("tom@example.com", "tom-pass"), 100, "Are you there?");
        assertNotNull(waitFor(() -> messageRow(messages, "Are you there?")));
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the chat open, the incoming message raises no notification.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void anotherUsersMessageRaisesANotificationThatOpensTheChat() throws Exception {
        HomeActivity home = openChats("jane@example.com", "jane-pass");
        // The test stays on the chat list so that the chat is not open when the message arrives.
        waitFor(() -> row((RecyclerView) home.findViewById(R.id.chatListRv), "Tom Martin"));
        waitFor(() -> server.socketCount(7) > 0);
        post(apiLogin("tom@example.com", "tom-pass"), 100, "Call me back");
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 100, the chat's id.
        Notification note = waitFor(() -> shadowOf(nm).getNotification(100));
        // The text may carry a prefix, so only its ending is checked.
        assertTrue(shadowOf(note).getContentText().toString().endsWith("Call me back"));

        Intent tap = shadowOf(note.contentIntent).getSavedIntent();
        // The tapped intent starts MainActivity, which forwards to the next activity; that one is
        // built by hand.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, next).setup().visible().get();
        RecyclerView messages = waitFor(() -> opened.findViewById(R.id.recyclerView));
        assertNotNull(waitFor(() -> messageRow(messages, "Call me back")));
    }

    @Test
    public void workspaceChannelOpensFromTheWorkspaceScreen() throws Exception {
        HomeActivity home = logIn("jane@example.com", "jane-pass");
        RecyclerView spaces = home.findViewById(R.id.workspacesListRecyclerView);
        click(waitFor(() -> row(spaces, "General")));
        // Tapping a workspace starts a separate WorkspaceActivity, whose intent is replayed here.
        Intent open = waitFor(() -> shadowOf(home).getNextStartedActivity());
        WorkspaceActivity workspace = Robolectric.buildActivity(WorkspaceActivity.class, open).setup().visible().get();
        // the tab bar unfolds, then its chat tab opens the workspace's channel
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // centerIV is the tab bar's chat tab.
        click(workspace.findViewById(R.id.centerIV));
        RecyclerView messages = waitFor(() -> workspace.findViewById(R.id.recyclerView));
        assertNotNull(waitFor(() -> row(messages, "Thanks Lea!")));
        send(workspace, "Meeting moved to 3pm");
        assertNotNull(waitFor(() -> row(messages, "Meeting moved to 3pm")));
        // The workspace channel is chat 101 in the store.
        assertEquals("Meeting moved to 3pm", lastMessage(101).optString("content"));

        // the channel that arrives once the screen went to the background shows on its return
        org.robolectric.android.controller.ActivityController<WorkspaceActivity> later =
                Robolectric.buildActivity(WorkspaceActivity.class, open).setup().visible();
        // Gives the second screen's tab bar time to unfold, as the first one had.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Holding the store delays the channel's answer until this screen has been paused, saved
        // and stopped.
        synchronized (server.store()) {
            click(later.get().findViewById(R.id.centerIV));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            later.pause().saveInstanceState(new android.os.Bundle()).stop();
        }
        // Releasing the store lets the held answer through; this waits for it before the screen
        // comes back.
        waitForAnswers();
        later.restart().resume();
        // The answer that came while the screen was stopped is shown once it resumes.
        assertNotNull(waitFor(() -> row(later.get().findViewById(R.id.recyclerView), "Meeting moved to 3pm")));
    }

    @Test
    public void createsAChatWithAPickedUser() throws Exception {
        HomeActivity home = openChats("jane@example.com", "jane-pass");
        // The top right icon opens the add menu. shown() picks the visible one of several views
        // with that id.
        click(shown(home.getWindow().getDecorView(), R.id.rightIconIv));
        click(sheet(home, "ChatAddMenuFragment").findViewById(R.id.addContactsWBtn));
        View picker = sheet(home, "WUserPicker");
        click(row(picker.findViewById(R.id.userRv), "Lea Petit"));
        click(picker.findViewById(R.id.rightBtnTv));
        RecyclerView messages = waitFor(() -> home.findViewById(R.id.recyclerView));
        // The add menu sheet closes once the new chat opens.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("ChatAddMenuFragment") == null);
        assertEquals("Lea Petit", text(home.findViewById(R.id.toolbar), R.id.smallTitleTV));
        send(home, "Hello Lea");
        assertNotNull(waitFor(() -> row(messages, "Hello Lea")));
        // chats is a sorted map, so its last entry is the chat with the highest id, the one just
        // created.
        JSONObject chat = server.store().chats.lastEntry().getValue();
        // Members are stored in id order: the creator and the picked user.
        assertEquals("[7,9]", chat.getJSONArray("_members").toString());
        assertEquals("Hello Lea", lastMessage(chat.getInt("chat_id")).getString("content"));
    }

    @Test
    public void createsTheChannelOfAWorkspaceThatHasNone() throws Exception {
        // The toString round trip makes a copy that is independent of project 2.
        JSONObject launch = new JSONObject(server.store().projects.get(2).toString());
        int id = server.store().id();
        // With chat_id removed, the workspace has no channel yet.
        launch.put("project_id", id).put("name", "Launch").remove("chat_id");
        server.store().projects.put(id, launch);
        HomeActivity home = openChats("jane@example.com", "jane-pass");
        click(shown(home.getWindow().getDecorView(), R.id.rightIconIv));
        click(sheet(home, "ChatAddMenuFragment").findViewById(R.id.addChannelWBtn));
        View picker = sheet(home, "WWorkspacePicker");
        click(waitFor(() -> row(picker.findViewById(R.id.workspacesListRecyclerView), "Launch")));
        RecyclerView messages = waitFor(() -> home.findViewById(R.id.recyclerView));
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("ChatAddMenuFragment") == null
                && home.getSupportFragmentManager().findFragmentByTag("WWorkspacePicker") == null);
        assertEquals("Launch", text(home.findViewById(R.id.toolbar), R.id.smallTitleTV));
        send(home, "Kick-off on Monday");
        assertNotNull(waitFor(() -> row(messages, "Kick-off on Monday")));
        // chat_id is read from the very object put in the store, so the server must have written
        // the new channel's id into it.
        assertEquals("Kick-off on Monday", lastMessage(launch.getInt("chat_id")).getString("content"));

        // turned while the picker is shown: the screen comes back and the picker, which lost its
        // workspaces and its caller, closes
        home.onBackPressed();
        // After the back press, the test waits for the add button to be shown again.
        click(waitFor(() -> shown(home.getWindow().getDecorView(), R.id.rightIconIv)));
        click(sheet(home, "ChatAddMenuFragment").findViewById(R.id.addChannelWBtn));
        // The picker must be showing before the turn.
        sheet(home, "WWorkspacePicker");
        HomeActivity turned = turn(home);
        // After the turn, the recreated picker removes itself.
        waitFor(() -> turned.getSupportFragmentManager().findFragmentByTag("WWorkspacePicker") == null);
    }

    // ---- helpers

    private HomeActivity openChats(String login, String password) {
        // Opens the chat section and returns once its list view exists. The list may still be
        // loading.
        HomeActivity home = logIn(login, password);
        click(home, R.id.chatMenuItem);
        waitFor(() -> home.findViewById(R.id.chatListRv));
        return home;
    }

    private static RecyclerView openChat(HomeActivity home, String name) {
        RecyclerView list = home.findViewById(R.id.chatListRv);
        // Waits for the named row, taps it, and waits for the message list to exist.
        click(waitFor(() -> row(list, name)));
        RecyclerView messages = waitFor(() -> home.findViewById(R.id.recyclerView));
        // The adapter may be unset, or still empty, until the first page arrives.
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() > 0);
        return messages;
    }

    /**
     * Nothing waits here; callers poll for the sent row themselves.
     */
    private static void send(FragmentActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.editMessage)).setText(text);
        click(activity.findViewById(R.id.sendBtn));
    }

    private static void click(View view) {
        // A missing view fails as an assertion rather than a NullPointerException.
        assertNotNull(view);
        view.performClick();
        // Idling runs the work the click posted, such as showing a sheet.
        ShadowLooper.idleMainLooper();
    }

    /** The shown view of that id (a screen may hold hidden ones of the same id). */
    private static View shown(View v, int id) {
        // isShown also checks every ancestor, so a view inside a hidden parent is skipped. The
        // search goes depth first and returns the first match in child order.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }

    /** Edits an own message through its menu and the edit dialog. */
    private static void edit(FragmentActivity activity, View row, String text) {
        longClick(row);
        click(sheet(activity, MessageMenuBottomSheet.TAG).findViewById(R.id.edit));
        // The edit dialog's custom view is the EditText itself. Confirming does not idle the
        // looper, so callers wait for the result.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Deletes an own message through its menu, confirming. */
    private static void delete(FragmentActivity activity, View row) {
        longClick(row);
        click(sheet(activity, MessageMenuBottomSheet.TAG).findViewById(R.id.delete));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void longClick(View row) {
        // The long press goes to the row's text view, not to the row itself.
        row.findViewById(R.id.text_content).performLongClick();
        ShadowLooper.idleMainLooper();
    }

    /** The view of a shown sheet, whichever fragment manager holds it. */
    private static View sheet(FragmentActivity activity, String tag) {
        // Polls, since a sheet's view exists only after its fragment has been created.
        return waitFor(() -> find(activity.getSupportFragmentManager(), tag));
    }

    private static View find(FragmentManager fm, String tag) {
        Fragment f = fm.findFragmentByTag(tag);
        // A fragment found by tag counts only once its view exists; otherwise the search goes on
        // into children.
        if (f != null && f.getView() != null) return f.getView();
        for (Fragment child : fm.getFragments()) {
            // Only added fragments are searched for children; any other fragment is skipped.
            View v = child.isAdded() ? find(child.getChildFragmentManager(), tag) : null;
            if (v != null) return v;
        }
        return null;
    }

    private static void layout(View v) {
        // An exact 1080 by 20000 size lets the RecyclerView bind as many rows as fit that tall
        // area, including rows a real screen would not show.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
    }

    /** The shown row holding the text, laid out tall enough to show every row. */
    private static View row(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (rowTexts(list.getChildAt(i)).contains("|" + text + "|")) return list.getChildAt(i);
        return null;
    }

    private static View messageRow(RecyclerView messages, String text) {
        return row(messages, text);
    }

    /** The reaction chips of a message once they number count. */
    private static View reactionsOf(RecyclerView messages, String text, int count) {
        // Returns null until the chips are shown and number exactly count, so waitFor keeps
        // polling.
        View row = messageRow(messages, text);
        RecyclerView chips = row == null ? null : row.findViewById(R.id.reactionRV);
        if (chips == null || !chips.isShown() || chips.getAdapter() == null || chips.getAdapter().getItemCount() != count) return null;
        // Lays the chips out so their children can be clicked.
        layout(chips);
        return chips;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String rowTexts(View v) {
        // Any view that is not VISIBLE contributes nothing, and neither does its subtree.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Each TextView, EditText included, adds its text between bars. A row with a title and a
        // badge of 3 gives |title||3|.
        if (v instanceof TextView) return "|" + ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(rowTexts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    // ---- the server side: its store, and another user calling its API

    private static int unread(int chat, int user) {
        // _unread maps a user id, as a string, to a count. A missing map or key reads as 0.
        JSONObject u = server.store().chats.get(chat).optJSONObject("_unread");
        return u == null ? 0 : u.optInt(String.valueOf(user));
    }

    /** How many of a chat's latest messages (count of them) are not deleted. */
    private static int shown(int chat, int count) {
        JSONArray all = server.store().chats.get(chat).optJSONArray("_messages");
        int n = 0;
        // Starts count from the end. With 70 messages and a count of 60, i runs from 10 to 69; two
        // deletions in that range give 58. With fewer messages than count, it starts at 0.
        for (int i = Math.max(0, all.length() - count); i < all.length(); i++) if (!all.optJSONObject(i).has("deletion_date")) n++;
        return n;
    }

    private static JSONObject lastMessage(int chat) {
        JSONArray all = server.store().chats.get(chat).optJSONArray("_messages");
        // An empty chat gives an empty object, so optInt and optString return their defaults
        // instead of failing.
        return all.length() == 0 ? new JSONObject() : all.optJSONObject(all.length() - 1);
    }

    private static JSONArray reactions(int chat, int message) throws Exception {
        JSONArray all = server.store().chats.get(chat).getJSONArray("_messages");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getInt("message_id") == message) return all.getJSONObject(i).getJSONArray("reactions");
        return null;
    }

    /** Logs a user in through the server's API, as that user's own app would; returns the session token. */
    private static String apiLogin(String login, String password) throws Exception {
        // account_name is localhost, and login and password go in the header's auth object.
        JSONObject header = new JSONObject().put("target", "auth.user.login")
                .put("auth", new JSONObject().put("login", login).put("password", password))
                .put("identification", new JSONObject().put("account_name", "localhost"));
        // The session token comes back in the answer's header.
        return call(new JSONObject().put("header", header).put("body", new JSONObject().put("data", new JSONObject())))
                .getJSONObject("header").getString("token");
    }

    private static void post(String token, int chat, String text) throws Exception {
        JSONObject header = new JSONObject().put("target", "chat.chat.postMessage").put("token", token)
                .put("identification", new JSONObject().put("chat_id", chat));
        JSONObject answer = call(new JSONObject().put("header", header)
                .put("body", new JSONObject().put("data", new JSONObject().put("message", text))));
        // The server reports failures as an error object in the answer body, so its absence means
        // the post succeeded.
        assertNull(answer.getJSONObject("body").optJSONObject("error"));
    }

    private static JSONObject call(JSONObject envelope) throws Exception {
        return call(envelope, null);
    }

    /** Posts the envelope, or an upload with the envelope in its header as the app sends files. */
    private static JSONObject call(JSONObject envelope, byte[] upload) throws Exception {
        // JSON calls go to /api/ and uploads go to /api.files/, both posted over HTTPS to the
        // server's port.
        HttpURLConnection c = (HttpURLConnection) new URL("https://localhost:" + server.port() + (upload == null ? "/api/" : "/api.files/")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        // For an upload, the envelope travels in the X-Wimi-WApi header and the body carries the
        // raw file bytes.
        if (upload != null) c.setRequestProperty("X-Wimi-WApi", envelope.toString());
        try (OutputStream out = c.getOutputStream()) {
            out.write(upload != null ? upload : envelope.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The whole answer is parsed as one JSON object. An error status makes getInputStream
            // throw instead.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static byte[] get(String url) throws Exception {
        // A plain GET that returns the body bytes unchanged.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
