/*
 * Exercises a workspace's task module, and the home screen's task quick action, through their
 * views under Robolectric, checking the results in the test server's store maps of projects,
 * lists, tasks and tags. Each test logs in, opens a workspace from the home strip and walks lists,
 * sheets and the task detail. Every lookup polls through waitFor: shown finds the fragment in the
 * container, sheet finds a visible fragment of a type anywhere in the manager, and rowOrNull lays
 * a list out and matches a row by any TextView's exact text. tap asserts the view is shown, clicks
 * it and drains the looper. confirm and assertError act on the material library's dialog
 * fragments.
 */
package com.teltanor.wimi.ui.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.AppTestCase;
import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.home.HomeActivity;
import com.teltanor.wimi.ui.home.quickactions.QuickActionAddTaskFragment;
import com.teltanor.wimi.ui.components.WorkspacePickerComponent.WWorkspacePicker;
import com.teltanor.wimi.ui.workspace.documents.DocumentFragment;
import com.teltanor.wimi.ui.workspace.task.TaskAddNewFragment;
import com.teltanor.wimi.ui.workspace.task.TaskCategory.TaskCategoryAddNewFragment;
import com.teltanor.wimi.ui.workspace.task.TaskCategory.TaskCategoryDetailFragment;
import com.teltanor.wimi.ui.workspace.task.TaskCategory.TaskCategoryFragment;
import com.teltanor.wimi.ui.workspace.task.TaskDetail.TaskCommentDeclineFragment;
import com.teltanor.wimi.ui.workspace.task.TaskDetail.TaskCommentFragment;
import com.teltanor.wimi.ui.workspace.task.TaskDetail.TaskDetailFragment;
import com.teltanor.wimi.ui.workspace.task.TaskListFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A workspace and its tasks, and the home quick action Task. */
public class WorkspaceTasksTest extends AppTestCase {

    @Test
    public void opensTheWorkspaceAndSwitchesModulesWithTheTabBar() throws Exception {
        // The logged-in user's rights in project 1 sit under key 7; setting calendar to 0
        // withdraws calendar access.
        JSONObject rights = server.store().projects.get(1).getJSONObject("_auth").getJSONObject("7");
        rights.put("calendar", 0);
        // The finally block puts the seeded value back even when an assertion fails.
        try {
            WorkspaceActivity workspace = openWorkspace("General");
            // the default module of General is tasks
            assertNotNull(shown(workspace, TaskCategoryFragment.class));
            // The tab icons are only tapped once the tab bar has finished unfolding.
            waitForAnimations();
            // documents (fourIV) and then calendar (secondIV), which jane may not use
            tap(workspace.findViewById(R.id.fourIV));
            assertNotNull(shown(workspace, DocumentFragment.class));
            tap(workspace.findViewById(R.id.secondIV));
            // A module without the right opens AccessUnauthorizedFragment in the container.
            assertNotNull(shown(workspace, AccessUnauthorizedFragment.class));
        } finally {
            rights.put("calendar", 2);
        }
    }

    @Test
    public void showsTheListsWithTheirCountsAndProgress() {
        WorkspaceActivity workspace = openWorkspace("General");
        // Design holds one ended task
        View design = row(listsOf(workspace), "Design");
        // The count label is singular for one task; progress is the share of ended tasks: 1 of 1
        // gives 100%.
        assertEquals("1 task", text(design, R.id.taskNumberTv));
        assertEquals("100%", text(design, R.id.progressNumberTv));
    }

