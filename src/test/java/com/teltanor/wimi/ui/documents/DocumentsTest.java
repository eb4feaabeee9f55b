/*
 * Robolectric tests that drive a workspace's document list and the home files tab against a local
 * test server, reading and seeding its store only while holding the store's lock. Each test logs
 * in through openWorkspace, which also sets the shared home field. It then taps rows that row()
 * finds by their exact text after laying the list out by hand, and reaches bottom sheets by
 * fragment tag through sheet(). The setup step grants permissions and installs a downloads package
 * before any test, so file-open, download and camera paths can start without a prompt.
 */
package com.teltanor.wimi.ui.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;
import com.teltanor.wimi.AppTestCase;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.ui.home.HomeActivity;
import com.teltanor.wimi.ui.workspace.WorkspaceActivity;
import com.teltanor.wimi.ui.workspace.documents.DocumentFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import wimi.server.Store;

/** A workspace's documents and the home files tab, as Tom, who may write in "Website". */
public class DocumentsTest extends AppTestCase {

    /**
     * Set by openWorkspace and still read after the workspace activity is finished, when a test
     * goes on to the home screen's files tab; null until openWorkspace runs.
     */
    private HomeActivity home;

    @Before
    public void setUpPhone() {
        // the user has allowed storage at the system prompt, and the phone has its download service
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A PackageInfo with only a package name set is enough for the shadow package manager to
        // report that package as installed.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
    }

    @Test
    public void browsesFoldersAndGoesBack() {
        WorkspaceActivity ws = openWorkspace("Website");
        View docs = documents(ws);
        RecyclerView list = docs.findViewById(R.id.documentListRv);
        waitFor(() -> row(list, "Contracts")).performClick();
        waitFor(() -> row(list, "Contract draft.txt"));
        // The folder's row being gone shows the list was replaced by the folder's content, not
        // appended to.
        assertNull(row(list, "Contracts"));
        assertEquals("Contracts", ((TextView) docs.findViewById(R.id.titleTextView)).getText().toString());

        docs.findViewById(R.id.backLayout).performClick();
        waitFor(() -> row(list, "Contracts"));
        assertEquals("Website", ((TextView) docs.findViewById(R.id.titleTextView)).getText().toString());
        // At the workspace's top level the back control is hidden, so there is nowhere further up
        // to go.
        assertFalse(docs.findViewById(R.id.backLayout).isShown());
    }

    @Test
    public void aTappedFileShowsItsPreview() {
        WorkspaceActivity ws = openWorkspace("Website");
        draftRow(ws).performClick();
        assertPreviewShown(ws, "Contract draft.txt");
    }

