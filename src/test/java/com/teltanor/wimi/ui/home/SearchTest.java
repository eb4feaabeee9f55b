/*
 * Drives the search tab of the home screen against records in the server's store and checks both
 * the hits and what each hit opens. seedOrion writes the matching records, search() submits a
 * query and waits for the result list, and rows() lays that list out and turns each row into one
 * string so a test can compare the whole list at once. row() then maps a string back to its child
 * view by position, which only works because both walk the children in the same order. collect()
 * flattens a view tree into its texts for checks on toolbars and picker rows.
 */
package com.teltanor.wimi.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.AppTestCase;
import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WDropdown;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import wimi.server.Store;

/** The search tab, its module tabs and advanced filters, and what a hit opens. */
public class SearchTest extends AppTestCase {

    /** One file, task, event and message (holding a link) of workspace General whose text holds "Orion". */
    private static void seedOrion() throws Exception {
        // The store is shared with the server, so every read or write of it here holds its lock,
        // as the other tests do.
        Store s = server.store();
        synchronized (s) {
            // Seeding must run at most once in a process: the maps would just be overwritten, but
            // the message is appended to an array, so a second call would add a second hit and
            // turn "Messages - 1" into "Messages - 2".
            if (s.tasks.containsKey(90)) return;
            s.files.put(90, new JSONObject("{'file_id':90,'project_id':1,'dir_id':0,'name':'Orion plan.txt','date':'2024-01-02 08:00:00','user_id':7,'size':0}"));
            s.tasks.put(90, new JSONObject("{'task_id':90,'task_list_id':1,'project_id':1,'label':'Orion checklist','description':'','status':1,"
                    + "'position':5,'creation_date':'2024-01-02 08:00:00','creation_user':7,'owners':[7],'tags':[1],'reminders':[],"
                    + "'_subtasks':[],'_comments':[],'_attachments':[]}"));
            s.events.put(90, new JSONObject("{'calendar_event_id':90,'project_id':1,'title':'Orion launch','description':'','location':'',"
                    + "'start_date':'2024-01-05 09:00:00','end_date':'2024-01-05 10:00:00','all_day':false,'is_public':true,'timezone':'UTC',"
                    + "'users':[7],'user_id':7,'color_id':1,'_comments':[],'_attachments':[]}"));
            // The message carries its link twice, in its content and in links; the link is what
            // makes the files header count 2 for one file.
            s.chats.get(101).getJSONArray("_messages").put(new JSONObject("{'message_id':590,'user_id':8,'date':'2024-01-03 08:00:00',"
                    + "'content':'Orion notes: https://example.com/orion','reactions':[],'links':['https://example.com/orion'],'edited':false}"));
        }
    }

    /**
     * Taps the search tab, submits the query and returns the result list once it is shown.
     */
    private RecyclerView search(HomeActivity home, String query) {
        click(home, R.id.searchMenuItem);
        SearchView search = waitFor(() -> (SearchView) home.findViewById(R.id.searchView));
        // Passing true submits the query, as the keyboard's search key would, instead of only
        // changing the text.
        search.setQuery(query, true);
        RecyclerView rv = home.findViewById(R.id.searchRv);
        waitFor(() -> rv.isShown());
        return rv;
    }

