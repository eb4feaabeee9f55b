package com.teltanor.wimi.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.teltanor.wimi.AppTestCase;
import com.teltanor.wimi.R;
import com.teltanor.wimi.WimiSocketHandler;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.ui.MainActivity;
import com.teltanor.wimi.ui.home.chat.ChatFragment;
import com.teltanor.wimi.ui.home.files.FilesFragment;
import com.teltanor.wimi.ui.home.notifications.NotificationsFragment;
import com.teltanor.wimi.ui.home.search.SearchFragment;
import com.teltanor.wimi.ui.home.workspaces.WorkspacesFragment;
import com.teltanor.wimi.ui.workspace.WorkspaceActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/** The home tab, the bottom bar with its badges, launch links and notifications. */
public class HomeTest extends AppTestCase {

    /** Sends one call to the stand-in server as another user would from another device; returns the answer. */
    static JSONObject callAs(String login, String password, String target, JSONObject ident, JSONObject data) throws Exception {
        JSONObject auth = post(new JSONObject().put("header", new JSONObject().put("target", "auth.user.login")
                .put("auth", new JSONObject().put("login", login).put("password", password))
                .put("identification", new JSONObject().put("account_name", "localhost"))));
        String token = auth.getJSONObject("header").getString("token");
        if (target == null) {
            return auth;
        }
        return post(new JSONObject().put("header", new JSONObject().put("target", target).put("token", token)
                .put("identification", ident)).put("body", new JSONObject().put("data", data)));
    }

