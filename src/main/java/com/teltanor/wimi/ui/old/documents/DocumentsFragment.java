/*
 * Shows the documents of the current workspace folder as a list, and lets the user browse folders,
 * open, download, share, delete or keep files offline, upload a picked file or camera photo, and
 * create folders. Each listing starts with navigateTo or reloadDirectory, which store the folder
 * id in the SessionData singleton and call RDocuments.list. The reply arrives in
 * onDocumentListResponse, which replaces currentDirectory, sorts the entries and hands them to
 * renderDocuments. Every other action also calls a static RDocuments method with this fragment as
 * listener, and most replies stop the swipe spinner and call refresh. Downloads keep their
 * document and mode in fields, so a method rerun after a permission grant can still find them.
 */
package com.teltanor.wimi.ui.old.documents;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.teltanor.wimi.MainApplication;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.documents.Document;
import com.teltanor.wimi.core.data.wapi.models.documents.Folder;
import com.teltanor.wimi.core.data.wapi.models.documents.Navigation;
import com.teltanor.wimi.core.data.wapi.requests.ProgressRequestBody;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.core.utils.FileUtils;
import com.teltanor.wimi.core.utils.NetworkUtils;
import com.teltanor.wimi.core.utils.Serialization;
import com.teltanor.wimi.models.api.document.DirectoryCreate;
import com.teltanor.wimi.models.api.document.DirectoryMoveToTrash;
import com.teltanor.wimi.models.api.document.DocumentEntryList;
import com.teltanor.wimi.models.api.document.FileActivateSharing;
import com.teltanor.wimi.models.api.document.FileGetDownloadToken;
import com.teltanor.wimi.models.api.document.FileMoveToTrash;
import com.teltanor.wimi.models.api.document.FileUpload;
import com.teltanor.wimi.util.AppLog;
import com.evernote.android.state.StateSaver;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements one listener interface per RDocuments request, plus the upload progress callbacks and
 * the permission callbacks, so that `this` can be passed as the callback to every request this
 * screen makes.
 */
