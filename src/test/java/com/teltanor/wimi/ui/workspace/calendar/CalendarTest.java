/*
 * Runs the app under Robolectric against a test server and checks the workspace calendar end to
 * end. It covers the month grid, deleting, creating and editing events, posting comments,
 * attaching a file, the home quick action and the form's refusals. Most tests log in, and
 * `openCalendar` opens the "General" workspace's calendar; the quick-action test starts from the
 * home screen instead. The tests then find sheets by fragment tag through `sheet` and judge the
 * outcome mostly from `server.store()` rather than only from the screen. The private helpers walk
 * view trees by exact text and force measure and layout passes so lists bind their rows. `click`
 * drains the main looper after each tap, so posted work has run before the next step looks at the
 * views.
 */
package com.teltanor.wimi.ui.workspace.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.kizitonwose.calendarview.CalendarView;
import com.teltanor.wimi.AppTestCase;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.ui.home.HomeActivity;
import com.teltanor.wimi.ui.workspace.WorkspaceActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.ZoneOffset;

import java.util.ArrayList;
import java.util.List;

import wimi.server.Store;

/** A workspace's calendar and its events, and the home quick action Event. */
public class CalendarTest extends AppTestCase {

    @Test
    public void monthGridShowsDotsAndTheSelectedDaysEvents() {
        WorkspaceActivity workspace = openCalendar(logIn("jane@example.com", "jane-pass"));
        LocalDate today = LocalDate.now();
        // The month title is split on a space and its second word is read as the year, so the
        // check only holds for a title shaped like "<month> <year>".
        assertEquals(today.getYear(), Integer.parseInt(((TextView) workspace.findViewById(R.id.monthTv)).getText().toString().split(" ")[1]));
        RecyclerView events = workspace.findViewById(R.id.eventRv);
        // The event list opens on today, and the seeded "Team meeting" is expected among today's
        // events.
        assertNotNull(find(events, "Team meeting"));
        // the all-day "Design review" is in two days: its day cell shows a dot and lists it
        LocalDate review = today.plusDays(2);
        CalendarView calendar = workspace.findViewById(R.id.calendarView);
        // When today is one of the last two days of its month, the review falls in the next month.
        // The grid is then scrolled there, and the test waits until the list no longer shows
        // today's meeting, so later checks see the new month's page.
        if (!YearMonth.from(review).equals(YearMonth.from(today))) {
            calendar.scrollToMonth(YearMonth.from(review));
            layout(calendar);
            ShadowLooper.idleMainLooper();
            waitFor(() -> events.getAdapter().getItemCount() == 0 || find(events, "Team meeting") == null);
        }
        // Day cells only exist once the grid is laid out, and `dayCell` returns null until then;
        // the `waitFor` below retries it.
        layout(calendar);
        View cell = waitFor(() -> dayCell(calendar, review));
        // The dot is not inside the day text: it is looked up from the text's parent, the whole
        // day cell.
        assertEquals(View.VISIBLE, ((View) cell.getParent()).findViewById(R.id.dotView).getVisibility());
        click(cell);
        layout(events);
        assertNotNull(find(events, "Design review"));
        // After the tap the list holds only the tapped day's events, so today's meeting must be
        // gone.
        assertEquals(null, find(events, "Team meeting"));

        // another day of that month takes the selection: one day stays highlighted, the review's gets its dot back
        click(dayCell(calendar, review.getDayOfMonth() > 15 ? review.minusDays(7) : review.plusDays(7)));
        layout(calendar);
        List<TextView> days = new ArrayList<>();
        collectIds(calendar, R.id.calendarDayText, days);
        // Exactly one day text carries a background, the selection highlight, so the earlier
        // selection must have been cleared.
        assertEquals(1, days.stream().filter(day -> day.getBackground() != null).count());
        // The review day regains its dot once it is no longer the selected day.
        assertEquals(View.VISIBLE, ((View) dayCell(calendar, review).getParent()).findViewById(R.id.dotView).getVisibility());
    }