    @Test
    public void openDownloadsTheFileAndOpensItWhenDone() throws Exception {
        WorkspaceActivity ws = openWorkspace("Website");
        draftRow(ws).findViewById(R.id.moreIv).performClick();
        // The row's more button opens the per-item menu, whose sheet carries the tag
        // DocumentDetailMenuFrag.
        View menu = sheet(ws, "DocumentDetailMenuFrag");
        menu.findViewById(R.id.openWBtn).performClick();

        // The downloaded file must hold exactly the server's text for this document, newline
        // included.
        File file = completeDownload();
        assertEquals("Draft contract between Teltanor Demo and the client.\n",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // Once the download completes a view intent is started with a content URI under the app's
        // own authority, not a file path, and a MIME type matching the .txt name.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.teltanor.wimi.provider", view.getData().getAuthority());
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void sharesAFileLink() throws Exception {
        WorkspaceActivity ws = openWorkspace("Website");
        draftRow(ws).findViewById(R.id.moreIv).performClick();
        sheet(ws, "DocumentDetailMenuFrag").findViewById(R.id.shareWBtn).performClick();

        // Sharing starts a chooser; the actual send intent travels inside it as EXTRA_INTENT.
        Intent chooser = waitFor(() -> shadowOf(ws).getNextStartedActivity());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String code;
        // The code is read under the store lock because the server may write the store at the same
        // time; the link must end with the code stored on file 3.
        synchronized (server.store()) {
            code = server.store().files.get(3).getString("sharing_code");
        }
        // The shared text is passed as the failure message so a mismatch shows what was actually
        // sent.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://localhost:" + server.port() + "/shared/#/file/" + code));
    }

    @Test
    public void deletesAFolderOfTheList() throws Exception {
        // Two fresh ids from the store: a folder at the top level (parent 0) of project 2 and one
        // file inside it, both written under the lock before the app loads the list.
        int dirId, fileId;
        synchronized (server.store()) {
            dirId = server.store().id();
            fileId = server.store().id();
            server.store().dirs.put(dirId, Store.obj("dir_id", dirId, "project_id", 2, "parent_id", 0, "name", "Old drafts",
                    "date", Store.now(), "user_id", 8));
            server.store().files.put(fileId, Store.obj("file_id", fileId, "project_id", 2, "dir_id", dirId, "name", "Old.txt",
                    "date", Store.now(), "user_id", 8, "size", 0));
        }
        WorkspaceActivity ws = openWorkspace("Website");
        RecyclerView list = documents(ws).findViewById(R.id.documentListRv);
        waitFor(() -> row(list, "Old drafts")).findViewById(R.id.moreIv).performClick();
        View menu = sheet(ws, "DocumentDetailMenuFrag");
        // Folders get no share entry in their menu.
        assertFalse(menu.findViewById(R.id.shareWBtn).isShown());
        menu.findViewById(R.id.deleteWBtn).performClick();
        // Idling lets the confirmation dialog fragment attach before it is looked up by type.
        ShadowLooper.idleMainLooper();
        clickText(dialogOf(ws, com.rey.material.app.DialogFragment.class), "OK");

        // Deleting the folder removes only its row, while its sibling Contracts stays; on the
        // server the folder gets _trash true and the file inside it gets trash 1.
        waitFor(() -> row(list, "Old drafts") == null);
        assertNotNull(row(list, "Contracts"));
        synchronized (server.store()) {
            assertTrue(server.store().dirs.get(dirId).optBoolean("_trash"));
            assertEquals(1, server.store().files.get(fileId).optInt("trash"));
        }

        // turned while the menu is shown: the menu, which no longer knows its folder, closes
        row(list, "Contracts").findViewById(R.id.moreIv).performClick();
        sheet(ws, "DocumentDetailMenuFrag");
        // turn returns the recreated activity; the test passes only once no menu fragment with
        // that tag remains in it.
        WorkspaceActivity turned = turn(ws);
        waitFor(() -> turned.getSupportFragmentManager().findFragmentByTag("DocumentDetailMenuFrag") == null);
    }

    @Test
    public void uploadsAChosenFileIntoTheFolder() throws Exception {
        WorkspaceActivity ws = openWorkspace("Website");
        View docs = documents(ws);
        RecyclerView list = docs.findViewById(R.id.documentListRv);
        waitFor(() -> row(list, "Contracts")).performClick();
        waitFor(() -> row(list, "Contract draft.txt"));
        // The header's right icon opens the general menu for the folder currently shown.
        docs.findViewById(R.id.rightIconIv).performClick();
        sheet(ws, "DocumentGeneralMenuFragment").findViewById(R.id.addFileWBtn).performClick();

        // the system's file chooser answers with a file
        File picked = new File(ws.getCacheDir(), "Signed.txt");
        Files.write(picked.toPath(), "signed".getBytes(StandardCharsets.UTF_8));
        shadowOf(ws).receiveResult(shadowOf(ws).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));

        waitFor(() -> row(list, "Signed.txt"));
        synchronized (server.store()) {
            JSONObject stored = null;
            // Scans every stored file for the name; the last match wins.
            for (JSONObject f : server.store().files.values()) if (f.getString("name").equals("Signed.txt")) stored = f;
            // The upload goes into the folder that is open (id 2), and the app sends an MD5 of the
            // bytes that must equal the lower-case hex digest computed here.
            assertEquals(2, stored.getInt("dir_id"));
            assertEquals(md5("signed"), stored.getString("md5"));
        }

        // "Take a photo": the camera (the host) writes its picture where the app asked, then answers
        docs.findViewById(R.id.rightIconIv).performClick();
        sheet(ws, "DocumentGeneralMenuFragment").findViewById(R.id.capturePhotoWBtn).performClick();
        // The capture intent carries the output URI; the test writes bytes there itself and
        // answers with null data, because the picture is already at that URI.
        Intent camera = shadowOf(ws).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (OutputStream out = ws.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write("a picture".getBytes(StandardCharsets.UTF_8));
        }
        shadowOf(ws).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> {
            synchronized (server.store()) {
                return server.store().files.values().stream().anyMatch(f -> f.optString("name").endsWith("photo.jpg") && f.optInt("dir_id") == 2);
            }
        });

        // the screen turns while the camera is in front: it comes back on the workspace's top folder, where the photo goes
        docs.findViewById(R.id.rightIconIv).performClick();
        sheet(ws, "DocumentGeneralMenuFragment").findViewById(R.id.capturePhotoWBtn).performClick();
        // The IntentForResult is kept so its answer can be delivered to the recreated activity
        // through answer rather than to the old one.
        ShadowActivity.IntentForResult turnedCamera = shadowOf(ws).getNextStartedActivityForResult();
        try (OutputStream out = ws.getContentResolver().openOutputStream(turnedCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write("a picture".getBytes(StandardCharsets.UTF_8));
        }
        answer(turn(ws), turnedCamera, Activity.RESULT_OK, null);
        waitFor(() -> {
            synchronized (server.store()) {
                // After the screen turns, the photo lands in the top folder, dir_id 0, not in the
                // folder that was open before.
                return server.store().files.values().stream().anyMatch(f -> f.optString("name").endsWith("photo.jpg") && f.optInt("dir_id") == 0);
            }
        });
    }

    @Test
    public void createsAFolderAndRefusesATakenName() {
        WorkspaceActivity ws = openWorkspace("Website");
        View docs = documents(ws);
        RecyclerView list = docs.findViewById(R.id.documentListRv);
        waitFor(() -> row(list, "Contracts"));

        newFolder(ws, "Invoices");
        waitFor(() -> row(list, "Invoices"));

        // The name differs from the existing Contracts only in letter case, yet the app refuses it
        // with the folder-exists message.
        newFolder(ws, "contracts");
        // Waits until some toast text exists before comparing it.
        waitFor(() -> ShadowToast.getTextOfLatestToast());
        assertEquals(ws.getString(R.string.file_folder_exists_error), ShadowToast.getTextOfLatestToast());
        // the menu closes and the loading overlay is gone: the list is usable again
        waitFor(() -> ws.getSupportFragmentManager().findFragmentByTag("DocumentGeneralMenuFragment") == null);
        assertFalse(ws.progressDialog.isShowing());
        // A case-sensitive search for contracts finds nothing, so no new folder row was added.
        assertNull(row(list, "contracts"));
    }

    @Test
    public void filesTabListsRecentAndOfflineFiles() throws Exception {
        WorkspaceActivity ws = openWorkspace("Website");
        draftRow(ws).performClick();
        assertPreviewShown(ws, "Contract draft.txt");
        ws.finish();

        home.findViewById(R.id.fileMenuItem).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView files = waitFor(() -> home.findViewById(R.id.listRv));
        View recent = waitFor(() -> row(files, "Contract draft.txt"));
        assertNotNull(row(files, "Today"));
        assertTrue(((TextView) recent.findViewById(R.id.descriptionTv)).getText().toString().endsWith("Website"));

        // the row menu downloads it for offline use
        recent.findViewById(R.id.moreIv).performClick();
        sheet(home, "DocumentDetailMenuFrag").findViewById(R.id.openWBtn).performClick();
        completeDownload();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        View offline = waitFor(() -> row(files, "Contract draft.txt"));
        assertTrue(offline.findViewById(R.id.offlineIconIv).isShown());

        offline.performClick();
        assertPreviewShown(home, "Contract draft.txt");
    }

    // --- the user's steps ---

    /** Logs in as Tom (no favourites: home shows all his workspaces) and taps one of them. */
    private WorkspaceActivity openWorkspace(String name) {
        // logIn yields the home activity, kept in the field for later tests steps.
        home = logIn("tom@example.com", "tom-pass");
        RecyclerView workspaces = home.findViewById(R.id.workspacesListRecyclerView);
        waitFor(() -> row(workspaces, name)).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping a workspace only starts an intent under Robolectric; the test builds and runs
        // WorkspaceActivity from that same intent.
        Intent intent = waitFor(() -> shadowOf(home).getNextStartedActivity());
        // A device shows the window in the same message as onResume; Robolectric idles the looper between
        // the steps, so an early answer would find the list not yet on screen: the server waits until it is.
        synchronized (server.store()) {
            // setup() takes the activity through create, start, resume and visible while the store
            // lock is held.
            return Robolectric.buildActivity(WorkspaceActivity.class, intent).setup().get();
        }
    }

    /** Opens the folder Contracts and returns the row of its file. */
    private static View draftRow(WorkspaceActivity ws) {
        // Used by the tests that need the draft's row: it opens Contracts from the top level, then
        // waits for the draft file to appear.
        RecyclerView list = documents(ws).findViewById(R.id.documentListRv);
        waitFor(() -> row(list, "Contracts")).performClick();
        return waitFor(() -> row(list, "Contract draft.txt"));
    }

    /**
     * Opens the general menu, chooses create folder, types the name into the dialog fragment
     * tagged documents_fragment_new_folder and presses its framework AlertDialog positive button;
     * the idles let each step's fragment or request proceed.
     */
    private void newFolder(WorkspaceActivity ws, String name) {
        documents(ws).findViewById(R.id.rightIconIv).performClick();
        sheet(ws, "DocumentGeneralMenuFragment").findViewById(R.id.createFolderWBtn).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ((DialogFragment) ws.getSupportFragmentManager().findFragmentByTag("documents_fragment_new_folder")).getDialog();
        ((EditText) dialog.findViewById(R.id.new_directory_name)).setText(name);
        ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Checks the preview sheet by its title, then waits for the image to become a 64-pixel-wide
     * BitmapDrawable; until then the lambda yields null.
     */
    private void assertPreviewShown(FragmentActivity activity, String name) {
        View preview = sheet(activity, "DocumentPreviewFragment");
        assertEquals(name, ((TextView) preview.findViewById(R.id.smallTitleTV)).getText().toString());
        ImageView image = preview.findViewById(R.id.filePreviewIv);
        // the server's preview image (64 px), not the file-type icon the app falls back to
        Drawable drawable = waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64 ? image.getDrawable() : null);
        assertNotNull(drawable);
        // The preview must be scaled with FIT_CENTER.
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());
    }

