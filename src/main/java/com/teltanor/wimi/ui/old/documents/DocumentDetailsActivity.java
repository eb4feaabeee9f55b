/*
 * Shows one document passed in the launching intent under the "file" extra, with its name, icon,
 * date and size, and lets the user open, download, share or trash it, or keep a copy in offline
 * storage. Network work goes through static RDocuments calls that answer through the listener
 * interfaces this activity implements. A download first asks for a token,
 * onDocumentDownloadRequest hands that token to the download manager, and a broadcast receiver
 * turns a successful completion into onDownloadFinished. checkIfExists syncs the bold name, the
 * offline switch and the update row with the state of the local copy, and it runs at the end of
 * setup and after each finished download. Workspace, folder and credentials come from the
 * SessionData and CredentialStore singletons.
 */
package com.teltanor.wimi.ui.old.documents;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.documents.Document;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.core.utils.DateTimeUtils;
import com.teltanor.wimi.core.utils.FileUtils;
import com.teltanor.wimi.core.utils.NetworkUtils;
import com.teltanor.wimi.core.utils.StringUtils;
import com.teltanor.wimi.models.api.document.DirectoryMoveToTrash;
import com.teltanor.wimi.models.api.document.FileActivateSharing;
import com.teltanor.wimi.models.api.document.FileGetDownloadToken;
import com.teltanor.wimi.models.api.document.FileMoveToTrash;
import com.teltanor.wimi.util.AppLog;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.materialize.MaterializeBuilder;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

public class DocumentDetailsActivity extends AppCompatActivity implements RDocuments.DocumentDownloadListener, RDocuments.DocumentDownloadRequestListener, RDocuments.DocumentsFoldersMoveToTrashListener, RDocuments.DocumentShareListener {
    private TextView    fileName ;
    private Document mFile;
    private View parent_view;
    private Switch offlineSwitch;
    /**
     * Lets the inner listeners pass this activity as the Context for FileUtils.fileExists; it is
     * assigned at the start of onCreate, before any listener can run.
     */
    private DocumentDetailsActivity activity;

    /**
     * Row with the update button; checkIfExists shows it only for code 2, when the stored copy
     * carries the not-latest label.
     */
    private LinearLayout fileUpdateRow;