    @Test
    public void detailDeletesTheEvent() throws Exception {
        // A UTC date, matching the seeded event's "UTC" timezone field, so the event lands on
        // today's list.
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        JSONObject seeded = Store.obj("calendar_event_id", 900, "project_id", 1, "title", "Old kickoff", "description", "",
                "location", "", "start_date", today + " 13:00:00", "end_date", today + " 14:00:00", "all_day", false,
                "is_public", true, "timezone", "UTC", "users", new JSONArray("[7]"), "user_id", 7, "color_id", 2);
        // Seeded before logging in, so the calendar's first load already includes event 900.
        server.store().events.put(900, seeded);
        WorkspaceActivity workspace = openCalendar(logIn("jane@example.com", "jane-pass"));
        RecyclerView events = workspace.findViewById(R.id.eventRv);
        DialogFragment detail = openDetail(workspace, "Old kickoff");
        assertNotNull(find(detail.getView(), "Old kickoff"));
        click(detail.getView().findViewById(R.id.deleteWBtn));
        // Confirms the deletion in the app's dialog by its OK button.
        clickInDialog(workspace, getString(R.string.ok));
        waitFor(() -> !server.store().events.containsKey(900));
        // The list refreshes asynchronously, so it is laid out again on every retry. Requiring
        // "Team meeting" to be present shows the list was reloaded rather than simply left empty.
        waitFor(() -> { layout(events); return find(events, "Team meeting") != null && find(events, "Old kickoff") == null; });
    }

    @Test
    public void newEventFromTheCalendarIsCreated() {
        WorkspaceActivity workspace = openCalendar(logIn("jane@example.com", "jane-pass"));
        // The header's right icon opens the new-event form.
        click(workspace, R.id.rightIconIv);
        DialogFragment form = sheet(workspace, "CalendarNewEventFragment");
        View v = form.getView();
        ((EditText) v.findViewById(R.id.titleEt)).setText("Budget call");
        ((EditText) v.findViewById(R.id.descriptionEt)).setText("Numbers for next year");
        ((EditText) v.findViewById(R.id.locationEt)).setText("Room 5");
        click(v.findViewById(R.id.rightBtnTv));
        JSONObject created = waitFor(() -> eventTitled("Budget call"));
        // The expected values are the form's defaults when only the text fields are filled. They
        // are project 1 (the workspace opened here), all-day, starting today, and the user list
        // [7].
        assertEquals(1, created.optInt("project_id"));
        assertTrue(created.optBoolean("all_day"));
        // An all-day event's `start_date` is a bare date, unlike the "date time" strings of the
        // event seeded in `detailDeletesTheEvent`.
        assertEquals(LocalDate.now().toString(), created.optString("start_date"));
        assertEquals("Room 5", created.optString("location"));
        assertEquals("[7]", created.optJSONArray("users").toString());
        RecyclerView events = workspace.findViewById(R.id.eventRv);
        waitFor(() -> { layout(events); return find(events, "Budget call"); });
        // A successful save closes the form.
        waitFor(() -> workspace.getSupportFragmentManager().findFragmentByTag("CalendarNewEventFragment") == null);
    }

    @Test
    public void editingKeepsTheEventsTimes() throws Exception {
        WorkspaceActivity workspace = openCalendar(logIn("jane@example.com", "jane-pass"));
        // A copy made through `toString`, so `before` cannot change if the store updates the same
        // object in place.
        JSONObject before = new JSONObject(eventTitled("Team meeting").toString());
        DialogFragment detail = openDetail(workspace, "Team meeting");
        click(detail.getView().findViewById(R.id.editWBtn));
        DialogFragment edit = sheet(workspace, "CalendarEventEditFragment");
        ((EditText) edit.getView().findViewById(R.id.locationEt)).setText("Room 7");
        click(edit.getView().findViewById(R.id.rightBtnTv));
        waitFor(() -> "Room 7".equals(eventTitled("Team meeting").optString("location")));
        JSONObject after = eventTitled("Team meeting");
        // Changing only the location must leave the start, the end and the all-day flag unchanged.
        assertEquals(before.getString("start_date"), after.getString("start_date"));
        assertEquals(before.getString("end_date"), after.getString("end_date"));
        assertFalse(after.getBoolean("all_day"));
        // the detail shows the saved event
        waitFor(() -> find(detail.getView(), "Room 7"));
    }