    @Test
    public void createsAndDeletesAList() throws Exception {
        WorkspaceActivity workspace = openWorkspace("General");
        RecyclerView lists = listsOf(workspace);
        // The list screen's add icon opens the new-list sheet.
        tap(shown(workspace, TaskCategoryFragment.class).getView().findViewById(R.id.rightIconIv));
        View sheet = sheet(workspace, TaskCategoryAddNewFragment.class).getView();
        ((EditText) sheet.findViewById(R.id.newTaskEt)).setText("Ideas");
        tap(sheet.findViewById(R.id.rightBtnTv));
        View ideas = waitFor(() -> rowOrNull(lists, "Ideas"));
        // The store is checked after the row appears, since the row only shows once the server has
        // answered.
        assertTrue(server.store().lists.values().stream().anyMatch(l -> "Ideas".equals(l.optString("label"))));
        // A sheet counts as closed once its fragment has been removed.
        waitFor(() -> closed(workspace, TaskCategoryAddNewFragment.class));

        tap(ideas.findViewById(R.id.moreIv));
        // Deleting asks for confirmation first, which confirm accepts.
        tap(sheet(workspace, TaskCategoryDetailFragment.class).getView().findViewById(R.id.deleteWBtn));
        confirm(workspace);
        // Waiting for To do as well makes sure the list has reloaded, not merely that it is empty
        // during the reload.
        waitFor(() -> rowOrNull(lists, "Ideas") == null && rowOrNull(lists, "To do") != null);
        assertFalse(server.store().lists.values().stream().anyMatch(l -> "Ideas".equals(l.optString("label"))));
        waitFor(() -> closed(workspace, TaskCategoryDetailFragment.class));

        // turned with a sheet shown: the new list sheet keeps its workspace, the list sheet (without its list) closes
        tap(shown(workspace, TaskCategoryFragment.class).getView().findViewById(R.id.rightIconIv));
        ((EditText) sheet(workspace, TaskCategoryAddNewFragment.class).getView().findViewById(R.id.newTaskEt)).setText("Later");
        WorkspaceActivity turned = turn(workspace);
        // The sheet found on the recreated activity still submits to project 1, which the
        // project_id check below proves.
        tap(sheet(turned, TaskCategoryAddNewFragment.class).getView().findViewById(R.id.rightBtnTv));
        waitFor(() -> server.store().lists.values().stream().anyMatch(l -> "Later".equals(l.optString("label")) && l.optInt("project_id") == 1));
        tap(row(listsOf(turned), "To do").findViewById(R.id.moreIv));
        sheet(turned, TaskCategoryDetailFragment.class);
        // A list detail sheet whose list is not restored closes after recreation.
        WorkspaceActivity again = turn(turned);
        waitFor(() -> closed(again, TaskCategoryDetailFragment.class));
    }

    @Test
    public void addsTasksToAListAndOpensTheNewOne() {
        WorkspaceActivity workspace = openWorkspace("General");
        tap(row(listsOf(workspace), "To do"));
        TaskListFragment list = shown(workspace, TaskListFragment.class);
        RecyclerView tasks = list.getView().findViewById(R.id.taskListRv);
        // The count is taken only after the tasks have loaded, so before is the real starting
        // count.
        waitFor(() -> tasks.getAdapter().getItemCount() > 0);
        int before = tasks.getAdapter().getItemCount();

        tap(list.getView().findViewById(R.id.addTaskWButton));
        View sheet = sheet(workspace, TaskAddNewFragment.class).getView();
        EditText name = sheet.findViewById(R.id.newTaskEt);
        name.setText("Write the FAQ");
        // This button saves, clears the field for the next task and shows a toast.
        tap(sheet.findViewById(R.id.addAnotherTaskBtn));
        waitFor(() -> name.getText().length() == 0);
        assertEquals(workspace.getString(R.string.task_added), ShadowToast.getTextOfLatestToast());
        name.setText("Test on phones");
        // This button saves and opens the new task's detail sheet.
        tap(sheet.findViewById(R.id.addTaskWButton));
        TaskDetailFragment detail = sheet(workspace, TaskDetailFragment.class);
        EditText label = detail.getView().findViewById(R.id.nameEt);
        // The detail loads the new task asynchronously, so its name is polled.
        waitFor(() -> "Test on phones".equals(label.getText().toString()));
        assertNotNull(waitFor(() -> rowOrNull(tasks, "Write the FAQ")));
        // the count follows the list
        TextView count = list.getView().findViewById(R.id.taskCountTv);
        // Two tasks were added: with 3 tasks before, the label must read "5 tasks".
        waitFor(() -> ((before + 2) + " tasks").equals(count.getText().toString()));
    }