    @Test
    public void searchFindsEachKindAndOpensAFileATaskAndAnEvent() throws Exception {
        seedOrion();
        HomeActivity home = logIn("jane@example.com", "jane-pass");
        RecyclerView rv = search(home, "Orion");
        // files and links share a header
        assertEquals(List.of("Files - 2", "Orion plan.txt", "https://example.com/orion", "Events - 1", "Orion launch",
                "Messages - 1", "Orion notes: https://example.com/orion", "Tasks - 1", "Orion checklist"), rows(rv));

        // Each hit opens a dialog found by its tag; dismissing it and idling the looper lets the
        // fragment transaction finish before the next row is clicked.
        row(rv, "Orion plan.txt").performClick();
        DialogFragment file = waitFor(() -> (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("DocumentPreviewFragment"));
        assertTrue(collect(waitFor(() -> file.getDialog().findViewById(R.id.wToolbar))).contains("Orion plan.txt"));
        file.dismiss();
        ShadowLooper.idleMainLooper();

        row(rv, "Orion checklist").performClick();
        DialogFragment task = waitFor(() -> (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("TaskDetailFragment"));
        // The field exists before the task is loaded into it, so the wait only ends once it holds
        // text.
        EditText name = waitFor(() -> {
            EditText e = task.getDialog().findViewById(R.id.nameEt);
            return e != null && e.getText().length() > 0 ? e : null;
        });
        assertEquals("Orion checklist", name.getText().toString());
        task.dismiss();
        ShadowLooper.idleMainLooper();

        row(rv, "Orion launch").performClick();
        DialogFragment event = waitFor(() -> (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CalendarDetailFragment"));
        TextView title = waitFor(() -> (TextView) event.getDialog().findViewById(R.id.titleTv));
        assertEquals("Orion launch", title.getText().toString());
    }

    @Test
    public void aTabNarrowsTheSearchToItsModule() throws Exception {
        seedOrion();
        HomeActivity home = logIn("jane@example.com", "jane-pass");
        // The query is in lower case but the hits are the same as for "Orion", so matching ignores
        // case.
        RecyclerView rv = search(home, "orion");
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        // Tab 2 narrows to tasks and tab 1 to files, as the expected lists show.
        tabs.getTabAt(2).select();
        waitFor(() -> rows(rv).get(0).startsWith("Tasks"));
        assertEquals(List.of("Tasks - 1", "Orion checklist"), rows(rv));
        tabs.getTabAt(1).select();
        waitFor(() -> rows(rv).get(0).startsWith("Files"));
        assertEquals(List.of("Files - 2", "Orion plan.txt", "https://example.com/orion"), rows(rv));
    }

    @Test
    public void theWorkspaceFilterCountsOnlyWhileThePanelIsOpen() {
        HomeActivity home = logIn("jane@example.com", "jane-pass");
        // "the" matches a task of the workspace General, which the filter below must remove.
        RecyclerView rv = search(home, "the");
        assertTrue(rows(rv).contains("Prepare the quarterly report"));

        click(home, R.id.advancedFilterIv);
        click(home, R.id.workspaceEt);
        DialogFragment picker = waitFor(() -> (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("WWorkspacePicker"));
        RecyclerView workspaces = waitFor(() -> (RecyclerView) picker.getDialog().findViewById(R.id.workspacesListRecyclerView));
        // Measuring with zero specs and then laying out gives the picker's list its rows, so its
        // children exist.
        workspaces.measure(0, 0);
        workspaces.layout(0, 0, 1000, 3000);
        View website = null;
        for (int i = 0; i < workspaces.getChildCount(); i++)
            if (collect(workspaces.getChildAt(i)).startsWith("Website|")) website = workspaces.getChildAt(i);
        website.performClick();
        ShadowLooper.idleMainLooper();
        click(home, R.id.applyWbtn);
        // With the panel open and Website picked, only that workspace's matching task remains.
        waitFor(() -> !rows(rv).contains("Prepare the quarterly report"));
        assertEquals(List.of("Tasks - 1", "Check the contact form"), rows(rv));

        // a hidden panel sends no filter
        click(home, R.id.advancedFilterIv);
        ((SearchView) home.findViewById(R.id.searchView)).setQuery("the", true);
        waitFor(() -> rows(rv).contains("Prepare the quarterly report"));
    }

    @Test
    public void aTaskOfAnotherWorkspaceOpensWithThatWorkspacesRights() {
        // Tom may validate tasks in General (his first workspace) but not in Website
        HomeActivity home = logIn("tom@example.com", "tom-pass");
        RecyclerView rv = search(home, "contact form");
        row(rv, "Check the contact form").performClick();
        DialogFragment task = waitFor(() -> (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("TaskDetailFragment"));
        WDropdown status = waitFor(() -> (WDropdown) task.getDialog().findViewById(R.id.statusWDd));
        // not started, in progress, ended; no declined or accepted
        assertEquals(3, status.getSpinnerItem().getAdapter().getCount());
    }

    /** The texts of the list's rows, one string a row (a header as "name - count"). */
    static List<String> rows(RecyclerView rv) {
        // An exact 1000 by 8000 size lets every result become a child view; a shorter list would
        // create rows only for what fits and drop the rest from the strings.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 8000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // A header row has categoryTv, a message hit has text_content and any other hit has
            // titleTv; a row with none of them would throw here.
            TextView header = row.findViewById(R.id.categoryTv), title = row.findViewById(R.id.titleTv), message = row.findViewById(R.id.text_content);
            // The header text and the count text are joined with nothing between, so together they
            // read like "Files - 2".
            out.add(header != null ? header.getText() + "" + ((TextView) row.findViewById(R.id.countTv)).getText()
                    : message != null ? message.getText().toString() : title.getText().toString());
        }
        return out;
    }

    static View row(RecyclerView rv, String text) {
        List<String> rows = rows(rv);
        assertTrue(text + " not in " + rows, rows.contains(text));
        // indexOf takes the first row with that text, and the child at that index is the same row
        // because rows() read the children in order.
        return rv.getChildAt(rows.indexOf(text));
    }

    static String collect(View v) {
        // A TextView ends the walk with its text and a separator; a view that is neither a
        // TextView nor a group adds nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(collect(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
