/*
 * Shows one chat conversation: it finds the chat by the id passed in the launch intent, fetches it
 * through RChat, and lists its messages in a ListView through GroupDetailsListAdapter, with a text
 * box for posting and a dialog for attaching a photo, video or file. Network calls are
 * asynchronous: RChat and RDocuments answer through the listener methods implemented here, which
 * stop the swipe spinner and redraw through updateView. currentChatId and currentChat are the
 * shared state; currentChat is first taken from the session's cached chat list and is replaced
 * whenever a fetch returns data. Camera, picker and download actions go through EasyPermissions
 * first, and request codes 1 to 4 rerun the matching @AfterPermissionGranted method once access is
 * granted. Picker and camera results come back to onActivityResult under codes 1 to 3.
 */
package com.teltanor.wimi.ui.old.comm;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teltanor.wimi.MainApplication;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiChat;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiMessage;
import com.teltanor.wimi.core.data.wapi.models.documents.DocumentBase;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.ProgressRequestBody;
import com.teltanor.wimi.core.data.wapi.requests.RChat;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.core.utils.DataUtils;
import com.teltanor.wimi.core.utils.FileUtils;
import com.teltanor.wimi.core.utils.NetworkUtils;
import com.teltanor.wimi.core.utils.Serialization;
import com.teltanor.wimi.core.utils.UserUtils;
import com.teltanor.wimi.models.api.chat.ChatAddAttachment;
import com.teltanor.wimi.models.api.chat.ChatCreate;
import com.teltanor.wimi.models.api.chat.ChatCreateChannel;
import com.teltanor.wimi.models.api.chat.ChatGetChat;
import com.teltanor.wimi.models.api.chat.ChatLoadMessages;
import com.teltanor.wimi.models.api.chat.ChatPostMessage;
import com.teltanor.wimi.models.api.document.FileUpload;
import com.teltanor.wimi.models.api.document.GeneralFileGetDownloadToken;
import com.teltanor.wimi.ui.airtime.AirtimeActivity;
import com.teltanor.wimi.ui.old.comm.adapter.GroupDetailsListAdapter;
import com.teltanor.wimi.ui.old.comm.adapter.MenuClickListener;
import com.teltanor.wimi.util.AppLog;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.mikepenz.materialize.MaterializeBuilder;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Besides the chat and document callbacks, the activity also acts as the upload progress sink
 * (ProgressRequestBody.UploadCallbacks) and as the EasyPermissions callback target, so one
 * instance is passed as the listener to every request it starts.
 */