    @Test
    public void firstCommentIsPostedFromTheDetail() {
        // Logs in as a second user, so the comment's author id (8) differs from the other tests'
        // user.
        WorkspaceActivity workspace = openCalendar(logIn("tom@example.com", "tom-pass"));
        DialogFragment detail = openDetail(workspace, "Team meeting");
        click(detail.getView().findViewById(R.id.commentsOpenWBtn));
        DialogFragment comments = sheet(workspace, "CalendarCommentFragment");
        ((EditText) comments.getView().findViewById(R.id.contentEt)).setText("I will be late");
        click(comments.getView().findViewById(R.id.sendBtn));
        // `_comments` may be absent until the first comment is stored, so it is checked for null
        // before its length.
        waitFor(() -> eventTitled("Team meeting").optJSONArray("_comments") != null
                && eventTitled("Team meeting").optJSONArray("_comments").length() > 0);
        JSONObject comment = eventTitled("Team meeting").optJSONArray("_comments").optJSONObject(0);
        assertEquals("I will be late", comment.optString("text"));
        assertEquals(8, comment.optInt("user_id"));
        comments.dismiss();
        // Lets the detail sheet react to the comment sheet closing before its counter and list are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("1", ((TextView) detail.getView().findViewById(R.id.commentsSubTitleTv)).getText().toString());
        RecyclerView list = detail.getView().findViewById(R.id.commentsLv);
        layout(list);
        assertNotNull(find(list, "I will be late"));
    }