    @Test
    public void savesTheChangesOfATask() throws Exception {
        WorkspaceActivity workspace = openWorkspace("General");
        // Task 1's label is read from the store, so the row is found by whatever the seed calls
        // it.
        View detail = openTask(workspace, "To do", server.store().tasks.get(1).optString("label")).getView();
        ((EditText) detail.findViewById(R.id.nameEt)).setText("Prepare the Q3 report");
        // finish it: every subtask must then be done, the new one too
        tap(detail.findViewById(R.id.statusWBtn));
        EditText subtask = detail.findViewById(R.id.subTaskEt);
        subtask.setText("Send it");
        // The done action on the subtask field adds it as a new row.
        subtask.onEditorAction(EditorInfo.IME_ACTION_DONE);
        RecyclerView subtasks = detail.findViewById(R.id.subTaskRv);
        // Tapping a subtask row toggles it done.
        tap(row(subtasks, "Write summary"));
        tap(row(subtasks, "Send it"));
        // The first button reveals the reminder area; the second adds one reminder.
        tap(detail.findViewById(R.id.addReminderAlertWBtn));
        tap(detail.findViewById(R.id.addReminderWBtn));
        // the switch shows the overdue alert off, and it is left so
        assertFalse(((CompoundButton) detail.findViewById(R.id.reminderSwitch)).isChecked());
        tap(detail.findViewById(R.id.rightBtnTv));

        JSONObject task = server.store().tasks.get(1);
        // All three effects are waited for together: the new name, one reminder and three
        // subtasks, the two seeded ones plus the new one.
        waitFor(() -> "Prepare the Q3 report".equals(task.optString("label")) && task.optJSONArray("reminders").length() == 1
                && task.optJSONArray("_subtasks").length() == 3);
        assertFalse(task.getBoolean("enable_default_overdue_alert"));
        // This is the status the finish button writes.
        assertEquals(3, task.getInt("status"));
        JSONArray saved = task.getJSONArray("_subtasks");
        assertEquals(3, saved.length());
        // the new subtask is created by its label alone
        assertTrue(saved.getJSONObject(1).getBoolean("status"));
        assertEquals("Send it", saved.getJSONObject(2).getString("label"));
        assertEquals(1, task.getJSONArray("reminders").getJSONObject(0).getInt("value"));
        waitFor(() -> closed(workspace, TaskDetailFragment.class));
    }

    @Test
    public void aStartDatePickerLeftWithCancelSavesNoStartDate() throws Exception {
        WorkspaceActivity workspace = openWorkspace("General");
        // the task has a due date and no start date
        View detail = openTask(workspace, "Design", "New logo").getView();
        tap(detail.findViewById(R.id.startDateBtn));
        // Cancelling the date picker dialog, then draining the looper, must leave the start date
        // unset.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        ((EditText) detail.findViewById(R.id.descriptionEt)).setText("Round, in blue");
        tap(detail.findViewById(R.id.rightBtnTv));

        JSONObject task = server.store().tasks.get(3);
        waitFor(() -> "Round, in blue".equals(task.optString("description")));
        // optString also gives an empty string when the key is absent, so either case passes.
        assertTrue(task.optString("begin_date").isEmpty());
    }