    private static JSONObject post(JSONObject envelope) throws Exception {
        HttpsURLConnection http = (HttpsURLConnection) new URL("https://localhost:" + server.port() + "/api/").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = http.getOutputStream()) {
            out.write(envelope.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Tom creates a task in the workspace General, which Jane shares. */
    private static void tomCreatesATask(String label) throws Exception {
        callAs("tom@example.com", "tom-pass", "task.task.create",
                new JSONObject().put("project_id", 1).put("task_list_id", 1), new JSONObject().put("label", label));
    }

    private static Fragment shown(HomeActivity home) {
        ShadowLooper.idleMainLooper();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Lays a list out and returns the row whose view with the id shows the text (null when none does). */
    static View row(RecyclerView list, int id, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(id);
            if (tv != null && tv.getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void tab(HomeActivity home, int itemId) {
        home.findViewById(R.id.bottomNavigationView).findViewById(itemId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text of the badge on a bottom bar item, null when it has none. */
    private static String badge(HomeActivity home, int itemId) {
        ShadowLooper.idleMainLooper();
        TextView badge = home.findViewById(R.id.bottomNavigationView).findViewById(itemId).findViewById(R.id.badge_text_view);
        return badge == null ? null : badge.getText().toString();
    }

    private static int selectedTab(HomeActivity home) {
        return ((BottomNavigationView) home.findViewById(R.id.bottomNavigationView)).getSelectedItemId();
    }

    /** Pulls the list down as a finger would: the layout's refresh listener runs. */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void homeTabShowsWorkspacesQuickActionsAndOngoingTasks() throws Exception {
        HomeActivity home = logIn("jane@example.com", "jane-pass");
        RecyclerView workspaces = home.findViewById(R.id.workspacesListRecyclerView);
        RecyclerView tasks = home.findViewById(R.id.onGoingTasksListRv);
        // the first show lists Jane's tasks in progress in the session's current workspace
        waitFor(() -> row(tasks, R.id.titleTv, "Prepare the quarterly report"));
        waitFor(() -> row(workspaces, R.id.tv, "General")).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(WorkspaceActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("workspaceItem").contains("\"General\""));
        Robolectric.buildActivity(WorkspaceActivity.class, opened).setup().pause().stop().destroy();

        // back home, a pull refreshes the tasks in progress of the workspace last opened, owned by Jane
        pullToRefresh(home.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> row(tasks, R.id.titleTv, "Prepare the quarterly report"));
        assertEquals(1, tasks.getAdapter().getItemCount());

        // "show all" opens the list of the workspaces
        click(home, R.id.showAllWorkspacesWLink);
        Fragment all = shown(home);
        assertTrue(all instanceof WorkspacesFragment);
        waitFor(() -> row(all.getView().findViewById(R.id.workspacesListRecyclerView), R.id.titleTv, "Website"));
        home.onBackPressed();
        assertTrue(shown(home) instanceof HomeFragment);

        // Message opens the chat tab
        row(home.findViewById(R.id.quickActionsListRv), R.id.tv, "Message").performClick();
        assertTrue(shown(home) instanceof ChatFragment);
        assertEquals(R.id.chatMenuItem, selectedTab(home));

    }

    @Test
    public void bottomBarOpensEachTabAndBackReturnsHome() {
        HomeActivity home = logIn("jane@example.com", "jane-pass");
        Fragment first = shown(home);
        // home's bar has no action on its right, so it shows none
        assertFalse(first.getView().findViewById(R.id.rightLayout).isShown());
        // the home tab is the current one: tapping it again does not reload it
        tab(home, R.id.homeMenuItem);
        assertTrue(first == shown(home));
        tab(home, R.id.fileMenuItem);
        assertTrue(shown(home) instanceof FilesFragment);
        tab(home, R.id.searchMenuItem);
        assertTrue(shown(home) instanceof SearchFragment);
        tab(home, R.id.chatMenuItem);
        assertTrue(shown(home) instanceof ChatFragment);
        tab(home, R.id.notificationMenuItem);
        assertTrue(shown(home) instanceof NotificationsFragment);
        home.onBackPressed();
        assertTrue(shown(home) instanceof HomeFragment);
        assertEquals(R.id.homeMenuItem, selectedTab(home));
    }

    @Test
    public void badgesCountNewActivityAndUnreadChatsAndClearWhenRead() throws Exception {
        HomeActivity home = logIn("jane@example.com", "jane-pass");
        // Jane has one unread message from Tom and his unread comment on her task
        waitFor(() -> "2".equals(badge(home, R.id.chatMenuItem)));
        assertNull(badge(home, R.id.notificationMenuItem));
        waitFor(() -> server.socketCount(7) > 0);

        tomCreatesATask("Order new chairs");
        waitFor(() -> "1".equals(badge(home, R.id.notificationMenuItem)));
        tomCreatesATask("Clean the kitchen");
        waitFor(() -> "2".equals(badge(home, R.id.notificationMenuItem)));

        // opening the notifications clears the badge; reading them marks them read on the server
        tab(home, R.id.notificationMenuItem);
        assertNull(badge(home, R.id.notificationMenuItem));
        RecyclerView list = home.findViewById(R.id.notificationsListRecyclerView);
        waitFor(() -> row(list, R.id.descriptionTextView, "Clean the kitchen"));
        list.scrollBy(0, 10);
        waitFor(() -> unreadOnServer(7) == 0);

        // counting starts again from zero
        tab(home, R.id.homeMenuItem);
        tomCreatesATask("Water the plants");
        waitFor(() -> "1".equals(badge(home, R.id.notificationMenuItem)));
    }

    private static int unreadOnServer(int userId) {
        int n = 0;
        synchronized (server.store()) {
            for (JSONObject a : server.store().activity) {
                if (a.optInt("_to") == userId && !a.optBoolean("read")) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void notificationsListTheActivityAsSentences() throws Exception {
        HomeActivity home = logIn("jane@example.com", "jane-pass");
        waitFor(() -> server.socketCount(7) > 0);
        tomCreatesATask("Order new chairs");
        // only a workspace's admin adds members: Tom administers Website
        server.store().projects.get(2).getJSONObject("_auth").getJSONObject("8").put("level", 1);
        callAs("tom@example.com", "tom-pass", "main.project.setUserAuth", new JSONObject().put("project_id", 2).put("target_user_id", 9),
                new JSONObject().put("documents", 1).put("tasks", 1));
        tab(home, R.id.notificationMenuItem);
        RecyclerView list = home.findViewById(R.id.notificationsListRecyclerView);
        View created = waitFor(() -> row(list, R.id.descriptionTextView, "Order new chairs"));
        assertEquals("Tom Martin created the task Order new chairs",
                ((TextView) created.findViewById(R.id.descriptionTextView)).getText().toString());
        // the seeded events: a comment and a document
        assertTrue(row(list, R.id.descriptionTextView, "Tom Martin commented on the task Prepare the quarterly report") != null);
        assertTrue(row(list, R.id.descriptionTextView, "Lea Petit added the file Home page.png") != null);
        assertTrue(row(list, R.id.descriptionTextView, "Tom Martin added Lea Petit to the workspace Website") != null);
    }

    /** What a process ending loses: the session, the socket and the screens (their subscriptions and starts). */
    private static void endProcess() throws Exception {
        // the loads under way end first: home's runs in three steps (session, dashboard, tasks)
        for (int step = 0; step < 3; step++) {
            waitForAnswers();
        }
        WimiSocketHandler.destroy();
        SessionData.resetInstance();
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            ShadowLooper.idleMainLooper();
        }
    }

    /** Starts the app as a link would (the launcher with a VIEW intent) and returns the home screen it opens. */
    private HomeActivity openLink(String fragment) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost.platform.example/#" + fragment));
        // the manifest lets the link start the launcher
        assertEquals(MainActivity.class.getName(), link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent home = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(link.getData(), home.getData());
        return Robolectric.buildActivity(HomeActivity.class, home).setup().visible().get();
    }

    @Test
    public void launchLinksOpenAWorkspaceOrATask() throws Exception {
        logIn("jane@example.com", "jane-pass");
        // the app is started again by each link, as after the process ended: the session is gone
        endProcess();
        HomeActivity workspace = openLink("/General");
        Intent opened = shadowOf(workspace).getNextStartedActivity();
        assertEquals(WorkspaceActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("workspaceItem").contains("\"General\""));

        endProcess();
        HomeActivity task = openLink("/General/tasks/detail/1");
        ShadowLooper.idleMainLooper();
        assertTrue(task.getSupportFragmentManager().findFragmentByTag("TaskDetailFragment") != null);

        endProcess();
        Fragment list = shown(openLink("/dashboard"));
        assertTrue(list instanceof WorkspacesFragment);
        waitFor(() -> row(list.getView().findViewById(R.id.workspacesListRecyclerView), R.id.titleTv, "General"));
    }
}