    @Test
    public void fileAddedThroughTheEditSheetIsUploadedAndOpens() throws Exception {
        WorkspaceActivity workspace = openCalendar(logIn("jane@example.com", "jane-pass"));
        DialogFragment detail = openDetail(workspace, "Team meeting");
        click(detail.getView().findViewById(R.id.editWBtn));
        View edit = sheet(workspace, "CalendarEventEditFragment").getView();
        click(edit.findViewById(R.id.addFileWBtn));
        View menu = sheet(workspace, "TaskAddAttachmentsMenuFragment").getView();
        // The write permission is granted before the tap, so the app's permission check passes.
        shadowOf(workspace.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(menu.findViewById(R.id.addFileWBtn));
        // The picker launch is captured from the shadow activity, and its intent is used to send
        // back the result.
        Intent chooser = shadowOf(workspace).getNextStartedActivityForResult().intent;
        java.io.File file = new java.io.File(workspace.getCacheDir(), "agenda.txt");
        java.nio.file.Files.write(file.toPath(), "1. Budget 2. Hiring".getBytes());
        // a picker answers with a content:// Uri that the app may read
        android.net.Uri picked = androidx.core.content.FileProvider.getUriForFile(workspace, "com.teltanor.wimi.provider", file);
        shadowOf(workspace).receiveResult(chooser, android.app.Activity.RESULT_OK,
                new Intent().setData(picked).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        RecyclerView attachments = edit.findViewById(R.id.attachmentsRv);
        View row = waitFor(() -> { layout(attachments); return attachments.getChildAt(0); });
        // The event stores attachment ids, and each id is a key into the server's attachments map.
        JSONArray added = eventTitled("Team meeting").getJSONArray("_attachments");
        assertEquals(1, added.length());
        JSONObject stored = server.store().attachments.get(added.getInt(0));
        assertEquals("agenda.txt", stored.getString("name"));
        assertEquals(file.length(), stored.getLong("size"));
        assertEquals("1", ((TextView) edit.findViewById(R.id.attachmentsSubTitleTv)).getText().toString());

        // opening it hands the token's download URL, which serves the file, to the device's download manager
        android.content.pm.PackageInfo downloads = new android.content.pm.PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new android.content.pm.ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        shadowOf(workspace.getPackageManager()).installPackage(downloads);
        // Cleared, so the wait below can only succeed on a download manager set by this tap.
        RDocuments.dm = null;
        click(row);
        android.app.DownloadManager.Request request = waitFor(() -> RDocuments.dm == null ? null : shadowOf(RDocuments.dm).getRequest(0));
        // Reading the requested URL must return exactly the bytes written to the file earlier.
        try (java.io.InputStream in = new java.net.URL(shadowOf(request).getUri().toString()).openStream()) {
            assertEquals("1. Budget 2. Hiring", new String(in.readAllBytes()));
        }
    }

    @Test
    public void quickActionEventCreatesAnEventInThePickedWorkspace() {
        HomeActivity home = logIn("jane@example.com", "jane-pass");
        RecyclerView actions = home.findViewById(R.id.quickActionsListRv);
        // Quick actions load asynchronously, so the list is laid out only once its adapter has
        // items.
        waitFor(() -> actions.getAdapter() != null && actions.getAdapter().getItemCount() > 0);
        layout(actions);
        click(row(actions, getString(R.string.quick_action_event)));
        DialogFragment picker = sheet(home, "WWorkspacePicker");
        RecyclerView workspaces = picker.getView().findViewById(R.id.workspacesListRecyclerView);
        waitFor(() -> { layout(workspaces); return row(workspaces, "Website"); });
        click(row(workspaces, "Website"));
        DialogFragment form = sheet(home, "CalendarNewEventFragment");
        ((EditText) form.getView().findViewById(R.id.titleEt)).setText("Launch party");
        click(form.getView().findViewById(R.id.rightBtnTv));
        JSONObject created = waitFor(() -> eventTitled("Launch party"));
        // Project 2 is the "Website" workspace picked in the sheet, not the workspace the calendar
        // tests open.
        assertEquals(2, created.optInt("project_id"));
        assertEquals(LocalDate.now().toString(), created.optString("start_date"));
    }

    @Test
    public void eventWithoutTitleOrEndingBeforeItStartsIsRefused() {
        WorkspaceActivity workspace = openCalendar(logIn("jane@example.com", "jane-pass"));
        // The event count before any attempt; it must be unchanged at the end.
        int before = server.store().events.size();
        click(workspace, R.id.rightIconIv);
        DialogFragment form = sheet(workspace, "CalendarNewEventFragment");
        View v = form.getView();
        // Saving with an empty title must raise the title error dialog, which is dismissed through
        // its OK button.
        click(v.findViewById(R.id.rightBtnTv));
        clickInDialog(workspace, getString(R.string.calendar_new_event_title_error));
        ((EditText) v.findViewById(R.id.titleEt)).setText("Backwards");
        click(v.findViewById(R.id.allDayEndDateDate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // DatePickerDialog takes zero-based months, hence `getMonthValue() - 1`. For example,
        // March (3) is passed as 2.
        picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        click(v.findViewById(R.id.rightBtnTv));
        // An end date before the start must raise the duration error instead of sending the event.
        clickInDialog(workspace, getString(R.string.task_duedate_duration_error_date));
        ShadowLooper.idleMainLooper();
        assertEquals(before, server.store().events.size());
        // A refused event leaves the form open.
        assertTrue(form.getDialog().isShowing());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The server's event of this title, or null. */
    private static JSONObject eventTitled(String title) {
        // Loops over a copy of the values, so the loop does not walk the live map. When titles
        // repeat, the first match found wins.
        for (JSONObject e : new ArrayList<>(server.store().events.values())) {
            if (title.equals(e.optString("title"))) {
                return e;
            }
        }
        return null;
    }

    /** The day cell (its number) showing this date in the calendar's month page. */
    private static View dayCell(CalendarView calendar, LocalDate date) {
        // The CalendarView's children are its bound month pages, and each is scanned in turn.
        for (int i = 0; i < calendar.getChildCount(); i++) {
            View page = calendar.getChildAt(i);
            List<TextView> days = new ArrayList<>();
            collectIds(page, R.id.calendarDayText, days);
            // a page's own days are the run 1..last of the month (neighbouring days are grey)
            for (TextView day : days) {
                // `contentEquals` compares the text's characters whatever CharSequence type the
                // view holds.
                if (String.valueOf(date.getDayOfMonth()).contentEquals(day.getText())
                        && day.getCurrentTextColor() != RuntimeEnvironment.getApplication().getColor(R.color.light_gray)) {
                    return day;
                }
            }
        }
        // Null until the page is bound, which callers wrapped in `waitFor` retry.
        return null;
    }

    /**
     * Collects every view with this id, depth first. A matching view that is not a TextView would
     * fail the cast.
     */
    private static void collectIds(View root, int id, List<TextView> out) {
        if (root.getId() == id) {
            out.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collectIds(((ViewGroup) root).getChildAt(i), id, out);
            }
        }
    }

    /** Waits for the app's info dialog showing this text (message or button) and taps its button. */
    private static void clickInDialog(FragmentActivity activity, String text) {
        Dialog dialog = waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only dialogs from the rey material DialogFragment count. The text may be the
                // message or a button label, which is why passing "OK" itself works.
                if (f instanceof com.rey.material.app.DialogFragment && ((DialogFragment) f).getDialog() != null
                        && find(((DialogFragment) f).getDialog().getWindow().getDecorView(), text) != null) {
                    return ((DialogFragment) f).getDialog();
                }
            }
            return null;
        });
        // The OK button is always tapped, whatever text was matched.
        click(find(dialog.getWindow().getDecorView(), getString(R.string.ok)));
    }

    private WorkspaceActivity openCalendar(HomeActivity home) {
        RecyclerView workspaces = home.findViewById(R.id.workspacesListRecyclerView);
        waitFor(() -> workspaces.getAdapter() != null && workspaces.getAdapter().getItemCount() > 0);
        // A fixed measure and layout, so the workspace rows are bound before `row` searches them.
        workspaces.measure(0, 0);
        workspaces.layout(0, 0, 1000, 1000);
        click(row(workspaces, "General"));
        Intent intent = waitFor(() -> shadowOf(home).getNextStartedActivity());
        // Robolectric does not start the next activity itself, so the captured intent is used to
        // build and show it by hand.
        WorkspaceActivity workspace = Robolectric.buildActivity(WorkspaceActivity.class, intent).setup().visible().get();
        click(workspace, R.id.secondIV);
        RecyclerView events = waitFor(() -> workspace.findViewById(R.id.eventRv));
        // Waits until the calendar's event list is visible and filled, so callers can tap events
        // right away.
        waitFor(() -> events.getVisibility() == View.VISIBLE && events.getAdapter().getItemCount() > 0);
        layout(events);
        return workspace;
    }

    /** Taps the event in the selected day's list and returns its detail sheet. */
    private static DialogFragment openDetail(WorkspaceActivity workspace, String title) {
        click(row(workspace.findViewById(R.id.eventRv), title));
        return sheet(workspace, "CalendarDetailFragment");
    }

    /** The shown sheet or dialog fragment of this tag, once its view is there. */
    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T sheet(FragmentActivity activity, String tag) {
        // Returns the fragment only once it has a view and its dialog is showing, so callers can
        // use its views at once. The cast to T is unchecked.
        return waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing() ? (T) f : null;
        });
    }

    private static void layout(View view) {
        // The width is exactly 1080 and the height at most 4000, so a RecyclerView lays out enough
        // rows for `find` to see them. It is then placed at its measured height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static void click(View view) {
        // `isShown` also requires every ancestor to be visible, so a tap on a hidden view fails
        // here rather than passing silently.
        assertTrue("not shown", view != null && view.isShown());
        view.performClick();
        // Runs what the click posted to the main thread before the caller checks anything.
        ShadowLooper.idleMainLooper();
    }

    /** The row of the list that shows this text. */
    private static View row(RecyclerView list, String text) {
        View view = find(list, text);
        // Climbs from the matching text up to the list's direct child, which is the row. This is
        // null when the text is not found.
        while (view != null && view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first TextView under root showing exactly this text. */
    private static TextView find(View root, String text) {
        // A depth-first search in child order that returns the first exact match; partial text
        // does not match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