public class ActivityChatUniversalDetails extends AppCompatActivity
        implements RChat.ChatListener, MenuClickListener,
        RDocuments.DocumentUploadListener,
        RDocuments.DocumentGeneralDownloadRequestListener,

        GroupDetailsListAdapter.OnDownloadAttachmentClickListener,
        RDocuments.DocumentDownloadListener,
        ProgressRequestBody.UploadCallbacks,
        pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    /**
     * Used as the intent extra key that carries the chat id, and also as the transition name of
     * the root view.
     */
    public static final String KEY_GROUP = "com.teltanor.wimi.ui.old.comm.chatting.GROUP";

    /**
     * Created empty in initChatView and refilled by updateView; until initComponent has run it is
     * null, which updateView checks before using it.
     */
    public GroupDetailsListAdapter mAdapter;

    private View parent_view;
    private Toolbar toolbar;
    private ActionBar actionBar;

    private WApiChat currentChat;
    /**
     * Set from the intent extra in onCreate, where 0 is the default when no id was passed, and
     * replaced in onChatCreateChannel; every RChat call and the notification cancel use this id.
     */
    private Integer currentChatId = 0;

    private ListView listview;
    private LinearLayout lyt_not_found;
    private Context mContext;

    /**
     * Reset to 0 in initData; updateView picks its scroll target from it.
     */
    private Integer offset;

    /**
     * Self-reference that lets the anonymous click listeners and hideKeyboard reach the activity
     * without writing ActivityChatUniversalDetails.this.
     */
    public ActivityChatUniversalDetails activityChatUniversalDetails;

    private Button btn_send;
    private EditText et_content;

    private ImageButton btnAttachment;

    public static final int MENU_MARK = 1;
    public static final int MENU_REMOVE = 2;

    private SwipyRefreshLayout swipeContainer;

    //ATTACHMENT
    MaterialDialog chatAddAttachmentDialog, progressDialog;

    /**
     * Kept as a field because the camera writes the photo to this path and onActivityResult must
     * find the same file later to upload it; the capture result intent is not read for code 2.
     */
    private File filePathImageCamera;

    /**
     * Launches the chat details screen for the given chat id.
     */
    public static void navigate(AppCompatActivity activity, View transitionImage, Integer currentChat) {
        // Only the chat id travels in the intent; the chat object itself is looked up again from
        // SessionData in onCreate.
        Intent intent = new Intent(activity, ActivityChatUniversalDetails.class);
        intent.putExtra(KEY_GROUP, currentChat);
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeBasic().toBundle());
    }

    /**
     * Static, so it is shared by all instances of this screen: onResume sets it to true, and
     * onPause and onStop set it to false.
     */
    private static Boolean foreground = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);

        parent_view = findViewById(android.R.id.content);
        toolbar = findViewById(R.id.toolbar);
        lyt_not_found = findViewById(R.id.lyt_not_found);
        setSupportActionBar(toolbar);
        mContext = this;

        activityChatUniversalDetails = this;

        ViewCompat.setTransitionName(parent_view, KEY_GROUP);

        MaterializeBuilder materializeBuilder = new MaterializeBuilder();
        // Gives the activity a translucent, tinted status bar before the toolbar and list are set
        // up.
        materializeBuilder
                .withActivity(this)
                .withTranslucentStatusBarProgrammatically(true)
                .withTintedStatusBar(true)
                .build();
        // A missing extra yields 0, which later matches no cached chat, so currentChat stays null
        // until the fetch in initComponent returns.
        currentChatId = getIntent().getIntExtra(KEY_GROUP,0);


        btnAttachment = findViewById(R.id.btn_attachment);
        // The attachment button works before the chat is loaded because it only opens the chooser
        // dialog; the upload itself uses currentChatId.
        btnAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChatAddAttachmentDialog();
            }
        });

        // Without the cached chat list nothing can be resolved, so the screen closes at once; the
        // context menu is registered only after initComponent has created listview.
        if(SessionData.getInstance().getCurrentChatList() != null) {
            //Populate the data from the list
            initData();
            initComponent();
            registerForContextMenu(listview);
        }  else {
            finish();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        // The item is cleared and re-added on every prepare, so it never appears twice. Order is
        // 100.
        MenuItemCompat.setShowAsAction(menu.add(0, R.id.menu_comm_airtime, 100, R.string.comm_airtime)
                .setIcon(new IconDrawable(this, FontAwesomeIcons.fa_video_camera)
                .colorRes(R.color.md_white_1000).actionBarSize()), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        // The only menu item is the airtime call button; onOptionsItemSelected handles its id.
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Scans the whole cached list without stopping early, so if two entries share the id, the last
     * one wins; if none matches, currentChat keeps its previous value.
     */
    public void initData() {
        if(SessionData.getInstance().getCurrentChatList() != null) {
            for (WApiChat listChat : SessionData.getInstance().getCurrentChatList()) {
                if (listChat.getChat_id().equals(currentChatId)) {
                    currentChat = listChat;
                }
            }
        }

        // Starting from 0 makes updateView scroll to the newest message at the bottom.
        offset = 0;
    }

    /**
     * Derives the title and subtitle from currentChat and the session's user and workspace maps;
     * onChatGetChat calls it after every successful fetch, because names and member counts can
     * change.
     */
    public void initToolbar() {
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        if(currentChat != null) {

            // A project_id of 0 marks a chat that is not tied to a workspace; otherwise the title
            // is the workspace name looked up by project_id.
            if (currentChat.getProject_id() == 0) {
                // With exactly two members the chat is shown like a one-to-one conversation: the
                // title is the chat's own name when it is not empty, otherwise the full name of
                // the member whose id differs from the logged-in user's id, with no subtitle.
                if (currentChat.getUsers().size() == 2) {
                    String name = "";
                    if (currentChat.getName() != null && !currentChat.getName().equals("")) {
                        name = currentChat.getName();
                    } else {
                        // If both member ids differed from the current user's id, the later
                        // member's name would overwrite the earlier one, since the loop keeps
                        // assigning.
                        for (WApiChat.Users chatUser : currentChat.getUsers()) {
                            if (!chatUser.getId().equals(CredentialStore.getInstance().getCurrentCredentials().userID)) {
                                User u = SessionData.getInstance().getWimiUsersListMap().get(chatUser.getId());
                                name = UserUtils.getFullName(u);
                            }
                        }
                    }

                    actionBar.setTitle(name);
                    actionBar.setSubtitle("");
                } else {
                    String name = "";

                    // For any other member count, a set chat name wins; a single-member chat is
                    // titled "Group: " plus the current user's name; otherwise the other members'
                    // full names are joined with ", ", skipping the current user.
                    if (currentChat.getName() != null && !currentChat.getName().equals("")) {
                        name = currentChat.getName();
                    } else if (currentChat.getUsers().size() == 1) {
                        name = "Group: "+SessionData.getInstance().getCurrentUser().getName();
                    } else {
                        for (WApiChat.Users chatUser : currentChat.getUsers()) {
                            if (!chatUser.getId().equals(CredentialStore.getInstance().getCurrentCredentials().userID)) {
                                if (name.equals("")) {
                                    name += UserUtils.getFullName(SessionData.getInstance().getWimiUsersListMap().get(chatUser.getId()));
                                } else {
                                    name += ", " + UserUtils.getFullName(SessionData.getInstance().getWimiUsersListMap().get(chatUser.getId()));
                                }
                            }
                        }
                    }

                    // Subtitle is the member count plus the localized users string, for example "4
                    // " followed by that string for a four-member chat.
                    String subName = currentChat.getUsers().size() + " " + getResources().getString(R.string.users);
                    // Titles longer than 15 characters are cut: a 22-character name becomes its
                    // first 15 characters plus "...", 18 characters in all. Titles of 15
                    // characters or fewer are shown whole.
                    if(name.length()>15)
                        actionBar.setTitle(name.substring(0, 15)+ "...");
                    else
                        actionBar.setTitle(name);
                    actionBar.setSubtitle(subName);
                }
            } else {
                // Workspace chats take their title from the workspace map entry for project_id,
                // with the same member-count subtitle.
                actionBar.setTitle(SessionData.getInstance().getWimiWorkspaceListMap().get(currentChat.getProject_id()).getName());
                actionBar.setSubtitle(currentChat.getUsers().size() + " " + getResources().getString(R.string.users));
            }
        } else {
            // Shown when no cached chat matched currentChatId and no fetch has succeeded yet.
            actionBar.setTitle("Chat");
            actionBar.setSubtitle("");
        }
    }

    /**
     * Each button dismisses the dialog first and then starts its action only when NetworkUtils
     * reports the device online; otherwise a short offline toast is shown and nothing is started.
     */
    private void openChatAddAttachmentDialog() {
        //init chooser
        View customView;

        chatAddAttachmentDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.chat_fragment_attachment, true)
                .show();
        customView = chatAddAttachmentDialog.getCustomView();

        customView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatAddAttachmentDialog.dismiss();
                AppLog.i(AppLog.LOG_UI, ActivityChatUniversalDetails.class.toString() + " - onClick - photo wbutton called");

                if (NetworkUtils.isOnline(MainApplication.getAppContext())) {
                    // Photo capture runs through the permission-gated photoCameraIntent, whose
                    // result arrives under request code 2.
                    photoCameraIntent();
                } else {
                    Toast.makeText(activityChatUniversalDetails, activityChatUniversalDetails.getResources().getString(R.string.offline_mode_canceled), Toast.LENGTH_SHORT).show();
                }
            }
        });
        customView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatAddAttachmentDialog.dismiss();
                AppLog.i(AppLog.LOG_UI, ActivityChatUniversalDetails.class.toString() + " - onClick - video wbutton called");

                if (NetworkUtils.isOnline(MainApplication.getAppContext())) {
                    // Video capture result arrives under request code 3.
                    videoCameraIntent();
                } else {
                    Toast.makeText(activityChatUniversalDetails, activityChatUniversalDetails.getResources().getString(R.string.offline_mode_canceled), Toast.LENGTH_SHORT).show();
                }
            }
        });
        customView.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatAddAttachmentDialog.dismiss();
                AppLog.i(AppLog.LOG_UI, ActivityChatUniversalDetails.class.toString() + " - onClick - file wbutton called");
                if (NetworkUtils.isOnline(MainApplication.getAppContext())) {
                    // The file picker result arrives under request code 1.
                    documentSelectionIntent();
                } else {
                    Toast.makeText(activityChatUniversalDetails, activityChatUniversalDetails.getResources().getString(R.string.offline_mode_canceled), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Resolves a content Uri to a file path by reading the MediaStore DATA column of the first
     * row; it returns null when the resolver gives no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return null;
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String s=cursor.getString(column_index);
        cursor.close();
        return s;
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Only RESULT_OK is handled; a cancelled picker or camera leaves everything unchanged.
        // Each branch wraps the single chosen file in a one-element list, so
        // onSelectedLocalDocuments uploads one file per result.
        super.onActivityResult(requestCode, resultCode, data);
        // 1: file selection, 2: photo capture, 3: video capture
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // For the picker the chosen content is the intent's data Uri, which
                // FileUtils.getFile turns into a File for upload.
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    File fileToUpload = FileUtils.getFile(this, selectedUri);

                    //UPLOAD DOCUMENT
                    onSelectedLocalDocuments(new ArrayList<File>() {{
                        add(fileToUpload);
                    }});
                } else {
                    AppLog.e(AppLog.LOG_FILES, "FILE SELECTION URI - null");
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // The photo is read from the path stored before the camera was launched, not from
                // the result intent, and the upload runs only if the camera actually created the
                // file.
                if (filePathImageCamera != null && filePathImageCamera.exists()) {
                    //UPLOAD FILE
                    onSelectedLocalDocuments(new ArrayList<File>() {{
                        add(filePathImageCamera);
                    }});
                } else {
                    AppLog.e(AppLog.LOG_FILES, "Camera URI - null");
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // For video the recorded clip's Uri comes back as the intent's data.
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    File fileToUpload = FileUtils.getFile(this, selectedUri);

                    //UPLOAD DOCUMENT
                    onSelectedLocalDocuments(new ArrayList<File>() {{
                        add(fileToUpload);
                    }});
                } else {
                    AppLog.e(AppLog.LOG_FILES, "Video URI - null");
                }
            }
        }
    } //END onActivityResult

    /**
     * Code 1 ties this method to its permission request: EasyPermissions calls it again after both
     * storage and camera are granted, so the check and the launch are written only once.
     */
    @AfterPermissionGranted(1)
    public void photoCameraIntent() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permissions, do the thing!
            String timeStamp = DateFormat.format("yyyy-MM-dd_kkmmss-", new Date()).toString();

            // The photo goes into the public DCIM folder under a name built from the current date
            // and 24-hour time plus "photo.jpg", so each capture gets a new file.
            filePathImageCamera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), timeStamp + "photo.jpg");

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app gets a content Uri from FileProvider under the
            // "com.teltanor.wimi.provider" authority rather than a raw file path; that authority
            // must match the provider declared for the app.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                    "com.teltanor.wimi.provider", filePathImageCamera));
            startActivityForResult(takePictureIntent, 2);
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_request),
                    1, perms);
        }
    }

    /**
     * Same permission pair and flow as the photo capture, under permission code 2; no output path
     * is passed, so the camera app decides where the clip is stored and returns its Uri.
     */
    @AfterPermissionGranted(2)
    public void videoCameraIntent() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permissions, do the thing!
            String timeStamp = DateFormat.format("yyyy-MM-dd_hhmmss-", new Date()).toString();
            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            startActivityForResult(takeVideoIntent, 3);
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_request),
                    2, perms);
        }
    }

    /**
     * Needs only storage access; permission code 3 reruns it after a grant.
     */
    @AfterPermissionGranted(3)
    public void documentSelectionIntent() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent photoPickerIntent = new Intent();
            photoPickerIntent.setType("*/*");
            photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
            // The chooser accepts any MIME type, and its result is handled under code 1.
            startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.select_file_to_upload)), 1);
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_request),
                    3, perms);
        }
    }

    /**
     * Opens the same any-type picker as documentSelectionIntent under code 1, but with a fixed
     * English chooser title and no permission check.
     */
    public void photoGalleryIntent() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("*/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(photoPickerIntent, "Select file"), 1);
    }

    /**
     * Uploads a new document
     */
    @Override
    public void onSelectedLocalDocuments(ArrayList<File> filesToUploadList) {
        // Each file gets its own non-cancellable progress dialog, stored in the shared
        // progressDialog field, so progress callbacks and dismissals act on the most recently
        // created one.
        for (final File fileToUpload : filesToUploadList) {
            // A determinate bar with a maximum of 100 that shows its numbers; onProgressUpdate
            // feeds it percentages and onFinish sets it to 100.
            progressDialog = new MaterialDialog.Builder(this)
                    .canceledOnTouchOutside(false)
                    .content(getString(R.string.uploading_filename, fileToUpload.getName()))
                    .progress(false, 100, true)
                    .build();
            progressDialog.show();

            // The upload goes to RChat.addAttachment with this activity as both result listener
            // and progress callback, so the result arrives in onChatAddAttachment and progress
            // arrives in onProgressUpdate and onFinish.
            AppLog.d(AppLog.LOG_UI, "DocumentsFragment","selected "+fileToUpload);

            //GOOD TO GO.
            RChat.addAttachment(currentChatId, fileToUpload, this, this);
        }
    }

    //EVENT HANDLING
    @Override
    public void onDocumentUploadResponse(FileUpload.ResData onFilesResult) {
        AppLog.d(AppLog.LOG_API, "onDocumentUploadResponse");

        // Stops the spinner and closes the upload dialog before checking the result, so a null
        // result still clears the UI.
        swipeContainer.setRefreshing(false);
        progressDialog.dismiss();
        if (onFilesResult != null) {
            //UPLOAD OK

            AppLog.d(AppLog.LOG_API, Serialization.objectToStringJson(onFilesResult));

            // A successful upload refetches the whole chat so the new attachment message appears
            // through onChatGetChat.
            RChat.getChat(currentChatId, this);
        }
    }//END onDocumentUploadResponse


    @Override
    public void onStart() {
        AppLog.d(AppLog.LOG_UI, "ActivityChatUniversalDetails", "onStart()");
        super.onStart();

        //init eventbus events load
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registration runs only when the activity is not already registered, and any
            // EventBusException is logged rather than thrown, so the screen still opens.
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                AppLog.e(AppLog.LOG_UI, "ActivityChatUniversalDetails", "onStart():" + e.getMessage());
            }
        }
    }//END onStart

    @Override
    public void onResume() {
        AppLog.d(AppLog.LOG_UI, "ActivityChatUniversalDetails", "onResume()");
        super.onResume();

        // Marks the screen as visible, then clears the unseen count for this chat on every resume.
        foreground = true;

        RChat.clearUnseen(currentChatId);

        //CANCEL TRAY NOFICIATION OF THIS CHAT

        //Close the notification
        try {
            //assuming that the chat id is the same as the notification id
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the chat id as the notification id, so it closes only a tray notification
            // posted under that same id; any failure here is logged and ignored.
            nm.cancel(currentChatId);
        } catch (Exception e) {
            AppLog.e(AppLog.LOG_CHAT, "Crashed while trying to find and close the notification");

        }
    }
    @Override
    public void onPause() {
        AppLog.d(AppLog.LOG_UI, "ActivityChatUniversalDetails", "onPause()");
        super.onPause();
        // The upload dialog is dismissed when leaving the screen; an upload that finishes later
        // still calls progressDialog.dismiss, which does nothing on a dialog already closed.
        foreground = false;

        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        AppLog.d(AppLog.LOG_UI, "ActivityChatUniversalDetails", "onStop()");

        foreground = false;

        super.onStop();
    }

    @Override
    public void onDestroy() {
        AppLog.d(AppLog.LOG_UI, "ActivityChatUniversalDetails", "onDestroy()");

        //end eventbus events load
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering in onDestroy mirrors the registration in onStart.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Refreshes the adapter and asks the list to move to position getCount(), past the last row,
     * which places it at the end; any exception is swallowed.
     */
    public void bindView() {
        try {
            mAdapter.notifyDataSetChanged();
            listview.setSelectionFromTop(mAdapter.getCount(), 0);
        } catch (Exception e) {
        }
    }

    public void initComponent() {
        listview = (ListView) findViewById(android.R.id.list);

        // set empty if no data available
        TextView empty = (TextView) findViewById(android.R.id.empty);
        // The empty TextView is shown by ListView automatically whenever the adapter reports zero
        // rows.
        listview.setEmptyView(empty);

        //Send group
        btn_send = (Button) findViewById(R.id.btn_send);
        et_content = (EditText) findViewById(R.id.text_content);

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the typed text as is and clears the box right away without waiting for the
                // server; the message list does not change here, and onChatPostMessage only clears
                // the unseen count.
                RChat.postMessage(currentChatId, et_content.getText().toString(),
                        (ActivityChatUniversalDetails)mContext);
                et_content.setText("");
                bindView();
            }
        });

        // The watcher keeps the send button in step with the text, but it only fires on changes,
        // hence the explicit check below for the initial empty state.
        et_content.addTextChangedListener(contentWatcher);

        // Disables sending at start when the box is empty; afterwards the watcher takes over.
        if (et_content.length() == 0) {
            btn_send.setEnabled(false);
        }

        //HIDE THE KEYBOARD
        hideKeyboard();

        //INIT SWIPE REFRESH
        swipeContainer = (SwipyRefreshLayout) parent_view.findViewById(R.id.swipeRefreshLayout);

        // Swipe-down at the top fetches older history starting from the id of the first message
        // now in the list, falling back to a full chat fetch when no messages are loaded; swipe-up
        // at the bottom always refetches the whole chat.
        swipeContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Every branch starts a request whose callback sets refreshing back to false.
                swipeContainer.setRefreshing(true);
                if(direction == SwipyRefreshLayoutDirection.TOP) {
                    if(currentChat != null && currentChat.getMessages() != null && !currentChat.getMessages().isEmpty()) {
                        RChat.loadMessages(currentChatId, currentChat.getMessages().get(0).getMessage_id(), (ActivityChatUniversalDetails)mContext);
                    } else {
                        RChat.getChat(currentChatId, (ActivityChatUniversalDetails)mContext);
                    }
                }
                else if(direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    RChat.getChat(currentChatId, (ActivityChatUniversalDetails)mContext);
                    //BOTTOM SWIPE
                }
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        // The spinner is turned on before the first fetch and stops in onChatGetChat.
        swipeContainer.setRefreshing(true);

        //INIT DISPLAY VALUES
        initChatView(SessionData.getInstance().getWimiUsersListMap());

        //INIT GET OPEN THE DETAILS
        RChat.getChat(currentChatId, this);
    }//END initComponent

    /**
     * Init fill list view
     */
    private void initChatView(TreeMap<Integer, User> usersMap) {
        // The adapter starts with an empty message list and only the users map, which it uses to
        // resolve senders; messages arrive later through setMessagesDataset in updateView.
        mAdapter = new GroupDetailsListAdapter(this, new ArrayList<WApiMessage>(), usersMap);
        // Attachment taps in the list come back to DownloadAttachmentClicked through this
        // listener.
        mAdapter.setOnDownloadAttachmentClickListener(this);
        listview.setAdapter(mAdapter);

        listview.requestFocus();
    }//END initChatView

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow behaves like the back button.
                onBackPressed();
                return true;
            case R.id.menu_comm_airtime:
                    // Opens the call screen for this chat; it receives the chat id and a
                    // directCall flag set to true as extras.
                    Intent swyftAirtimeCall = new Intent(this, AirtimeActivity.class);
                    swyftAirtimeCall.putExtra("chat_id", currentChatId);
                    swyftAirtimeCall.putExtra("directCall", true);
                    startActivity(swyftAirtimeCall);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    /**
     * Runs only when the list, the adapter and the chat all exist; otherwise it only rebuilds an
     * empty adapter and does not show the chat. Any exception is logged.
     */
    private void updateView(WApiChat chat) {
        try {
            if(listview != null && mAdapter != null && chat != null) {
                // The adapter is fed the messages returned by
                // DataUtils.cleanupDeletedMessagesChat, not the raw list, and the not-found layout
                // depends on whether that list is empty.
                WApiChat cleanupChat = DataUtils.cleanupDeletedMessagesChat(chat);

                if (cleanupChat.getMessages().isEmpty()) {
                    lyt_not_found.setVisibility(View.VISIBLE);
                } else {
                    lyt_not_found.setVisibility(View.GONE);
                }

                mAdapter.setMessagesDataset(cleanupChat.getMessages());
                mAdapter.notifyDataSetChanged();

                if (offset != null && offset != 0) {
                    listview.post(new Runnable() {
                        @Override
                        public void run() {
                            listview.setSelectionFromTop(mAdapter.getCount() + 20 - offset - 2, 0);
                        }
                    });
                } else {
                    // With offset 0, as initData sets it, the list jumps to the end so the newest
                    // message is visible.
                    listview.setSelectionFromTop(mAdapter.getCount(), 0);
                }

                //HIDE THE KEYBOARD
                hideKeyboard();
            } else {
                // Creating the adapter here lets a later updateView call find it.
                initChatView(SessionData.getInstance().getWimiUsersListMap());
            }
        } catch (Exception e) {
            AppLog.e(AppLog.LOG_UI, "ActivityGroupDetails", "updateView():" + e.getMessage());
        }
    }//END updateView

    /**
     * The send button is enabled only when the text is not blank after trimming: "  " trims to
     * length 0 and disables it, while " hi " trims to "hi" and enables it.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() == 0) {
                btn_send.setEnabled(false);
            } else {
                btn_send.setEnabled(true);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    //PERMISSION HANDLING
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied and the rerun of the @AfterPermissionGranted method that has the
        // same request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
    }

    /**
     * Denials are logged with their request code and the number of permissions involved.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        AppLog.d(AppLog.LOG_PREFERENCES, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // When a permission is permanently denied the system will not ask again, so the user
            // is sent to the app settings screen instead.
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onChatCreate(ChatCreate.ResData data) {
    }

    /**
     * Switches this screen to the chat id in the response and fetches it; a null id leaves the
     * spinner off and fetches nothing.
     */
    @Override
    public void onChatCreateChannel(ChatCreateChannel.ResData data) {
        AppLog.d(AppLog.LOG_UI, "ActivityChatUniversalDetails", "onChatCreateChannel()");

        swipeContainer.setRefreshing(false);

        currentChatId = data.chatId;

        if(currentChatId != null) {
            swipeContainer.setRefreshing(true);
            RChat.getChat(currentChatId, this);
        }
    }

    /**
     * A successful fetch replaces currentChat, rebuilds the toolbar from it, redraws the list and
     * clears the unseen count; a null response only stops the spinner.
     */
    @Override
    public void onChatGetChat(ChatGetChat.ResData data) {
        AppLog.d(AppLog.LOG_UI, "ActivityChatUniversalDetails", "onChatGetChat()");

        swipeContainer.setRefreshing(false);
        if (data != null) {
            //Populate the data from the list
            currentChat = data.getFilteredChat();

            initToolbar();
            updateView(data.getFilteredChat());
            RChat.clearUnseen(currentChatId);
        }
    }//END onChatGetChat

    @Override
    public void onChatLoadMessages(ChatLoadMessages.ResData data) {
        AppLog.d(AppLog.LOG_UI, "ActivityChatUniversalDetails", "onChatLoadMessages");

        swipeContainer.setRefreshing(false);

        if (data != null) {
            if(data.getFilterDeletedMessages() != null) {
                // The loaded page is put first and the current messages are appended after it, so
                // older messages lead: a list of ids 10 to 12 plus a loaded page of 7 to 9 becomes
                // 7 to 12. The copy is built before clear() because clear() would empty the list
                // being appended.
                ArrayList<WApiMessage> messages = new ArrayList<>(data.getFilterDeletedMessages());
                // Reads currentChat's message list, so currentChat must already be set, as it is
                // after a fetch or from the cached list.
                messages.addAll(currentChat.getMessages());
                currentChat.getMessages().clear();
                currentChat.getMessages().addAll(messages);

                updateView(currentChat);
                RChat.clearUnseen(currentChatId);
            }
        }
    }//END onChatLoadMessages

    @Override
    public void onChatPostMessage(ChatPostMessage.ResData data) {
        AppLog.d(AppLog.LOG_UI, "ActivityChatUniversalDetails", "onChatPostMessage()");

        swipeContainer.setRefreshing(false);
        // Only a successful post clears the unseen count; a failed post gives no feedback beyond
        // stopping the spinner.
        if (data != null && data.success) {
            RChat.clearUnseen(currentChatId);
        }
    }//END onChatPostMessage

    /**
     * The result of RChat.addAttachment arrives here; it closes the upload dialog when one exists
     * and refetches the chat on any non-null result, so the attachment shows up in the list.
     */
    @Override
    public void onChatAddAttachment(ChatAddAttachment.ResData data) {
        AppLog.d(AppLog.LOG_API, "onDocumentUploadResponse");

        swipeContainer.setRefreshing(false);
        if(progressDialog != null)
            progressDialog.dismiss();
        if (data != null) {
            RChat.getChat(currentChatId, this);
        }
    }

    @Override
    public void onError() {
    }

    /**
     * Hides the soft keyboard using the window token of whatever view has focus; if no view has
     * focus, nothing is done.
     */
    private void hideKeyboard() {
        // Check if no view has focus:
        View viewInFocus = activityChatUniversalDetails.getCurrentFocus();
        if (viewInFocus != null) {
            InputMethodManager inputManager = (InputMethodManager) activityChatUniversalDetails.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(viewInFocus.getWindowToken(), 0);
        }
    }

    /**
     * Hold the arguments of the last attachment tap, because the permission-gated
     * downloadAttachmentWithPermissions takes no parameters and must find them after a grant.
     */
    ExternalAttachment externalAttachment;
    int downloadMode;
    PhotoView photoView;

    /**
     * Second step of a download: once RDocuments returns a download token, save and open modes
     * download the file through downloadWithManager, and the placeholder mode loads the image into
     * the given PhotoView with Picasso. A null response or token, or any other mode, does nothing.
     */
    @Override
    public void onBaseAttachmentDownloadRequest(GeneralFileGetDownloadToken.ResData resData, int mode, DocumentBase content, PhotoView photoView) {
        if(resData != null && resData.token != null) {
            AppLog.i(AppLog.LOG_FILES, "mode: "+mode);
            // modes 2 and 3 download the file, mode 5 previews the image
            if(mode == RDocuments.DOWNLOAD_MODE_SAVE_DOWNLOADS || mode == RDocuments.DOWNLOAD_MODE_OPEN) {
                RDocuments.downloadWithManager(content, mode, resData.token, this);
            } else if(mode == RDocuments.DOWNLOAD_MODE_LOAD_PLACEHOLDER) {
                RDocuments.loadImageWithPicasso(resData.token, photoView);
            }
        }
    }

    //Download (see onDownloadFinished, onProgressUpdate
    @Override
    public void DownloadAttachmentClicked(ExternalAttachment externalAttachment, int downloadMode, PhotoView photoView) {
        // Stores the tap's attachment, mode and image view before the permission check, so a grant
        // arriving later through code 4 still knows what to download.
        this.externalAttachment = externalAttachment;
        this.downloadMode = downloadMode;
        this.photoView = photoView;
        downloadAttachmentWithPermissions();
    }

    /**
     * Reruns through permission code 4 once storage access is granted, then asks RDocuments for a
     * download token, which comes back in onBaseAttachmentDownloadRequest.
     */
    @AfterPermissionGranted(4)
    private void downloadAttachmentWithPermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permissions, do the thing!
            if (externalAttachment != null) {

                RDocuments.downloadDocumentGeneral(externalAttachment, downloadMode, photoView, this);
            }
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_request),
                    4, perms);
        }
    }

    /**
     * The snackbar names the attachment held in the externalAttachment field, which is the one
     * most recently tapped.
     */
    @Override
    public void onDownloadFinished(int downloadId) {
        if (externalAttachment != null) {
            Snackbar.make(parent_view, String.format(getString(R.string.event_document_download), externalAttachment.getName()), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives upload percentages and moves the current upload dialog's bar; calls made when no
     * dialog exists are ignored.
     */
    @Override
    public void onProgressUpdate(int percentage) {
        if (progressDialog != null) progressDialog.setProgress(percentage);
    }

    /**
     * Fills the bar to 100 when the upload body has been sent; the dialog itself closes only when
     * the server response arrives.
     */
    @Override
    public void onFinish() {
        if (progressDialog != null) progressDialog.setProgress(100);
    }

    @Override
    public void itemClicked(View view, int position) {
    }
}