    /**
     * Hex MD5 of the UTF-8 bytes, two lower-case digits per byte: byte 10 gives 0a and byte -1
     * gives ff, since %02x formats a Byte as unsigned.
     */
    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    // --- finding things on screen ---

    private static View documents(WorkspaceActivity ws) {
        // Returns the view of the first DocumentFragment attached; fails if the workspace shows
        // none.
        for (Fragment f : ws.getSupportFragmentManager().getFragments()) if (f instanceof DocumentFragment) return f.getView();
        throw new AssertionError("no documents screen");
    }

    /** The view of a shown bottom sheet, by its tag. */
    private static View sheet(FragmentActivity activity, String tag) {
        // Idling first commits pending fragment transactions; the code then waits for the fragment
        // by tag and afterwards for its view, which may be created later.
        ShadowLooper.idleMainLooper();
        Fragment f = waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag));
        return waitFor(f::getView);
    }

    /**
     * Returns the decor view of the first attached fragment of the given type, so its buttons can
     * be found by their text; the type must be a DialogFragment with a shown dialog.
     */
    private static View dialogOf(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return ((DialogFragment) f).getDialog().getWindow().getDecorView();
        throw new AssertionError("no dialog " + type);
    }

    /**
     * Fails with the missing text if no view shows it, otherwise clicks it and lets the main
     * looper run.
     */
    private static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text, v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row of a list that shows the text, once laid out. */
    static View row(RecyclerView list, String text) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given one exactly and
     * case-sensitively, so contracts does not match Contracts; null when none does.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