    @Test
    public void theFirstCommentOfATaskIsShown() throws Exception {
        WorkspaceActivity workspace = openWorkspace("General");
        View detail = openTask(workspace, "Design", "New logo").getView();
        // Adding a comment area reveals the button that opens the comments; waitFor returns it
        // once it is shown.
        tap(detail.findViewById(R.id.addCommentsWBtn));
        tap(waitFor(() -> detail.findViewById(R.id.commentsOpenWBtn).isShown() ? detail.findViewById(R.id.commentsOpenWBtn) : null));
        View comments = sheet(workspace, TaskCommentFragment.class).getView();
        // A hidden progress bar means the comments have loaded, here none yet.
        waitFor(() -> comments.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        ((EditText) comments.findViewById(R.id.contentEt)).setText("Bring the sketches");
        tap(comments.findViewById(R.id.sendBtn));
        waitFor(() -> commentTexts(3).contains("Bring the sketches"));
        // After the server's answers are in, draining the looper lets the screen drop its empty
        // state and list the one comment.
        waitForAnswers();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, comments.findViewById(R.id.layoutNoData).getVisibility());
        assertEquals(1, ((android.widget.ListView) comments.findViewById(R.id.chatLv)).getCount());
    }

    @Test
    public void addsAndRemovesTagsOfATask() throws Exception {
        WorkspaceActivity workspace = openWorkspace("General");
        View detail = openTask(workspace, "To do", server.store().tasks.get(1).optString("label")).getView();
        // the task carries "urgent": two backspaces (the space, then the token) take it away; the
        // keys "review," make a new one (setText would run the whole text through the token filter at once)
        EditText tags = detail.findViewById(R.id.tagEt);
        // With the caret at the end, the backspaces remove the trailing space and then the token.
        tags.setSelection(tags.length());
        tags.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        tags.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        for (char key : "review,".toCharArray()) {
            tags.getText().insert(tags.getSelectionEnd(), String.valueOf(key));
        }
        tap(detail.findViewById(R.id.rightBtnTv));

        JSONArray saved = server.store().tasks.get(1).getJSONArray("tags");
        // The tag is matched by its label through the store's tags map, since the server assigns
        // its id.
        waitFor(() -> saved.length() == 1 && "review".equals(server.store().tags.get(saved.optInt(0)).optString("label")));
    }

    @Test
    public void deletesATask() {
        WorkspaceActivity workspace = openWorkspace("General");
        TaskDetailFragment detail = openTask(workspace, "To do", "Book the team lunch");
        tap(detail.getView().findViewById(R.id.deleteWBtn));
        confirm(workspace);
        // Task 2 is the one just deleted; it must be gone from the store.
        waitFor(() -> !server.store().tasks.containsKey(2));
        RecyclerView tasks = shown(workspace, TaskListFragment.class).getView().findViewById(R.id.taskListRv);
        // Waiting for a non-empty list as well shows the list has reloaded and not merely emptied.
        waitFor(() -> rowOrNull(tasks, "Book the team lunch") == null && tasks.getAdapter().getItemCount() > 0);
    }

    @Test
    public void commentsATaskAndDeclinesItWithAComment() throws Exception {
        WorkspaceActivity workspace = openWorkspace("General");
        View detail = openTask(workspace, "To do", server.store().tasks.get(1).optString("label")).getView();
        // The comments button shows only once the task's comments are known.
        tap(waitFor(() -> detail.findViewById(R.id.commentsOpenWBtn).isShown() ? detail.findViewById(R.id.commentsOpenWBtn) : null));
        View comments = sheet(workspace, TaskCommentFragment.class).getView();
        waitFor(() -> ((android.widget.ListView) comments.findViewById(R.id.chatLv)).getCount() > 0);
        ((EditText) comments.findViewById(R.id.contentEt)).setText("Numbers checked");
        tap(comments.findViewById(R.id.sendBtn));
        waitFor(() -> commentTexts(1).contains("Numbers checked"));
        // Sending clears the logged-in user's key from the task's _unseen object.
        waitFor(() -> !server.store().tasks.get(1).optJSONObject("_unseen").has("7"));
        waitForAnswers();
        // The comment sheet is removed directly, leaving the detail sheet uncovered for the status
        // list.
        workspace.getSupportFragmentManager().beginTransaction().remove(sheet(workspace, TaskCommentFragment.class)).commitNow();

        // declining through the status list asks for a comment first (position 3 is status 4)
        android.widget.Spinner status = detail.findViewById(R.id.statusWDd).findViewById(R.id.spinner);
        status.setSelection(3);
        ShadowLooper.idleMainLooper();
        View decline = sheet(workspace, TaskCommentDeclineFragment.class).getView();
        ((EditText) decline.findViewById(R.id.commentEt)).setText("Not this quarter");
        tap(decline.findViewById(R.id.rightBtnTv));
        waitFor(() -> commentTexts(1).contains("Not this quarter"));
    }

