package com.teltanor.wimi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.AppTestCase;
import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.home.HomeActivity;

import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.account.DoubleAuthSessionInitialisedWSResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start screen and the log-in form. */
public class StartAndLoginTest extends AppTestCase {

    @Test
    public void startsOnTheWelcomeScreen() {
        // With no saved account the launcher stays on the welcome screen and starts nothing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.wButtonGo).isShown());
        assertTrue(main.findViewById(R.id.imageViewLogo).isShown());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logInReachesHomeWithTheAccountsWorkspaces() {
        HomeActivity home = logIn("jane@example.com", "jane-pass");
        RecyclerView workspaces = home.findViewById(R.id.workspacesListRecyclerView);
        // The workspaces arrive after home opens, so the adapter is awaited before its count is
        // checked.
        waitFor(() -> workspaces.getAdapter() != null && workspaces.getAdapter().getItemCount() > 0);
        // the strip shows the favourite workspace of the seeded user
        assertEquals(1, workspaces.getAdapter().getItemCount());
        // measure(0, 0) passes unspecified specs; the layout then gives the RecyclerView room to
        // create its rows, without which getChildAt(0) would be null.
        workspaces.measure(0, 0);
        workspaces.layout(0, 0, 1000, 1000);
        TextView name = workspaces.getChildAt(0).findViewById(R.id.tv);
        assertEquals("General", name.getText().toString());
    }

    @Test
    public void savedAccountGoesStraightToHomeWithTheChatToOpen() {
        // The log-in saves the account; a second launcher started with a chatDetail extra (chat
        // 100) must pass that id on to home.
        logIn("jane@example.com", "jane-pass");
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("chatDetail", 100);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // Read at once, with no waiting: the forward to home is expected to happen during setup.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(100, home.getIntExtra("chatDetail", 0));
        // The launcher finishes itself, so going back does not return to it.
        assertTrue(main.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        MainActivity main = submitLogin("localhost", "jane@example.com", "nope");
        // The error dialog fragment is added after the server's answer, and its Dialog is created
        // after that, hence two separate waits.
        DialogFragment error = waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).map(f -> (DialogFragment) f).findFirst().orElse(null));
        waitFor(() -> error.getDialog());
        assertTrue(texts(error.getDialog().getWindow().getDecorView()).contains("wrong login or password (error 101)"));
        assertNull(shadowOf(main).getNextStartedActivity());
        // No screen was started and the form is still shown, so the user can retry.
        assertTrue(main.findViewById(R.id.loginEt).isShown());
    }

    @Test
    public void emptyFieldIsRefused() {
        // Checked right after the click without waiting for answers: the empty password field
        // carries an error and nothing was started.
        MainActivity main = submitLogin("localhost", "jane@example.com", "");
        assertNotNull(((EditText) main.findViewById(R.id.passwordEt)).getError());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void socketConnectsWithTheTokenAndDeliversEvents() throws Exception {
        logIn("jane@example.com", "jane-pass");
        // Jane is user 7; once her socket is connected, the server pushes a status change for her
        // and the session's copy must follow.
        waitFor(() -> server.socketCount(7) > 0);
        server.emit(7, "main.user.setUserStatus", new JSONObject().put("user_id", 7).put("status", "busy"));
        waitFor(() -> "busy".equals(SessionData.getInstance().getUserByID(7).getStatus()));
    }

    @Test
    public void doubleAuthenticationRunsItsPath() throws Exception {
        // The flag is set on Lea (user 9) in the server's store before she submits, so her log-in
        // takes the double-authentication path. The three waits follow its steps: the flag in the
        // session, her socket, then the sticky event on the EventBus.
        server.store().user(9).put("_double_auth", true);
        submitLogin("localhost", "lea@example.com", "lea-pass");
        waitFor(() -> SessionData.getInstance().doubleAuthNeeded);
        waitFor(() -> server.socketCount(9) > 0);
        waitFor(() -> EventBus.getDefault().getStickyEvent(DoubleAuthSessionInitialisedWSResponse.class));
    }
}
