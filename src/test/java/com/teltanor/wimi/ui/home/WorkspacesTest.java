/*
 * Drives the workspaces list opened from the home screen's show-all link and the new-workspace
 * form, checking both the screen and the server's store. openList waits until the list has loaded,
 * rows() reduces each row to a section name or a workspace name, and row() picks the last row with
 * a given text, since one name can appear under more than one section. openForm opens the form
 * from the list's toolbar, and the tests then read the store under its lock to see what the form
 * created. Native graphics lets a PNG written by the test be decoded, so its pixels can be read
 * back.
 */
package com.teltanor.wimi.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.AppTestCase;
import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WDropdown;
import com.teltanor.wimi.ui.workspace.WorkspaceActivity;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import wimi.server.Store;

/** The workspaces list and a new workspace; images are decoded as on a device. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkspacesTest extends AppTestCase {

    private RecyclerView openList(HomeActivity home) {
        click(home, R.id.showAllWorkspacesWLink);
        RecyclerView rv = waitFor(() -> (RecyclerView) home.findViewById(R.id.workspacesListRecyclerView));
        // Loading is asynchronous, so the list is only used once it is shown and holds at least
        // one item.
        waitFor(() -> rv.isShown() && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    @Test
    public void theListShowsTabsSectionsAndOpensAWorkspaceOrItsDetail() throws Exception {
        // the archive holds 3 GB of scans, more than an int counts
        synchronized (server.store()) {
            // 3_000_000_000 is above the largest int, 2,147,483,647, and as an int it would wrap
            // to -1,294,967,296, so the size is put as a long.
            server.store().files.put(90, new JSONObject().put("file_id", 90).put("project_id", 3).put("dir_id", 0)
                    .put("name", "Scans.zip").put("date", "2020-06-01 09:00:00").put("user_id", 7).put("size", 3_000_000_000L));
        }
        HomeActivity home = logIn("jane@example.com", "jane-pass");
        RecyclerView rv = openList(home);
        // (the other tests of the class may add workspaces further down)
        assertEquals(List.of("Favorites", "General", "Internal", "General", "Clients"), rows(rv).subList(0, 5));
        assertTrue(rows(rv).contains("Website"));

        // the typed text is matched whatever its case
        ((SearchView) home.findViewById(R.id.searchView)).setQuery("WEB", false);
        // With submit false the list filters as the text changes; "WEB" keeps Website and the
        // section header above it.
        assertEquals(List.of("Clients", "Website"), rows(rv));
        ((SearchView) home.findViewById(R.id.searchView)).setQuery("", false);

        TabLayout tabs = home.findViewById(R.id.tabLayout);
        tabs.getTabAt(2).select();
        // Tab 2 shows the section Internal and the archived workspace under it.
        assertEquals(List.of("Internal", "Old projects 2020"), rows(rv));
        // Here the click opens the detail sheet; on tab 0 a click on Website starts the workspace
        // screen instead.
        row(rv, "Old projects 2020").performClick();
        Fragment detail = waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("WorkspaceDetailBottomSheetFragment"));
        // The size is read from the detail sheet once it is attached.
        assertEquals("2929 Mo", ((TextView) detail.getView().findViewById(R.id.sizeTv)).getText().toString());

        tabs.getTabAt(0).select();
        row(rv, "Website").performClick();
        Intent started = waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(WorkspaceActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("workspaceItem").contains("\"name\":\"Website\""));

        // turned while the detail is shown: the screen comes back and the detail closes
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("WorkspaceDetailBottomSheetFragment"));
        // turn() rebuilds the screen, and the sheet, still attached just before, must be gone
        // afterwards.
        HomeActivity turned = turn(home);
        waitFor(() -> turned.getSupportFragmentManager().findFragmentByTag("WorkspaceDetailBottomSheetFragment") == null);
    }

    @Test
    public void onlyAnAdminHasTheAllAndArchivedTabs() {
        HomeActivity home = logIn("tom@example.com", "tom-pass");
        openList(home);
        // A user without admin rights sees one tab only.
        assertEquals(1, ((TabLayout) home.findViewById(R.id.tabLayout)).getTabCount());
    }

    /** Opens the new-workspace form from the list's toolbar. */
    private DialogFragment openForm(HomeActivity home) {
        click(home, R.id.rightIconIv);
        DialogFragment form = waitFor(() -> (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("WorkspaceNewFragment"));
        // The dialog and its views are created after the fragment is added, so both are awaited
        // before the form is used.
        waitFor(() -> form.getDialog() != null && form.getDialog().findViewById(R.id.nameEt) != null);
        return form;
    }

    @Test
    public void aWorkspaceCreatedWithAnImageShowsInTheListWithIt() throws Exception {
        HomeActivity home = logIn("jane@example.com", "jane-pass");
        RecyclerView rv = openList(home);
        DialogFragment form = openForm(home);
        View sheet = form.getDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.nameEt)).setText("Mars");
        WDropdown category = sheet.findViewById(R.id.categoryWDd);
        // Picking the dropdown's last entry makes the new-category field appear, which the next
        // line waits for.
        category.getSpinnerItem().setSelection(category.getSpinnerItem().getCount() - 1);
        ShadowLooper.idleMainLooper();
        ((EditText) waitFor(() -> sheet.findViewById(R.id.newCategoryEt).isShown() ? sheet.findViewById(R.id.newCategoryEt) : null)).setText("Space");

        // the image: the gallery's answer is a red picture
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The click starts an activity for a result; the test answers that request itself.
        sheet.findViewById(R.id.workspaceIv).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = waitFor(() -> shadowOf(home).getNextStartedActivityForResult()).intent;
        // An 8 by 8 red bitmap, saved as PNG and returned as a file Uri, is what the form uploads.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File picture = new File(home.getCacheDir(), "mars.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();

        sheet.findViewById(R.id.rightBtnTv).performClick();
        waitFor(() -> rows(rv).contains("Mars"));
        List<String> rows = rows(rv);
        // The new category header and its workspace come last in the list.
        assertEquals(List.of("Space", "Mars"), rows.subList(rows.size() - 2, rows.size()));

        JSONObject mars = null;
        Store s = server.store();
        synchronized (s) {
            // The created project is found by name in the store; if several match, the last one
            // seen wins.
            for (JSONObject p : s.projects.values()) if (p.getString("name").equals("Mars")) mars = p;
        }
        assertNotNull(mars);
        int image = mars.getInt("custom_image_id");
        ImageView icon = row(rv, "Mars").findViewById(R.id.iconIv);
        // Picasso hands its results over in batches, after a short delay: let the time pass
        waitFor(() -> {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            return icon.getDrawable() instanceof BitmapDrawable;
        });
        // A red pixel shows the icon was decoded from the uploaded picture.
        assertEquals(Color.RED, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(1, 1));
        assertTrue(image > 0);
    }

    @Test
    public void aCloneInAnExistingCategoryTakesTheTasksButNotTheFilesWhenUnticked() throws Exception {
        HomeActivity home = logIn("jane@example.com", "jane-pass");
        RecyclerView rv = openList(home);
        View sheet = openForm(home).getDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.nameEt)).setText("Moon");
        WDropdown category = sheet.findViewById(R.id.categoryWDd);
        // The category is chosen by its text, so the test does not depend on its position in the
        // dropdown.
        for (int i = 0; i < category.getSpinnerItem().getCount(); i++)
            if (category.getSpinnerItem().getItemAtPosition(i).toString().equals("Clients")) category.getSpinnerItem().setSelection(i);
        ShadowLooper.idleMainLooper();

        // The advanced options show the picker of the workspace to clone from.
        sheet.findViewById(R.id.advancedOptionsTv).performClick();
        sheet.findViewById(R.id.projectPicker).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment picker = waitFor(() -> (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("WWorkspacePicker"));
        RecyclerView workspaces = waitFor(() -> (RecyclerView) picker.getDialog().findViewById(R.id.workspacesListRecyclerView));
        row(workspaces, "General").performClick();
        ShadowLooper.idleMainLooper();
        // The click unticks files, so the clone must end up with no file of its own.
        sheet.findViewById(R.id.filesWWCB).performClick();
        sheet.findViewById(R.id.rightBtnTv).performClick();
        waitFor(() -> rows(rv).contains("Moon"));
        // Rows 4 to 6 show Moon listed under Clients, before Website.
        assertEquals(List.of("Clients", "Moon", "Website"), rows(rv).subList(4, 7));

        Store s = server.store();
        synchronized (s) {
            int moon = 0;
            for (JSONObject p : s.projects.values()) if (p.getString("name").equals("Moon")) moon = p.getInt("project_id");
            List<String> general = new ArrayList<>(), cloned = new ArrayList<>();
            for (JSONObject t : s.tasks.values()) {
                if (t.getInt("project_id") == 1) general.add(t.getString("label"));
                if (t.getInt("project_id") == moon) cloned.add(t.getString("label"));
            }
            // Equal lists mean the same labels in the same order, so every task of General was
            // cloned and nothing else.
            assertEquals(general, cloned);
            for (JSONObject f : s.files.values()) assertTrue(f.getInt("project_id") != moon);
        }
    }

    /** The texts of the list's rows: a section's name or a workspace's name. */
    static List<String> rows(RecyclerView rv) {
        // Idling first lets pending adapter updates apply before the layout reads the rows.
        ShadowLooper.idleMainLooper();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 8000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView header = rv.getChildAt(i).findViewById(R.id.categoryTv);
            out.add((header != null ? header : (TextView) rv.getChildAt(i).findViewById(R.id.titleTv)).getText().toString());
        }
        return out;
    }

    static View row(RecyclerView rv, String text) {
        List<String> rows = rows(rv);
        // lastIndexOf makes a repeated name resolve to its last row.
        assertTrue(text + " not in " + rows, rows.lastIndexOf(text) >= 0);
        return rv.getChildAt(rows.lastIndexOf(text));
    }
}