    @Test
    public void uploadsAndDownloadsATaskAttachment() throws Exception {
        WorkspaceActivity workspace = openWorkspace("General");
        View detail = openTask(workspace, "Design", "New logo").getView();
        tap(detail.findViewById(R.id.addAttachmentsWBtn));
        tap(detail.findViewById(R.id.addFileWBtn));
        View menu = sheet(workspace, com.teltanor.wimi.ui.components.Attachments.AddAttachmentsFragment.class).getView();
        // The storage permission is granted before the file button, so the chooser is started.
        shadowOf(workspace.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(menu.findViewById(R.id.addFileWBtn));
        // The chooser is captured as a started-for-result intent; receiveResult answers it with a
        // file Uri as if a file had been picked.
        Intent chooser = shadowOf(workspace).getNextStartedActivityForResult().intent;
        java.io.File file = new java.io.File(workspace.getCacheDir(), "logo-brief.txt");
        java.nio.file.Files.write(file.toPath(), "Three proposals, blue and green.".getBytes());
        shadowOf(workspace).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        RecyclerView attachments = detail.findViewById(R.id.attachmentsRv);
        // Measuring with 0, 0 uses unspecified specs, then fixed bounds are given; the first row
        // is returned once it exists.
        View row = waitFor(() -> { attachments.measure(0, 0); attachments.layout(0, 0, 1080, 400); return attachments.getChildAt(0); });
        // The upload has reached the store as one attachment on task 3.
        assertEquals(1, server.store().tasks.get(3).getJSONArray("_attachments").length());

        // the device's download provider, which the app checks before it hands a download on
        android.content.pm.PackageInfo downloads = new android.content.pm.PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new android.content.pm.ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        // Installing a package with the provider's name lets that check succeed in the test.
        shadowOf(workspace.getPackageManager()).installPackage(downloads);
        // Clearing the static download manager lets the wait below see only the one this tap
        // creates.
        com.teltanor.wimi.core.data.wapi.requests.RDocuments.dm = null;
        tap(row);
        // getRequest(0) is the first request enqueued on that manager.
        android.app.DownloadManager.Request request = waitFor(() -> com.teltanor.wimi.core.data.wapi.requests.RDocuments.dm == null ? null
                : shadowOf(com.teltanor.wimi.core.data.wapi.requests.RDocuments.dm).getRequest(0));
        assertTrue(shadowOf(request).getUri().toString().contains("/files/download.php?download_token="));

        // once the download service has fetched it into the Download folder, the app opens it through its provider
        assertEquals("Three proposals, blue and green.", new String(java.nio.file.Files.readAllBytes(completeDownload().toPath())));
        // The view intent is started from the application context, so it is read from the
        // application's shadow.
        Intent view = shadowOf(workspace.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().startsWith("content://com.teltanor.wimi.provider/"));
    }

    @Test
    public void quickActionAddsATaskToAChosenWorkspaceAndList() {
        // The quick action starts from home, with no workspace opened.
        HomeActivity home = logIn("jane@example.com", "jane-pass");
        RecyclerView actions = home.findViewById(R.id.quickActionsListRv);
        tap(row(actions, home.getString(R.string.quick_action_task)));
        RecyclerView workspaces = sheet(home, WWorkspacePicker.class).getView().findViewById(R.id.workspacesListRecyclerView);
        tap(row(workspaces, "Website"));
        View sheet = sheet(home, QuickActionAddTaskFragment.class).getView();
        tap(row(sheet.findViewById(R.id.taskCategoryRv), "Launch"));
        ((EditText) sheet.findViewById(R.id.newTaskEt)).setText("Announce the launch");
        tap(sheet.findViewById(R.id.rightBtnTv));
        // The test expects 3 as the task list id of Launch.
        waitFor(() -> server.store().tasks.values().stream().anyMatch(t -> "Announce the launch".equals(t.optString("label")) && t.optInt("task_list_id") == 3));
        // A successful add closes both the task sheet and the workspace picker.
        waitFor(() -> closed(home, QuickActionAddTaskFragment.class) && closed(home, WWorkspacePicker.class));
    }

    @Test
    public void refusesEmptyAndTooLongNames() {
        WorkspaceActivity workspace = openWorkspace("General");
        tap(shown(workspace, TaskCategoryFragment.class).getView().findViewById(R.id.rightIconIv));
        View list = sheet(workspace, TaskCategoryAddNewFragment.class).getView();
        // Submitting with an empty name shows an error dialog instead of saving.
        tap(list.findViewById(R.id.rightBtnTv));
        assertError(workspace, R.string.task_category_list_empty_name_error);
        ((EditText) list.findViewById(R.id.newTaskEt)).setText(repeat('l', 48));
        tap(list.findViewById(R.id.rightBtnTv));
        assertError(workspace, R.string.task_category_list_name_error);
        // The count is taken after both refusals and compared at the end to show neither created a
        // list.
        int lists = server.store().lists.size();
        workspace.getSupportFragmentManager().beginTransaction().remove(sheet(workspace, TaskCategoryAddNewFragment.class)).commitNow();

        tap(row(listsOf(workspace), "To do"));
        tap(shown(workspace, TaskListFragment.class).getView().findViewById(R.id.addTaskWButton));
        View task = sheet(workspace, TaskAddNewFragment.class).getView();
        tap(task.findViewById(R.id.addTaskWButton));
        assertError(workspace, R.string.task_add_task_error_empty_name);
        ((EditText) task.findViewById(R.id.newTaskEt)).setText(repeat('t', 255));
        tap(task.findViewById(R.id.addTaskWButton));
        assertError(workspace, R.string.task_add_task_name_length_error);
        assertEquals(lists, server.store().lists.size());
        assertFalse(server.store().tasks.values().stream().anyMatch(t -> t.optString("label").startsWith("ttt")));
    }

    private static String repeat(char c, int n) {
        // A new char array holds n '\0' characters, each replaced by c: repeat('l', 3) gives
        // "lll".
        return new String(new char[n]).replace('\0', c);
    }

    /** The error dialog on top shows the text; it is closed with OK. */
    private static void assertError(FragmentActivity activity, int message) {
        String expected = activity.getString(message);
        // The text may sit anywhere in the dialog's window, so the decor view is searched
        // recursively.
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.rey.material.app.DialogFragment && ((com.rey.material.app.DialogFragment) f).getDialog() != null
                        && ((com.rey.material.app.DialogFragment) f).getDialog().isShowing()
                        && contains(((com.rey.material.app.DialogFragment) f).getDialog().getWindow().getDecorView(), expected)) {
                    return true;
                }
            }
            return false;
        });
        // The dialog is closed with its positive button, so the next step finds the sheet
        // uncovered.
        confirm(activity);
    }

    private static List<String> commentTexts(int taskId) {
        List<String> texts = new ArrayList<>();
        JSONArray comments = server.store().tasks.get(taskId).optJSONArray("_comments");
        // A task without _comments gives an empty list, since the loop condition checks for null
        // first.
        for (int i = 0; comments != null && i < comments.length(); i++) {
            texts.add(comments.optJSONObject(i).optString("text"));
        }
        return texts;
    }

    /** Opens a list of the workspace and the detail of one of its tasks. */
    private static TaskDetailFragment openTask(WorkspaceActivity workspace, String list, String task) {
        tap(row(listsOf(workspace), list));
        RecyclerView tasks = shown(workspace, TaskListFragment.class).getView().findViewById(R.id.taskListRv);
        tap(row(tasks, task));
        TaskDetailFragment detail = sheet(workspace, TaskDetailFragment.class);
        // The detail is returned only once its progress bar is gone, that is, after the task has
        // loaded.
        waitFor(() -> detail.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return detail;
    }

    /** Opens a workspace from the home strip (General is the favourite of jane). */
    private WorkspaceActivity openWorkspace(String name) {
        HomeActivity home = logIn("jane@example.com", "jane-pass");
        tap(row(home.findViewById(R.id.workspacesListRecyclerView), name));
        // The tap only records the intent on home; the workspace activity is built from it.
        Intent intent = waitFor(() -> shadowOf(home).getNextStartedActivity());
        return Robolectric.buildActivity(WorkspaceActivity.class, intent).setup().visible().get();
    }

    private static RecyclerView listsOf(WorkspaceActivity workspace) {
        RecyclerView lists = shown(workspace, TaskCategoryFragment.class).getView().findViewById(R.id.taskCategoryRv);
        // Either To do or Launch shows that the lists of the workspace in use have loaded.
        waitFor(() -> rowOrNull(lists, "To do") != null || rowOrNull(lists, "Launch") != null);
        return lists;
    }

    /** Lets the tab bar finish its unfolding (animations run on the paused looper's frames). */
    private static void waitForAnimations() {
        // Thirty steps of 20 ms give 600 ms of looper time, each step running the frames then due.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** The fragment of that type in the activity's container once its view is up. */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        return waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            // A fragment counts only once its view exists.
            return type.isInstance(f) && f.getView() != null ? type.cast(f) : null;
        });
    }

    /** A shown sheet (dialog fragment) of that type. */
    private static <T extends Fragment> T sheet(FragmentActivity activity, Class<T> type) {
        return waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // isVisible requires the fragment to be added, shown and have an attached view.
                if (type.isInstance(f) && f.getView() != null && f.isVisible()) {
                    return type.cast(f);
                }
            }
            return null;
        });
    }

    /** Whether no fragment of that type is left in the activity (a closed sheet is removed). */
    private static boolean closed(FragmentActivity activity, Class<? extends Fragment> type) {
        // A type counts as closed when no fragment of it remains in the manager.
        return activity.getSupportFragmentManager().getFragments().stream().noneMatch(type::isInstance);
    }

    /** Taps the positive action of the confirmation dialog on top. */
    private static void confirm(FragmentActivity activity) {
        tap(waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The first material dialog fragment with a dialog is taken, and its positive
                // action view is returned.
                if (f instanceof com.rey.material.app.DialogFragment && ((com.rey.material.app.DialogFragment) f).getDialog() != null) {
                    return ((com.rey.material.app.DialogFragment) f).getDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE);
                }
            }
            return null;
        }));
    }

    private static void tap(View view) {
        assertTrue("not shown", view != null && view.isShown());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, String text) {
        return waitFor(() -> rowOrNull(list, text));
    }

    /** The row of a list that shows the text, after laying the list out; null when none does. */
    private static View rowOrNull(RecyclerView list, String text) {
        // The list is laid out on each call, so rows the adapter has just bound are there to be
        // searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches when any TextView inside it has exactly the text.
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean contains(View view, String text) {
        // The search goes depth first through a view's children; the first exact match ends it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