public class DocumentsFragment extends ListFragment implements RDocuments.DocumentDownloadRequestListener,
                                                               RDocuments.DocumentDownloadListener, RDocuments.DocumentUploadListener,
                                                               RDocuments.DocumentsFoldersMoveToTrashListener,
                                                               RDocuments.DocumentShareListener,
                                                               RDocuments.FolderCreateListener,
                                                               RDocuments.DocumentListListener,
                                                               NewDirectoryFragment.NewDirectoryFragmentListener,
                                                               ProgressRequestBody.UploadCallbacks, EasyPermissions.PermissionCallbacks {

    //File path of upload camera image
    private File filePathImageCamera;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult to decide whether the
     * result is a picked file or a camera photo.
     */
    private static final int REQUEST_DOCUMENT_SELECTION = 1;
    private static final int REQUEST_IMAGE_CAMERA = 2;

    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                                                   Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set in onCreateView, and passed as listener to the new-folder dialog and to the share and
     * delete actions in the per-file dialog.
     */
    private static DocumentsFragment documentsFragment;
    private ListView lv;
    private View mainView;
    /**
     * Set by deleteFileOfflineStorage and read at the end of onResume, which resets it and calls
     * refresh, so the offline state shown in the list is reloaded.
     */
    public static boolean needsRefresh;
    private SwipeRefreshLayout swipeContainer;
    private FloatingActionMenu fabFilesMenu;
    /**
     * First visible row seen in the previous scroll event, which the scroll listener compares
     * against to tell whether the list moved down or up.
     */
    private int mPreviousVisibleItem;
    /**
     * Static copy of the hosting activity, captured in onCreateView and used for dialogs,
     * resources and the external files directory.
     */
    private static Activity mActivity;
    /**
     * Last contextual action mode seen by the multi-choice listener; onStop and
     * onDestroyOptionsMenu finish it so the contextual bar does not stay open.
     */
    private ActionMode mMode;
    /**
     * Listener that showDeleteDialog passes to both trash requests; deleteDocument and
     * deleteDocuments set it before the dialog opens.
     */
    public static DocumentsFragment _documentsFragment;
    public static Object _file;

    /**
     * These ids serve both as item ids in the per-file action dialog and as keys of the map
     * returned by getAvailableActions.
     */
    static final int ACTION_KEY_DOWNLOAD = 1;
    static final int ACTION_KEY_OPEN = 2;
    static final int ACTION_KEY_SHARE = 3;
    static final int ACTION_KEY_DELETE = 4;
    static final int ACTION_KEY_SAVE_OFFLINE = 5;
    static final int ACTION_KEY_REMOVE_OFFLINE = 6;

    /**
     * progressDialog shows upload progress and fileDialog is the per-file action list; onPause
     * dismisses both.
     */
    MaterialDialog progressDialog;
    MaterialDialog fileDialog;

    /**
     * Last listing built by onDocumentListResponse: folders first, then documents, each group
     * sorted by name.
     */
    ArrayList<Object> items;

    /**
     * Folder described by the last listing reply; a null value or a null or zero dir_id is treated
     * as the root folder (id 0). Saved under "current_directory" in onSaveInstanceState.
     */
    private Folder currentDirectory = new Folder();
    TextView emptyNotificationTextView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "onCreateView()");

        // The statics are filled before any click listener can run, because those listeners read
        // mActivity and documentsFragment.
        mActivity = getActivity();
        documentsFragment = this;

        mainView = inflater.inflate(R.layout.documents_fragment, container, false);

        // ListFragment needs the list under android.R.id.list; the empty view is shown by the
        // ListView whenever the adapter has no rows.
        lv = (ListView) mainView.findViewById(android.R.id.list);
        emptyNotificationTextView = (TextView) mainView.findViewById(android.R.id.empty);
        emptyNotificationTextView.setText(getString(R.string.empty_view_documents));
        lv.setEmptyView(emptyNotificationTextView);

        swipeContainer = (SwipeRefreshLayout) mainView.findViewById(R.id.swipeRefreshLayout);
        // Pull to refresh reloads the folder held in currentDirectory.
        swipeContainer.setOnRefreshListener(DocumentsFragment.this::refresh);
        swipeContainer.setColorSchemeResources(android.R.color.holo_orange_light,
                                               android.R.color.holo_red_light,
                                               android.R.color.holo_blue_bright,
                                               android.R.color.holo_green_light);
        // The spinner runs from creation until the first listing reply clears it in
        // onDocumentListResponse.
        swipeContainer.setRefreshing(true);

        fabFilesMenu = (FloatingActionMenu) mainView.findViewById(R.id.fab_files_menu);
        fabFilesMenu.setClosedOnTouchOutside(true);

        FloatingActionButton fabAddFile = (FloatingActionButton) mainView.findViewById(R.id.fab_files_add_file);
        FloatingActionButton fabAddPhoto = (FloatingActionButton) mainView.findViewById(R.id.fab_files_add_photo);
        FloatingActionButton fabAddDirectory = (FloatingActionButton) mainView.findViewById(R.id.fab_files_add_folder);

        // Each floating button closes the menu first, then acts only when the device is online;
        // offline, a toast explains that the action was cancelled.
        fabAddFile.setOnClickListener(v -> {
            fabFilesMenu.close(true);
            if (NetworkUtils.isOnline(MainApplication.getAppContext())){
                documentSelectionIntent();
            } else {
                Toast.makeText(getActivity(), mActivity.getResources().getString(R.string.offline_mode_canceled), Toast.LENGTH_SHORT).show();
            }
        });
        fabAddPhoto.setOnClickListener(v -> {
            fabFilesMenu.close(true);
            if (NetworkUtils.isOnline(MainApplication.getAppContext())){
                photoCameraIntent();
            } else {
                Toast.makeText(getActivity(), mActivity.getResources().getString(R.string.offline_mode_canceled), Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog returns the chosen name through onNewDirectoryDialogSelect, because this
        // fragment is set as its listener.
        fabAddDirectory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabFilesMenu.close(true);
                if (NetworkUtils.isOnline(MainApplication.getAppContext())){
                    NewDirectoryFragment newDirectoryFragment = new NewDirectoryFragment();
                    newDirectoryFragment.setListener(documentsFragment);
                    newDirectoryFragment.show(getActivity().getSupportFragmentManager(), "documents_fragment_new_folder");
                } else {
                    Toast.makeText(getActivity(), mActivity.getResources().getString(R.string.offline_mode_canceled), Toast.LENGTH_SHORT).show();
                }
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A larger first visible row means the list scrolled down, so the menu button
                // hides; a smaller one shows it again; an equal value leaves it unchanged.
                if (firstVisibleItem > mPreviousVisibleItem) {
                    fabFilesMenu.hideMenuButton(true);
                } else if (firstVisibleItem < mPreviousVisibleItem) {
                    fabFilesMenu.showMenuButton(true);
                }
                mPreviousVisibleItem = firstVisibleItem;
            }
        });

        // Needed so the fragment receives onPrepareOptionsMenu and onOptionsItemSelected for the
        // refresh item.
        setHasOptionsMenu(true);

        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "onDestroyView()");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the fields managed by StateSaver; onSaveInstanceState writes them with
        // saveInstanceState.
        StateSaver.restoreInstanceState(this, savedInstanceState);
        AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "onCreate()");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "onActivityCreated()");
        // Brings back the folder saved under "current_directory"; any exception is logged and the
        // default empty Folder stays in place.
        try {
            if (savedInstanceState != null) {
                if (savedInstanceState.containsKey("current_directory")) {
                    currentDirectory = (Folder) savedInstanceState.getSerializable("current_directory");
                }
            }
        } catch (Exception e) {
            AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "onActivityCreated() exception " + e.getMessage());
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        AppLog.i(AppLog.LOG_UI, DocumentsFragment.class.toString() + " - onActivityResult called");

        // The file picker and the camera both end by sending one file through
        // onSelectedLocalDocuments; a result code other than RESULT_OK uploads nothing.
        if (requestCode == REQUEST_DOCUMENT_SELECTION) {
            if (resultCode == Activity.RESULT_OK) {

                final Uri uri = data.getData();

                if (uri != null) {
                    // FileUtils.getFile turns the content Uri into a File; a null result skips the
                    // upload without a message.
                    final File fileToUpload = FileUtils.getFile(getActivity(), uri);
                    if (fileToUpload != null) {
                        // Double-brace initialisation builds an anonymous ArrayList subclass
                        // holding the single chosen file.
                        this.onSelectedLocalDocuments(new ArrayList<File>() {{
                            add(fileToUpload);
                        }});
                    }
                } else {
                    AppLog.e(AppLog.LOG_FILES, "FILE SELECTION URI - null");
                }
            }
        } else if(requestCode == REQUEST_IMAGE_CAMERA) {
            //If the image was captured successfully, upload it
            if(resultCode == Activity.RESULT_OK){
                // The camera writes to the path stored in filePathImageCamera by
                // photoCameraIntent, so the file must exist on disk before it can be uploaded.
                if(filePathImageCamera != null && filePathImageCamera.exists()){
                    this.onSelectedLocalDocuments(new ArrayList<File>() {{
                        add(filePathImageCamera);
                    }});
                } else {
                    AppLog.e(AppLog.LOG_FILES, "Camera URI - null");
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "onSaveInstanceState()");
        // Stores the folder before calling super, so onActivityCreated can read it back after
        // recreation.
        outState.putSerializable("current_directory", currentDirectory);
        super.onSaveInstanceState(outState);
        StateSaver.saveInstanceState(this, outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "onStart()");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "onPause()");
        // Dismisses open dialogs so none stays attached to the activity while it is paused.
        if (progressDialog != null)
            progressDialog.dismiss();
        if (fileDialog != null)
            fileDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "onResume()");

        getListView().setFastScrollEnabled(true);
        // On every resume the session folder is set from currentDirectory (root 0 when unknown)
        // and listed again, so the list reflects changes made elsewhere.
        SessionData.getInstance().setCurrentFolderId(currentDirectory != null && currentDirectory.getDir_id() != null
                ? currentDirectory.getDir_id()
                : 0);
        navigateTo(SessionData.getInstance().getCurrentFolderId());

        // Rows are dispatched by exact class: a Document opens an action dialog, a Folder is
        // entered and the Navigation row goes up one level.
        getListView().setOnItemClickListener((parent, view, position, id) -> {

            Object obj = getListAdapter().getItem(position);

            if (obj.getClass() == Document.class) {

                final Document document = (Document) obj;

                // After any action the selection is cleared, the list redrawn and the dialog
                // dismissed.
                MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter((dialog, index, item) -> {
                    switch ((int) item.getId()) {
                        //Download
                        case ACTION_KEY_DOWNLOAD:
                            createDownloadRequest(document, RDocuments.DOWNLOAD_MODE_SAVE_DOWNLOADS);
                            break;
                        //Open
                        case ACTION_KEY_OPEN:
                            // A document with a gdocs value is opened by viewing that address in
                            // another app instead of downloading the file.
                            if (document.getGdocs() == null) {
                                createDownloadRequest(document, RDocuments.DOWNLOAD_MODE_OPEN);
                            } else {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(document.getGdocs()));
                                startActivity(i);
                            }
                            break;
                        //Share
                        case ACTION_KEY_SHARE:
                            RDocuments.activateSharingDocument(document.getProject_id(), document.getFile_id(), documentsFragment);
                            break;
                        //Delete
                        case ACTION_KEY_DELETE:
                            deleteDocument(document, documentsFragment);
                            break;
                        case ACTION_KEY_SAVE_OFFLINE:
                            createDownloadRequest(document, RDocuments.DOWNLOAD_MODE_SAVE);
                            break;
                        case ACTION_KEY_REMOVE_OFFLINE:
                            // The local copy is found from the workspace project id and the
                            // session folder id, the same pair used when the file state was
                            // checked.
                            deleteFileOfflineStorage(document, SessionData.getInstance().getCurrentWorkspace().getProject_id(), SessionData.getInstance().getCurrentFolderId());
                            break;
                    }

                    ((DocumentItemAdapter) getListAdapter()).selection.clear();
                    ((DocumentItemAdapter) getListView().getAdapter()).notifyDataSetChanged();

                    if (fileDialog != null) {
                        fileDialog.dismiss();
                    }
                });

                // The dialog lists Open, Save to downloads, the offline toggle, Share and Delete
                // in that order; Delete uses a red background.
                adapter.add(new MaterialSimpleListItem.Builder(mActivity)
                                    .id(ACTION_KEY_OPEN)
                                    .content(R.string.menu_open_file)
                                    .icon(R.drawable.ic_action_open)
                                    .backgroundColorRes(R.color.wimiblue)
                                    .iconPaddingDp(8)
                                    .build());
                adapter.add(new MaterialSimpleListItem.Builder(mActivity)
                                    .id(ACTION_KEY_DOWNLOAD)
                                    .content(R.string.menu_save_to_downloads)
                                    .icon(R.drawable.ic_cloud_download)
                                    .backgroundColorRes(R.color.wimiblue)
                                    .iconPaddingDp(8)
                                    .build());
                // FileUtils.fileExists returns 0 when no local copy is found, which offers "make
                // offline"; any other value offers removal. If the check throws, state stays 0.
                int state = 0;
                try {
                    state = FileUtils.fileExists(document,
                            SessionData.getInstance().getCurrentWorkspace().getProject_id(),
                            SessionData.getInstance().getCurrentFolderId(),
                            CredentialStore.getInstance().getCurrentCredentials(),
                        mActivity);
                } catch (Exception e) {
                    AppLog.e(AppLog.LOG_FILES, "Failed at determining if the file is available on disk.");
                }
                if (state == 0) {
                adapter.add(new MaterialSimpleListItem.Builder(mActivity)
                                    .id(ACTION_KEY_SAVE_OFFLINE)
                                    .content(R.string.file_make_offline)
                                    .icon(R.drawable.ic_attach_file_white_48dp)
                                    .backgroundColorRes(R.color.wimiblue)
                                    .iconPaddingDp(8)
                                    .build());
                } else {
                adapter.add(new MaterialSimpleListItem.Builder(mActivity)
                                    .id(ACTION_KEY_REMOVE_OFFLINE)
                                    .content(R.string.file_remove_offline)
                                    .icon(R.drawable.ic_attach_file_white_48dp)
                                    .backgroundColorRes(R.color.wimiblue)
                                    .iconPaddingDp(8)
                                    .build());
                }
                adapter.add(new MaterialSimpleListItem.Builder(mActivity)
                                    .id(ACTION_KEY_SHARE)
                                    .content(R.string.menu_share)
                                    .icon(R.drawable.ic_action_share)
                                    .backgroundColorRes(R.color.wimiblue)
                                    .iconPaddingDp(8)
                                    .build());
                adapter.add(new MaterialSimpleListItem.Builder(mActivity)
                                    .id(ACTION_KEY_DELETE)
                                    .content(R.string.menu_delete)
                                    .icon(R.drawable.ic_action_delete)
                                    .backgroundColorRes(R.color.md_red_300)
                                    .iconPaddingDp(8)
                                    .build());

                // Stored in a field so the item callback and onPause can dismiss it.
                fileDialog = new MaterialDialog.Builder(mActivity)
                        .title(document.getName())
                        .adapter(adapter, null)
                        .cancelable(true)
                        .canceledOnTouchOutside(true)
                        .show();
            } else if (obj.getClass() == Folder.class) {
                Folder folder = (Folder) obj;
                navigateTo(folder.getDir_id());
            } else if (obj.getClass() == Navigation.class) {
                navigateUp();
            }
        });

        //for contextual menu
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        // Captured so the anonymous listener below can pass this fragment as request listener.
        final DocumentsFragment fragment = this;
        getListView().setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                // Each selected document gets its own download request; createDownloadRequest
                // overwrites the stored document and mode on every call.
                if (item.getItemId() == R.id.menu_download) {
                    for (Object k : ((DocumentItemAdapter) getListAdapter()).selection.keySet()) {
                        Document d = (Document) ((DocumentItemAdapter) getListAdapter()).selection.get(k);
                        createDownloadRequest(d, RDocuments.DOWNLOAD_MODE_SAVE_DOWNLOADS);
                    }
                }

                item.getItemId();
                if (item.getItemId() == R.id.menu_open_file) {
                    for (Object k : ((DocumentItemAdapter) getListAdapter()).selection.keySet()) {
                        Document d = (Document) ((DocumentItemAdapter) getListAdapter()).selection.get(k);
                        if (d.getGdocs() == null) {
                            createDownloadRequest(d, RDocuments.DOWNLOAD_MODE_OPEN);
                        } else {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(d.getGdocs()));
                            startActivity(i);
                        }
                    }
                } else if (item.getItemId() == R.id.menu_delete) {
                    // Collects every selected object, folders included, so a single confirmation
                    // dialog covers them all.
                    ArrayList<Object> selection = new ArrayList<>();
                    for (Object k : ((DocumentItemAdapter) getListAdapter()).selection.keySet()) {
                        selection.add(((DocumentItemAdapter) getListAdapter()).selection.get(k));
                    }
                    deleteDocuments(selection, fragment);
                } else if (item.getItemId() == R.id.menu_share) {
                    for (Object k : ((DocumentItemAdapter) getListAdapter()).selection.keySet()) {
                        Document d = (Document) ((DocumentItemAdapter) getListAdapter()).selection.get(k);
                        RDocuments.activateSharingDocument(d.getProject_id(), d.getFile_id(), fragment);
                    }
                }

                ((DocumentItemAdapter) getListAdapter()).selection.clear();
                // Whatever item was chosen, the selection is cleared and the contextual bar closed
                // before the list is redrawn.
                mode.finish();
                ((DocumentItemAdapter) getListView().getAdapter()).notifyDataSetChanged();
                return true;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                // Open, download and share are always added; their visibility is then adjusted in
                // onItemCheckedStateChanged.
                MenuItemCompat.setShowAsAction(menu.add(0, R.id.menu_open_file, 0, R.string.menu_open_file).setIcon(R.drawable.ic_action_open), MenuItemCompat.SHOW_AS_ACTION_ALWAYS | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                MenuItemCompat.setShowAsAction(menu.add(0, R.id.menu_download, 0, R.string.menu_download).setIcon(R.drawable.ic_cloud_download), MenuItemCompat.SHOW_AS_ACTION_ALWAYS | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                MenuItemCompat.setShowAsAction(menu.add(0, R.id.menu_share, 0, R.string.menu_share).setIcon(R.drawable.ic_share), MenuItemCompat.SHOW_AS_ACTION_ALWAYS | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                //Show delete only if the user has rights to do so.
                if (SessionData.getInstance().getCurrentWorkspace().getAuth().getDocuments() > 1) {
                    MenuItemCompat.setShowAsAction(menu.add(0, R.id.menu_delete, 0, R.string.menu_delete).setIcon(R.drawable.ic_action_delete), MenuItemCompat.SHOW_AS_ACTION_ALWAYS | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                }

                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                ((DocumentItemAdapter) getListAdapter()).selection.clear();
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                                                  boolean checked) {
                // The selection map is keyed by list position; remove gets a boxed Integer so it
                // matches the key used by put.
                mMode = mode;
                if (checked) {
                    ((DocumentItemAdapter) getListAdapter()).selection.put(position, getListAdapter().getItem(position));
                } else {
                    ((DocumentItemAdapter) getListAdapter()).selection.remove(Integer.valueOf(position));
                }
                ((DocumentItemAdapter) getListAdapter()).notifyDataSetChanged();

                // Visibility is recomputed after every check change from the whole selection, not
                // only the row that changed.
                TreeMap<Integer, Boolean> available = getAvailableActions((DocumentItemAdapter) getListAdapter());

                // Download and share visibility is updated only while online, so offline they keep
                // the state they already had.
                if (NetworkUtils.isOnline(MainApplication.getAppContext())){
                    mode.getMenu().findItem(R.id.menu_download).setVisible(available.get(ACTION_KEY_DOWNLOAD));
                }
                mode.getMenu().findItem(R.id.menu_open_file).setVisible(available.get(ACTION_KEY_OPEN));
                if (NetworkUtils.isOnline(MainApplication.getAppContext())){
                    mode.getMenu().findItem(R.id.menu_share).setVisible(available.get(ACTION_KEY_SHARE));
                }
                // The delete item is only in the menu when the documents right is above 1, so the
                // same test guards findItem here.
                if (SessionData.getInstance().getCurrentWorkspace().getAuth().getDocuments() > 1) {
                    mode.getMenu().findItem(R.id.menu_delete).setVisible(available.get(ACTION_KEY_DELETE));
                }
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed at this point.
                return false;
            }
        });

        // Registers the list for the long-press context menu handled by onCreateContextMenu and
        // onContextItemSelected.
        registerForContextMenu(getListView());

        // Set by deleteFileOfflineStorage; cleared before refresh so one removal causes one extra
        // reload.
        if (needsRefresh) {
            needsRefresh = false;
            refresh();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The row id from the menu info is used as the adapter position to fetch the pressed
        // entry.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Object obj = getListView().getAdapter().getItem((int) info.id);

        this.getActivity().getMenuInflater().inflate(R.menu.files_menu, menu);

        // Documents with a gdocs value cannot be downloaded, and delete is hidden when the
        // documents right is below 2; for a folder, download, share and open are hidden.
        if (obj.getClass() == Document.class){
            Document doc = (Document) obj;
            if (doc.getGdocs() != null) {
                menu.findItem(R.id.menu_download).setVisible(false);
            }
            if (SessionData.getInstance().getCurrentWorkspace().getAuth().getDocuments() < 2) {
                menu.findItem(R.id.menu_delete).setVisible(false);
            }
            menu.setHeaderTitle(doc.getName());
        } else if (obj.getClass() == Folder.class) {
            menu.findItem(R.id.menu_download).setVisible(false);
            menu.findItem(R.id.menu_share).setVisible(false);
            menu.findItem(R.id.menu_open_file).setVisible(false);
        }
    }

    /**
     * Builds the offline folder name as "0" + environmentUsed + wimi + "/" + project_id + "/" +
     * folder_id under the app's external files directory. For project 12 and folder 34 the path
     * ends in "/12/34/" followed by the encoded file name. Encoding lets names with spaces or '#'
     * form a valid URI, which the File(URI) constructor turns back into a path. needsRefresh is
     * set first so the next resume reloads the list.
     */
    private void deleteFileOfflineStorage(Document file, int project_id, int folder_id) {
        needsRefresh = true;
        Credentials credentials = CredentialStore.getInstance().getCurrentCredentials();
        String filesDirectory = "0" + credentials.environmentUsed + credentials.wimi + "/" + project_id + "/" + folder_id;
        Uri uri = Uri.fromFile(mActivity.getExternalFilesDir(filesDirectory));
        URI urix = URI.create(Uri.withAppendedPath(uri, Uri.encode(file.getName())).toString());
        if (FileUtils.deleteFile(new File(urix))) {
            AppLog.d(AppLog.LOG_FILES, "DocumentDetailsActivity.deleteFileOfflineStorage", "File " + file.getName() + " removed from offline storage.");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Download and delete run only while online; open also runs offline when fileExists
        // reports a local copy; share has no online check. For folders only delete is handled, and
        // every handled case returns true.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Object obj = getListAdapter().getItem((int) info.id);

        if (obj.getClass() == Document.class){
            switch (item.getItemId()) {

                case R.id.menu_delete:
                    if (NetworkUtils.isOnline(getActivity())) {
                        deleteDocument(obj, this);
                    }
                    return true;
                case R.id.menu_download:
                    if (NetworkUtils.isOnline(getActivity())) {
                        createDownloadRequest((Document)obj, RDocuments.DOWNLOAD_MODE_SAVE_DOWNLOADS);
                    }
                    return true;
                case R.id.menu_open_file:
                    final Document doc = (Document) obj;
                    if (NetworkUtils.isOnline(getActivity()) ||
                            (FileUtils.fileExists(doc, doc.getProject_id(), (doc.getDir_id() != null ? doc.getDir_id() : 0), CredentialStore.getInstance().getCurrentCredentials(), getActivity()) != 0)) {
                        createDownloadRequest(doc, RDocuments.DOWNLOAD_MODE_OPEN);
                    }
                    return true;
                case R.id.menu_share:
                    RDocuments.activateSharingDocument(((Document) obj).getProject_id(), ((Document) obj).getFile_id(), this);
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        } else if (obj.getClass() == Folder.class){
            switch (item.getItemId()) {
                case R.id.menu_delete:
                    if (NetworkUtils.isOnline(getActivity())) {
                        deleteDocument(obj, this);
                    }
                    return true;
            }
        }

        return true;
    }

    /**
     * Wraps the single entry in a list so one confirmation dialog handles single and multiple
     * deletes.
     */
    private void deleteDocument(Object obj, DocumentsFragment documentsFragment) {
        _file = obj;
        _documentsFragment = documentsFragment;

        ArrayList<Object> file = new ArrayList<>();
        file.add(obj);
        showDeleteDialog(file);
    }

    private void deleteDocuments(ArrayList<Object> documents, DocumentsFragment documentsFragment) {
        _documentsFragment = documentsFragment;
        showDeleteDialog(documents);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the menu group with this fixed id every time the options menu is prepared.
        menu.setGroupVisible(225291, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Refresh from the options menu only runs while online.
            case R.id.menu_refresh:
                if (NetworkUtils.isOnline(getActivity())) {
                    refresh();
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        // Finishes any open contextual action mode when the options menu goes away, so the bar
        // does not outlive its menu.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (mMode != null) {
                mMode.finish();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (mMode != null) {
                mMode.finish();
            }
        }
        AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "onStop()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "onDestroy()");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "onViewCreated()");
    }

    /**
     * Reloads the folder held in currentDirectory.
     */
    public void refresh() {
        reloadDirectory();
    }

    /**
     * Unlike navigateTo, the folder id comes from currentDirectory: null or a missing id lists the
     * root (0). The reply comes back in onDocumentListResponse.
     */
    private void reloadDirectory() {
        SessionData session = SessionData.getInstance();
        if (currentDirectory == null) {
            session.setCurrentFolderId(0);
        } else {
            if (currentDirectory.getDir_id() == null)
                session.setCurrentFolderId(0);
            else
                session.setCurrentFolderId(currentDirectory.getDir_id());
        }

        AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "loadDirectory(" + session.getCurrentFolderId() + ", " + session.getCurrentWorkspaceId() + ")");
        RDocuments.list(session.getCurrentWorkspaceId(), session.getCurrentFolderId(), this);
    }

    /**
     * Only the session id changes here; currentDirectory is replaced when the listing reply
     * arrives.
     */
    private void navigateTo(Integer directoryId) {
        SessionData session = SessionData.getInstance();

        session.setCurrentFolderId(directoryId);
        AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "navigateTo(" + directoryId + ")");
        RDocuments.list(session.getCurrentWorkspaceId(), directoryId, this);
    }

    /**
     * Returns false without a request when currentDirectory has no id, which is the root.
     * Otherwise lists the parent, or the root when parent_id is null. For example, folder 34 with
     * a null parent goes to 0.
     */
    private boolean navigateUp() {
        AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "navigateUp()");
        if (currentDirectory != null && currentDirectory.getDir_id() != null) {
            Integer parentDirectoryId = currentDirectory.getParent_id();
            if (parentDirectoryId == null)
                parentDirectoryId = 0;
            navigateTo(parentDirectoryId);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns early when the fragment is detached, since the adapter needs an activity.
     */
    private void renderDocuments(ArrayList<Object> items) {
        if (getActivity() == null) {
            return;
        }

        ArrayList<Object> data = new ArrayList<>();
        Navigation navigation = new Navigation();

        // The "up" Navigation row comes first, and only inside a subfolder: an id of 0, as at the
        // root, adds no row.
        if (currentDirectory != null && currentDirectory.getDir_id() != null && currentDirectory.getDir_id() != 0) {
            data.add(navigation);
        }

        if (items != null && items.size() != 0) {
            data.addAll(items);
        }

        // The first render installs a new adapter; later renders swap the items into the existing
        // adapter so its selection map stays with it.
        DocumentItemAdapter documentItemAdapter = new DocumentItemAdapter(getActivity(), data);
        if (getListAdapter() == null) {
            setListAdapter(documentItemAdapter);
        } else {
            ((DocumentItemAdapter) getListAdapter()).setItems(data);
            ((DocumentItemAdapter) getListAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Trash replies stop the spinner and reload the folder whatever the reply holds.
     */
    @Override
    public void onDocumentsMoveToTrashResponse(FileMoveToTrash.ResData data) {
        swipeContainer.setRefreshing(false);
        refresh();
    }

    @Override
    public void onFoldersMoveToTrashResponse(DirectoryMoveToTrash.ResData data) {
        swipeContainer.setRefreshing(false);
        refresh();
    }

    @Override
    public void onDocumentListResponse(DocumentEntryList.ResData data) {
        // The spinner stops even when the reply is null, in which case the list is left as it was.
        swipeContainer.setRefreshing(false);

        if (data != null) {
            // The reply's folder becomes currentDirectory, and the session folder id follows it (0
            // when the folder or its id is null).
            currentDirectory = data.folder;
            SessionData.getInstance().setCurrentFolderId(currentDirectory != null && currentDirectory.getDir_id() != null
                    ? currentDirectory.getDir_id()
                    : 0);

            ArrayList<Folder> directories = new ArrayList<Folder>();
            ArrayList<Document> documents = new ArrayList<Document>();

            directories.addAll(data.dirs);
            documents.addAll(data.files);

            // Both groups are sorted by name ignoring case, so "b" and "A" come out as "A", "b";
            // folders are then placed before documents.
            Collections.sort(directories, (lhs, rhs) -> lhs.getName().compareToIgnoreCase(rhs.getName()));
            Collections.sort(documents, (lhs, rhs) -> lhs.getName().compareToIgnoreCase(rhs.getName()));

            items = new ArrayList<Object>();
            items.addAll(directories);
            items.addAll(documents);

            // If the user has readonly access or unknown access, hide creation of document and folder
            if (SessionData.getInstance().getCurrentWorkspace() != null) {
                if (SessionData.getInstance().getCurrentWorkspace().getAuth().getDocuments() < 2) {
                    fabFilesMenu.setVisibility(View.GONE);
                } else {
                    fabFilesMenu.setVisibility(View.VISIBLE);
                }
            }

            renderDocuments(items);
        }
    }

    @AfterPermissionGranted(1)
    public void photoCameraIntent() {
        String[] perms = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA };
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            // The file name is this timestamp followed by "photo.jpg". "kk" is the 24-hour field.
            String timeStamp = DateFormat.format("yyyy-MM-dd_kkmmss-", new Date()).toString();
            // The target file in the public DCIM folder is stored in the field, because
            // onActivityResult reads it to upload the photo.
            filePathImageCamera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), timeStamp + "photo.jpg");
            Intent photoCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app gets a FileProvider content Uri for the target file under the
            // "com.teltanor.wimi.provider" authority.
            photoCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(mActivity,
                    "com.teltanor.wimi.provider", filePathImageCamera));
            startActivityForResult(photoCameraIntent, REQUEST_IMAGE_CAMERA);
        } else {
            // Ask for both permissions
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.storage_permission_request),
                    1,
                    perms);
        }
    }

    Document documentToDownload;
    int downloadMode;

    /**
     * Document and mode go into fields because the permission rerun of
     * downloadRequestWithPermissions takes no arguments.
     */
    private void createDownloadRequest (Document document, int mode) {
        documentToDownload = document;
        downloadMode = mode;
        downloadRequestWithPermissions();
    }

    @AfterPermissionGranted(4)
    private void downloadRequestWithPermissions () {
        String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        // A detached fragment has no context, so the request is dropped.
        if (getContext() == null) {
            return;
        }
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            if (documentToDownload != null) {
                // This first asks for a download token; the reply arrives in
                // onDocumentDownloadRequest together with the mode and document.
                RDocuments.downloadDocument(documentToDownload.getProject_id(), documentToDownload, downloadMode, this);
            }
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.storage_permission_request),
                    4,
                    perms);
        }

    }

    @AfterPermissionGranted(3)
    public void documentSelectionIntent() {
        String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            Intent documentSelection = new Intent();
            documentSelection.setType("*/*");
            documentSelection.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(documentSelection, mActivity.getString(R.string.select_file_to_upload)), REQUEST_DOCUMENT_SELECTION);
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.storage_permission_request),
                    3,
                    perms);
        }
    }

    /**
     * Each file gets its own progress dialog and upload request to the session workspace and
     * folder. The field keeps the latest dialog, which onProgressUpdate, onFinish and
     * onDocumentUploadResponse act on.
     */
    @Override
    public void onSelectedLocalDocuments(ArrayList<File> files) {
        for(File file : files) {
            AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "selected " + file);

            //Display uploading notification.
            progressDialog = new MaterialDialog.Builder(mActivity)
                .content(mActivity.getString(R.string.uploading_filename, file.getName()))
                .canceledOnTouchOutside(false)
                .progress(false, 100, true)
                .show();

            // The fragment is passed twice: once as the upload reply listener and once for the
            // progress callbacks.
            RDocuments.uploadFile(SessionData.getInstance().getCurrentWorkspaceId(), file, SessionData.getInstance().getCurrentFolderId(), this, this);
        }
    }

    @Override
    public void onDocumentUploadResponse(FileUpload.ResData data) {
        AppLog.d(AppLog.LOG_API, "onDocumentUploadResponse");
        // Reloads the folder only when the upload reply holds data; the dialog and spinner are
        // cleared in both cases.
        progressDialog.dismiss();
        swipeContainer.setRefreshing(false);

        if (data != null) {
            AppLog.d(AppLog.LOG_API, Serialization.objectToStringJson(data));
            refresh();
        }
    }

    @Override
    public void onDocumentDownloadRequest(FileGetDownloadToken.ResData data, int mode, Document doc) {
        AppLog.d(AppLog.LOG_FILES, "onDocumentDownloadRequest: " + doc.getName() + " mode: " + mode);

        if (data != null) {
            // Save to downloads uses the overload taking only the token. Save and open use the
            // overload with project id, folder id (0 when dir_id is null) and a context. Any other
            // mode is ignored.
            if (mode == RDocuments.DOWNLOAD_MODE_SAVE_DOWNLOADS) {
                RDocuments.downloadWithManager(doc, mode, data.token, this);
            } else if (mode == RDocuments.DOWNLOAD_MODE_SAVE || mode == RDocuments.DOWNLOAD_MODE_OPEN) {
                RDocuments.downloadWithManager(doc.getProject_id(),
                                               doc.getDir_id() != null ? doc.getDir_id() : 0,
                                               doc, mode, data.token, getContext(), this);
            }
        } else {
            AppLog.e(AppLog.LOG_FILES, "onDocumentDownloadRequest: DATA null !");
        }
    }

    @Override
    public void onDownloadFinished(int mode) {
        AppLog.e(AppLog.LOG_FILES, "onDownloadFinished()");

        // The spinner stops for every mode, while only mode 1 reloads the list.
        swipeContainer.setRefreshing(false);

        if (mode == 1) {
            // File saved offline, reload the listing
            refresh();
        }
    }

    @Override
    public void onFolderCreateResponse(DirectoryCreate.ResData data) {
        swipeContainer.setRefreshing(false);
        // A null reply leaves the list as it is.
        if (data != null) {
            refresh();
        }
    }

    @Override
    public void onNewDirectoryDialogSelect(String directoryName) {
        // A null name creates nothing; the new folder goes under the current folder, or the root
        // (0) when none is known.
        if (directoryName != null) {
            RDocuments.createFolder(SessionData.getInstance().getCurrentWorkspaceId(), directoryName, currentDirectory != null && currentDirectory.getDir_id() != null ? currentDirectory.getDir_id() : 0, this);
        }
    }

    /**
     * Every call fills all four keys, so callers can unbox each value. Delete is always true.
     * Download is true only when no selected document has a gdocs value and no folder is selected.
     * Open and share are true only when at most one entry is selected and it is not a folder. For
     * example, two plain documents give download true, open and share false; one folder gives all
     * three false.
     */
    public TreeMap<Integer, Boolean> getAvailableActions(DocumentItemAdapter adapter) {
        TreeMap<Integer, Boolean> availableActions = new TreeMap<Integer, Boolean>();
        availableActions.put(DocumentsFragment.ACTION_KEY_DELETE, true);

        Boolean canShare = false;
        Boolean canOpen = false;

        Integer googleCount = 0;
        Integer folderCount = 0;

        // The loop walks the list adapter's selection but reads entries from the adapter argument;
        // the single caller passes the list adapter, so both are the same map.
        for (Object key : ((DocumentItemAdapter) getListAdapter()).selection.keySet()) {
            if (adapter.selection.get(key).getClass() == Document.class) {
                if (((Document) adapter.selection.get(key)).getGdocs() != null) {
                    googleCount++;
                }
            } else {
                folderCount++;
            }
        }
        availableActions.put(DocumentsFragment.ACTION_KEY_DOWNLOAD, googleCount == 0 && folderCount == 0);

        if (adapter.selection.size() > 1 || folderCount > 0) {
            availableActions.put(DocumentsFragment.ACTION_KEY_OPEN, canOpen);
            availableActions.put(DocumentsFragment.ACTION_KEY_SHARE, canShare);
        } else {
            if (folderCount == 0) {
                availableActions.put(DocumentsFragment.ACTION_KEY_OPEN, true);
                availableActions.put(DocumentsFragment.ACTION_KEY_SHARE, true);
            }
        }

        return availableActions;
    }

    @Override
    public void onDocumentActivateSharingResponse(FileActivateSharing.ResData data) {
        swipeContainer.setRefreshing(false);

        if (data != null) {
            // The shared link is the download address from XLinks followed by "?code=" and the
            // sharing code from the reply, sent as plain text through a chooser.
            String fileAddressToShare = XLinks.getInstance().urlDownloadFilesAPI + "?code=" + data.code;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.sharing_subject));
            sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(getActivity().getString(R.string.here_is_download_link_for_file), fileAddressToShare));
            getActivity().startActivity(Intent.createChooser(sendIntent, String.format(getActivity().getString(R.string.sharing_filename), data.file.name)));
        }
    }

    /**
     * Cancel does nothing. On confirm, entries are split by exact class into documents and
     * folders, and each non-empty group is sent as one trash request to _documentsFragment. Other
     * entries, such as the Navigation row, are dropped.
     */
    private void showDeleteDialog(final ArrayList<Object> objectToDelete) {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.delete_file)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> {
                    ArrayList<Document> files = new ArrayList<>();
                    ArrayList<Folder> folders = new ArrayList<>();

                    for (Object item : objectToDelete) {
                        if (item.getClass() == Document.class) {
                            files.add((Document)item);
                        } else if (item.getClass() == Folder.class) {
                            folders.add((Folder)item);
                        }
                    }

                    if (!files.isEmpty()) {
                        RDocuments.moveToTrashDocuments(files, SessionData.getInstance().getCurrentWorkspace().getProject_id(), _documentsFragment);
                    }
                    if (!folders.isEmpty()) {
                        RDocuments.moveToTrashFolders(folders, SessionData.getInstance().getCurrentWorkspace().getProject_id(), _documentsFragment);
                    }
                })
                .build().show();
    }

    @Override
    public void onProgressUpdate(int percentage) {
        // The dialog was created with a maximum of 100, so the percentage maps straight onto it.
        if (progressDialog != null) {
            progressDialog.setProgress(percentage);
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {
        // Fills the bar to 100 once the request body has been sent, before the upload reply
        // arrives.
        if (progressDialog != null) {
            progressDialog.setProgress(100);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and
        // rerun the @AfterPermissionGranted method whose code matches.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        AppLog.d(AppLog.LOG_PREFERENCES, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // Once a permission is permanently denied, the system no longer asks, so the user is sent
        // to the app settings screen instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
