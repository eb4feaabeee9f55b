package com.teltanor.wimi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.AppTestCase;
import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs S1 and S2: the start screen and the log-in form. */
public class StartAndLoginTest extends AppTestCase {

    @Test
    public void startsOnTheWelcomeScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.wButtonGo).isShown());
        assertTrue(main.findViewById(R.id.imageViewLogo).isShown());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logInReachesHomeWithTheAccountsWorkspaces() {
        HomeActivity home = logIn("jane@example.com", "jane-pass");
        RecyclerView workspaces = home.findViewById(R.id.workspacesListRecyclerView);
        waitFor(() -> workspaces.getAdapter() != null && workspaces.getAdapter().getItemCount() > 0);
        // the strip shows the favourite workspace of the seeded user
        assertEquals(1, workspaces.getAdapter().getItemCount());
        workspaces.measure(0, 0);
        workspaces.layout(0, 0, 1000, 1000);
        TextView name = workspaces.getChildAt(0).findViewById(R.id.tv);
        assertEquals("General", name.getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        MainActivity main = submitLogin("localhost", "jane@example.com", "nope");
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() > 1);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.findViewById(R.id.loginEt).isShown());
    }

    @Test
    public void emptyFieldIsRefused() {
        MainActivity main = submitLogin("localhost", "jane@example.com", "");
        assertNotNull(((EditText) main.findViewById(R.id.passwordEt)).getError());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