    /**
     * A new receiver is created in each onResume and unregistered in onPause, so completion
     * broadcasts that arrive while the activity is paused are not seen here.
     */
    private BroadcastReceiver downloadReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lets the action bar split onto a bottom bar on narrow screens; the option exists from
        // API 14, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
        }
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.documents_activity_doc_details);
        parent_view = findViewById(android.R.id.content);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // tinted system bar
        com.mikepenz.materialize.MaterializeBuilder builder = new com.mikepenz.materialize.MaterializeBuilder()
                .withActivity(this)
                .withTranslucentStatusBarProgrammatically(true)
                .withTintedStatusBar(true);
        builder.build();

        Intent incomingIntent = getIntent();
        // Every later method reads mFile; if the extra is absent it is null, and mFile.getName()
        // below throws.
        mFile = (Document) incomingIntent.getSerializableExtra("file");

        fileName = (TextView) findViewById(R.id.fileName);
        Button fileOpenButton = (Button) findViewById(R.id.fileOpenButton);
        Button fileUpdateButton = (Button) findViewById(R.id.fileUpdateButton);
        ImageView fileImage = (ImageView) findViewById(R.id.fileImage);
        TextView fileDate = (TextView) findViewById(R.id.fileDate);
        TextView fileSize = (TextView) findViewById(R.id.fileSize);

        fileUpdateRow = (LinearLayout) findViewById(R.id.updateFileRow);

        fileOpenButton.setOnClickListener(openClickListener);
        fileName.setText(mFile.getName());

        // Refreshes a stale offline copy by saving the file again under the downloading label;
        // checkIfExists reruns when the download completes and sets the final label.
        fileUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offlineSwitch.setText(R.string.file_download_offline);
                RDocuments.downloadDocument(SessionData.getInstance().getCurrentWorkspace().getProject_id(),mFile,RDocuments.DOWNLOAD_MODE_SAVE,DocumentDetailsActivity.this);
            }
        });

        offlineSwitch = (Switch) findViewById(R.id.offlineSwitch);
        // This listener also fires when checkIfExists calls setChecked; for codes 0, 1 and 2 the
        // new checked state already matches the stored copy, so neither branch below acts and no
        // download or delete starts.
        offlineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Nothing happens without a workspace, a project id and credentials, because the
                // offline storage path is built from them.
                if(SessionData.getInstance().getCurrentWorkspace() != null && SessionData.getInstance().getCurrentWorkspace().getProject_id() != null && CredentialStore.getInstance().getCurrentCredentials() != null) {
                    int existCode =  FileUtils.fileExists(mFile,SessionData.getInstance().getCurrentWorkspace().getProject_id(),SessionData.getInstance().getCurrentFolderId(), CredentialStore.getInstance().getCurrentCredentials(),activity);
                    if(isChecked && existCode == 0) { // is online mode and is not in offline storage > download it
                        offlineSwitch.setText(R.string.file_download_offline);
                        RDocuments.downloadDocument(SessionData.getInstance().getCurrentWorkspace().getProject_id(),mFile,RDocuments.DOWNLOAD_MODE_SAVE,DocumentDetailsActivity.this);
                    }
                    if(!isChecked && existCode > 0) { // is online mode and in offline storage > remove it
                        offlineSwitch.setText(R.string.file_make_offline);
                        deleteFileOfflineStorage(mFile, SessionData.getInstance().getCurrentWorkspace().getProject_id(), SessionData.getInstance().getCurrentFolderId());
                    }
                }
            }
        });


        // When fileIcon has no icon for this name it returns null, and the generic file drawable
        // is used instead.
        Integer mIcon = FileUtils.fileIcon(mFile.getName());
        if(mIcon == null) {
            mIcon = R.drawable.file_file;
        }

        fileDate.setText(DateTimeUtils.fromStringUTCtoCustomStringLocalTimeZone(mFile.getDate()));
        fileImage.setImageResource(mIcon); // maj de l'image suivant le format
        fileSize.setText(StringUtils.humanReadableByteCount(mFile.getSize(), false,getResources()));

        // if file is already offline with latest version make TextView Bold
        checkIfExists();
    }

    /**
     * Handles the items built in onPrepareOptionsMenu. Delete asks for confirmation and trashes
     * only on Yes. Share and download are asynchronous and answer through the listener callbacks.
     * Open downloads the file in open mode, or views its gdocs link when it has one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if(id ==  R.id.menu_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.delete_file);
            builder.setIcon(R.drawable.ic_action_delete);
            builder.setPositiveButton(R.string.yes,  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    deleteFile(mFile);
                }
            });
            builder.setNegativeButton(R.string.no,  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();

        } else if (id == R.id.menu_share) {
            // The answer arrives in onDocumentActivateSharingResponse, which builds and sends the
            // link.
            RDocuments.activateSharingDocument(SessionData.getInstance().getCurrentWorkspace().getProject_id(), mFile.getFile_id(), this);
        } else if (id == R.id.menu_download) {
            if (NetworkUtils.isOnline(this)) {
                RDocuments.downloadDocument(SessionData.getInstance().getCurrentWorkspace().getProject_id(),mFile,RDocuments.DOWNLOAD_MODE_SAVE,this);
            }
        } else if(id == R.id.menu_open_file) {
        // A document with a gdocs link has no file to fetch, so its link is opened in a viewer
        // instead, and only while online.
        if(mFile.getGdocs() == null) {
                RDocuments.downloadDocument(SessionData.getInstance().getCurrentWorkspace().getProject_id(),mFile,RDocuments.DOWNLOAD_MODE_OPEN,this);
            } else if(NetworkUtils.isOnline(this)) {
            Intent openGDocs = new Intent(Intent.ACTION_VIEW, Uri.parse(mFile.getGdocs()));
            this.startActivity(openGDocs);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registering a new receiver in each onResume and removing it in onPause keeps the
     * registrations paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        downloadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    // Looks up only the entry whose id is stored in RDocuments.enqueueId,
                    // whichever download the broadcast was sent for.
                    query.setFilterById(RDocuments.enqueueId);
                    Cursor c = RDocuments.dm.query(query);
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        // Only a successful status updates the screen; an entry that failed or is
                        // still running leaves it as it is.
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                            onDownloadFinished(1);
                        }
                    }
                    // The cursor is closed even when the query returned no row.
                    c.close();
                }
            }
        };
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void onPause() {
        super.onPause();
        if (downloadReceiver != null) {unregisterReceiver(downloadReceiver);}
    }


    /**
     * The trash request takes a list, so the single document is wrapped in one. needsRefresh is
     * set first so the documents list reloads, and the trash response closes this screen.
     */
    private void deleteFile(Document file) {
        DocumentsFragment.needsRefresh = true;
        ArrayList<Document> selection = new ArrayList<Document>();
        selection.add(file);
        RDocuments.moveToTrashDocuments(selection, SessionData.getInstance().getCurrentWorkspace().getProject_id(), this);
    }

    /**
     * Removes the local copy from disk with no network call. The folder is the app's external
     * files directory named "0" + environmentUsed + wimi, followed by the workspace and folder
     * ids. For example, environmentUsed 2, workspace 15 and folder 7 give "02" + wimi + "/15/7".
     * The file name is taken from mFile.
     */
    private void deleteFileOfflineStorage(Document file, int workspaceId, int folderId) {
        DocumentsFragment.needsRefresh = true;
        // Destroy actual files
        File targetFileAbsolutePath = new File(URI.create(Uri.withAppendedPath(Uri.fromFile(DocumentDetailsActivity.this.getExternalFilesDir("0" + Integer.toString(CredentialStore.getInstance().getCurrentCredentials().environmentUsed) + CredentialStore.getInstance().getCurrentCredentials().wimi + "/" + Integer.toString(workspaceId) + "/" + Integer.toString(folderId))), Uri.encode(mFile.getName())).toString()));
        // An exact class comparison, so an instance of a Document subclass is not deleted.
        if(mFile.getClass() == Document.class) {
            if(FileUtils.deleteFile(targetFileAbsolutePath)) {
                AppLog.d(AppLog.LOG_FILES,"DocumentDetailsActivity.deleteFileOfflineStorage","File " + mFile.getName() + " removed from offline storage.");
            }
        }
    }

    /**
     * The menu is cleared and rebuilt on each call, so its items follow the current connectivity.
     * Open is always added, Download only for a file without a gdocs link while online, and Share
     * only while online.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        MenuItem item = menu.add(0, R.id.menu_open_file, 0, R.string.menu_open_file)
                .setIcon(R.drawable.ic_action_open);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS
                | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        if( mFile.getGdocs() == null && NetworkUtils.isOnline(this)) {
            item = menu.add(0, R.id.menu_download, 0, R.string.menu_download)
                    .setIcon(R.drawable.ic_cloud_download);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS
                    | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        }

        if(NetworkUtils.isOnline(this)) {
            item = menu.add(0, R.id.menu_share, 0, R.string.menu_share)
                    .setIcon(R.drawable.ic_share);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS
                    | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        }

        // Delete appears when the workspace's documents permission level is above 1, or whenever
        // the device is offline; for example, level 1 while online hides it and level 2 shows it.
        if( (SessionData.getInstance().getCurrentWorkspace() != null && SessionData.getInstance().getCurrentWorkspace().getAuth().getDocuments() > 1) || !NetworkUtils.isOnline(this)) {
            item = menu.add(0, R.id.menu_delete, 0, R.string.menu_delete)
                    .setIcon(R.drawable.ic_action_delete);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS
                    | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        }

        return true;
    }

    /**
     * Closing the screen after the trash request succeeds returns to the list, which reloads
     * because deleteFile set needsRefresh.
     */
    @Override
    public void onDocumentsMoveToTrashResponse(FileMoveToTrash.ResData resData) {
        finish();
    }

    /**
     * The folder variant of the trash callback closes the screen in the same way.
     */
    @Override
    public void onFoldersMoveToTrashResponse(DirectoryMoveToTrash.ResData resData) {
        finish();
    }


    /**
     * Maps the FileUtils.fileExists code to the UI. Code 1 shows a bold name, a checked switch and
     * the offline label. Code 2 is also bold and checked but shows the update row and the
     * not-latest label. Any other code unchecks the switch, clears the bold and hides the row. It
     * does nothing when the file, workspace, project id or credentials are missing. It writes to
     * fileName, offlineSwitch and fileUpdateRow, so it must run after those views are found.
     */
    public void checkIfExists() {
        if(mFile != null && SessionData.getInstance().getCurrentWorkspace() != null && SessionData.getInstance().getCurrentWorkspace().getProject_id() != null && CredentialStore.getInstance().getCurrentCredentials() != null) {
            switch( FileUtils.fileExists(mFile,SessionData.getInstance().getCurrentWorkspace().getProject_id(),SessionData.getInstance().getCurrentFolderId(), CredentialStore.getInstance().getCurrentCredentials(),activity)) {
            default:
                offlineSwitch.setChecked(false);
                fileName.setTypeface(null, Typeface.NORMAL);
                offlineSwitch.setText(R.string.file_make_offline);
                fileUpdateRow.setVisibility(View.GONE);
                break;

            case 1:
                fileName.setTypeface(null, Typeface.BOLD);
                offlineSwitch.setChecked(true);
                offlineSwitch.setText(R.string.file_offline);
                fileUpdateRow.setVisibility(View.GONE);
                break;

            case 2:
                offlineSwitch.setChecked(true);
                fileName.setTypeface(null, Typeface.BOLD); // in boldness it will look like #1 but the offline switch will have distinct text
                fileUpdateRow.setVisibility(View.VISIBLE);
                offlineSwitch.setText(R.string.file_offline_not_latest);
                break;
            }

        }
    }



    /**
     * Listener for the Open button; it follows the same rule as the Open menu item: download in
     * open mode, or view the gdocs link while online.
     */
    View.OnClickListener openClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(mFile.getGdocs() == null) {

                RDocuments.downloadDocument(SessionData.getInstance().getCurrentWorkspace().getProject_id(), mFile,RDocuments.DOWNLOAD_MODE_OPEN,DocumentDetailsActivity.this);

            } else if(NetworkUtils.isOnline(DocumentDetailsActivity.this)) {
                Intent openGDocs = new Intent(Intent.ACTION_VIEW, Uri.parse(mFile.getGdocs()));
                startActivity(openGDocs);
            }
        }
    };

    /**
     * Second step of a download: with the token in hand, it queues the file in the download
     * manager under the requested mode and uses folder 0 when the file has no dir_id. A null
     * response or token ends the download without a message.
     */
    @Override
    public void onDocumentDownloadRequest(FileGetDownloadToken.ResData token, int mode, Document file) {
        if(token != null && token.token != null) {
            RDocuments.downloadWithManager(file.getProject_id(),(file.getDir_id() != null ? file.getDir_id() : 0),file,mode,token.token,getBaseContext(),this);
        } // else error getting download token
    }

    /**
     * Runs when the receiver sees a successful completion. It shows the file name in a snackbar
     * and rechecks the local storage so that the switch, label and bold state reflect the new
     * copy.
     */
    @Override
    public void onDownloadFinished(int openFile) {
        Snackbar.make(parent_view, String.format(getString(R.string.event_document_download),mFile.getName()), Snackbar.LENGTH_SHORT).show();
        checkIfExists();
    }

    /**
     * Builds a download link from the returned sharing code; for example, code abc gives
     * urlDownloadFilesAPI + "?code=abc". The link is offered as plain text through a chooser
     * titled with the file name from the response. A null response does nothing.
     */
    @Override
    public void onDocumentActivateSharingResponse(FileActivateSharing.ResData resData) {
        if(resData != null) {
            String downloadUrl = XLinks.getInstance().urlDownloadFilesAPI + "?code=" + resData.code;
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sharing_subject));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.here_is_download_link_for_file),downloadUrl));
            startActivity(Intent.createChooser(sharingIntent, String.format(getString(R.string.sharing_filename),resData.file.name)));
        }
    }


}
