/*
 * A bottom-sheet menu of actions on one Document or Folder: delete, download, open and share, with
 * the last three shown only for Documents. newInstance sets the item and workspace id. Each button
 * starts an RDocuments request with this fragment as the listener, and the matching callback
 * finishes the work. Download and open go through createDownloadRequest, which stores the document
 * and mode before checking storage permission, so the rerun after a grant can find them. Trash and
 * download completion report to DocumentDetailMenuCallback through execCallback, which also
 * dismisses the sheet.
 */
package com.teltanor.wimi.ui.workspace.documents;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.documents.Document;
import com.teltanor.wimi.core.data.wapi.models.documents.Folder;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.core.utils.FileUtils;
import com.teltanor.wimi.models.api.document.DirectoryActivateSharing;
import com.teltanor.wimi.models.api.document.DirectoryMoveToTrash;
import com.teltanor.wimi.models.api.document.FileActivateSharing;
import com.teltanor.wimi.models.api.document.FileGetDownloadToken;
import com.teltanor.wimi.models.api.document.FileMoveToTrash;
import com.teltanor.wimi.ui.AppActivity;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.util.AppLog;
import com.rey.material.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class DocumentDetailMenuFragment extends AppBottomSheetDialogFragment implements
        EasyPermissions.PermissionCallbacks,
        RDocuments.DocumentsFoldersMoveToTrashListener,
        RDocuments.DocumentDownloadRequestListener,
        RDocuments.DocumentDownloadListener,
        RDocuments.DocumentShareListener,
        RDocuments.DirectoryShareListener {
    public static final String TAG = "DocumentDetailMenuFrag";

    private Object selectedItem;
    private DocumentDetailMenuCallback fragmentCallback;
    /**
     * Workspace id passed to the trash and sharing requests; downloads use the document's own
     * project id instead.
     */
    private Integer currentWorkspaceId;
    /**
     * Pending download state, read when downloadRequestWithPermissions runs again after a
     * permission grant.
     */
    Document documentToDownload;
    /**
     * The buttons set 2 for download and 3 for open. The token callback also handles mode 1.
     */
    int downloadMode;
    /**
     * Holds the binding made in onCreateView; its unbind clears the button fields and click
     * listeners.
     */
    protected Unbinder unbinder;

    /**
     * These three buttons are shown or hidden by item type in onViewCreated. The delete button is
     * bound only through its click handler.
     */
    @BindView(R.id.downloadWBtn)
    WButton downloadWBtn;
    @BindView(R.id.openWBtn)
    WButton openWBtn;
    @BindView(R.id.shareWBtn)
    WButton shareWBtn;

    public DocumentDetailMenuFragment() {
    }


    /**
     * The values live only in fields, not in arguments. A fragment the system recreates through
     * the empty constructor therefore has both set to null, and closes.
     */
    public static DocumentDetailMenuFragment newInstance(Object selectedItem, Integer currentWorkspaceId) {
        DocumentDetailMenuFragment documentDetailMenuFragment = new DocumentDetailMenuFragment();
        documentDetailMenuFragment.selectedItem = selectedItem;
        documentDetailMenuFragment.currentWorkspaceId = currentWorkspaceId;
        return documentDetailMenuFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the bottom-sheet theme before the dialog is built, which is why this runs in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_document_detail_menu, container, false);
        // Binds the button fields and @OnClick handlers; onViewCreated relies on these fields
        // being set.
        this.unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
        // Only a Document gets download, open and share. A Folder, or anything else, shows only
        // delete.
        if (selectedItem instanceof Document) {
            this.downloadWBtn.setVisibility(View.VISIBLE);
            this.openWBtn.setVisibility(View.VISIBLE);
            this.shareWBtn.setVisibility(View.VISIBLE);
        } else {
            this.downloadWBtn.setVisibility(View.GONE);
            this.openWBtn.setVisibility(View.GONE);
            this.shareWBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void initUi(View view) {
        // Recreated through the default constructor: the item is not available, so close.
        if (selectedItem == null) {
            dismiss();
        }
    }

    @OnClick(R.id.deleteWBtn)
    void onDelete() {
        // The single item is wrapped in a list because showDeleteDialog sorts a list into
        // documents and folders.
        final ArrayList<Object> files = new ArrayList<>();
        files.add(selectedItem);
        showDeleteDialog(files);
    }

    @OnClick(R.id.downloadWBtn)
    void onDownload() {
        // The loading indicator is hidden later, by the token callback or when permission must be
        // requested.
        super.showLoading();
        createDownloadRequest((Document) selectedItem, 2);
    }

    @OnClick(R.id.openWBtn)
    void onOpen() {
        super.showLoading();
        Document documentSelected = (Document) selectedItem;
        // Items with a gdocs link open that URL in a VIEW intent without downloading. All others
        // download in mode 3.
        if (documentSelected.getGdocs() == null) {
            createDownloadRequest(documentSelected, 3);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(documentSelected.getGdocs()));
            startActivity(intent);
            super.hideLoading();
        }
    }

    @OnClick(R.id.shareWBtn)
    void onShare() {
        //request sharing token
        if(selectedItem instanceof Document) {
            Document documentToActivate = (Document)selectedItem;
            // Both branches use the item's workspace (currentWorkspaceId), also from the files tab
            // where no workspace is open. Each result arrives in its matching sharing callback.
            RDocuments.activateSharingDocument(currentWorkspaceId, documentToActivate.getFile_id(), this);

        } else {
            Folder folderToActivate = (Folder)selectedItem;
            RDocuments.activateSharingDirectory(currentWorkspaceId, folderToActivate.getDir_id(), this);
        }
    }


    /**
     * After confirmation, the files are split by exact class into documents and folders, and
     * objects of any other class are dropped. Each non-empty list gets its own trash request, so a
     * mixed list triggers both callbacks.
     */
    private void showDeleteDialog(final ArrayList<Object> files) {
        super.showInfo("", getString(R.string.delete_file), getString(R.string.ok), getString(R.string.cancel), new AppActivity.ShowInfoDialogInterface() {
            @Override
            public void onInfoDialogPositiveActionClicked(DialogFragment dialog) {
                showLoading();
                ArrayList<Document> documentToDelete = new ArrayList<>();
                ArrayList<Folder> folderToDelete = new ArrayList<>();
                for (Object selectedObject : files) {
                    if (selectedObject.getClass() == Document.class) {
                        Document documentToProcess = (Document) selectedObject;
                        documentToDelete.add(documentToProcess);
                    } else if (selectedObject.getClass() == Folder.class) {
                        Folder folderToProcess = (Folder) selectedObject;
                        folderToDelete.add(folderToProcess);
                    }
                }

                if (!documentToDelete.isEmpty()) {
                    RDocuments.moveToTrashDocuments(documentToDelete, currentWorkspaceId, DocumentDetailMenuFragment.this);
                }

                if (!folderToDelete.isEmpty()) {
                    RDocuments.moveToTrashFolders(folderToDelete, currentWorkspaceId, DocumentDetailMenuFragment.this);
                }

            }
        });
    }


    /**
     * Storing the document and mode in fields first lets downloadRequestWithPermissions take no
     * arguments, which EasyPermissions requires of the method it reruns on a grant.
     */
    private void createDownloadRequest(Document fileToDownload, int mode) {
        this.documentToDownload = fileToDownload;
        downloadMode = mode;
        downloadRequestWithPermissions();
    }

    /**
     * Request code 4 ties this method to the permission request below. When that grant returns
     * through onRequestPermissionsResult, EasyPermissions calls this method again.
     */
    @AfterPermissionGranted(4)
    private void downloadRequestWithPermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without an attached context, neither the download nor the permission request happens.
        if (getContext() != null) {
            if (EasyPermissions.hasPermissions(getContext(), perms)) {

                // Have permission
                if (documentToDownload != null) {
                    RDocuments.downloadDocument(documentToDownload.getProject_id(), documentToDownload, downloadMode, this);
                }
            } else {
                // Ask for storage permission
                EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_request), 4, perms);
                // Loading is hidden while the system prompt is up. The rerun after a grant then
                // calls downloadDocument without showing loading again.
                super.hideLoading();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions rerun the annotated method on a grant and call
        // onPermissionsDenied on a refusal.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":"
                + perms.size());
        // Only a permanent denial opens the app settings dialog. A plain denial just logs, and the
        // sheet stays open with loading already hidden.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Optional. Without it, execCallback still dismisses the sheet.
     */
    public void setFragmentCallback(DocumentDetailMenuCallback callback) {
        this.fragmentCallback = callback;
    }

    @Override
    public void onDocumentsMoveToTrashResponse(FileMoveToTrash.ResData data) {
        // The deleted document is removed from the current account's offline and recent files
        // before the parent is told to reload.
        FileUtils.removeFromOfflineFile(CredentialStore.getInstance().getCurrentCredentials().getWimiID(), (Document) selectedItem, getContext());
        FileUtils.removeFromRecentFile(CredentialStore.getInstance().getCurrentCredentials().getWimiID(), (Document) selectedItem, getContext());
        this.execCallback(true);
        super.hideLoading();
    }

    @Override
    public void onFoldersMoveToTrashResponse(DirectoryMoveToTrash.ResData data) {
        // Folders have no offline or recent entries to clear here, so only the reload is
        // requested.
        this.execCallback(true);
        super.hideLoading();
    }

    @Override
    public void onDocumentDownloadRequest(FileGetDownloadToken.ResData data, int mode, Document selectedFile) {
        AppLog.d(AppLog.LOG_FILES, "onDocumentDownloadRequest: " + selectedFile.getName() + " mode: " + mode);
        // The mode comes from the response, not the field. Modes 1 and 3 pass the project id, the
        // directory id (0 when missing) and the context. Mode 2 calls the shorter overload with
        // mode 1, as in downloadWithManager(selectedFile, 1, token, this). A null response is only
        // logged, and loading is hidden in every case.
        if (data != null) {
            if (mode == 1) {
                //DM download
                int dir_id = (selectedFile.getDir_id() != null) ? selectedFile.getDir_id() : 0;
                RDocuments.downloadWithManager(selectedFile.getProject_id(), dir_id, selectedFile, mode, data.token, getContext(), this);

            } else if (mode == 2) {
                //standard download
                RDocuments.downloadWithManager(selectedFile, 1, data.token, this);

            } else if (mode == 3) {
                //open with download
                int dir_id = (selectedFile.getDir_id() != null) ? selectedFile.getDir_id() : 0;
                RDocuments.downloadWithManager(selectedFile.getProject_id(), dir_id, selectedFile, mode, data.token, getContext(), this);
            }

        } else {
            AppLog.e(AppLog.LOG_FILES, "onDocumentDownloadRequest: DATA null !");
        }
        super.hideLoading();

    }

    @Override
    public void onDownloadFinished(int downloadID) {
        // A finished download leaves the list unchanged, so the sheet closes without a reload.
        this.execCallback(false);
    }

    @Override
    public void onDocumentActivateSharingResponse(FileActivateSharing.ResData data) {
        // The link is the account URL, then "/shared/#/file/" or "/shared/#/folder/" depending on
        // the selected item, then the returned code. It is sent as plain text through a chooser
        // titled with the response's file name. A null response does nothing.
        if (data != null) {
            String link = "";
            if(selectedItem instanceof Document) {
                link = XLinks.getAccountURL(CredentialStore.getInstance().getCurrentCredentials()) + "/shared/#/file/" + data.code;
            } else {
                link = XLinks.getAccountURL(CredentialStore.getInstance().getCurrentCredentials()) + "/shared/#/folder/" + data.code;
            }

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.sharing_subject));
            sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(this.getString(R.string.here_is_download_link_for_file), link));
            startActivity(Intent.createChooser(sendIntent, String.format(this.getString(R.string.sharing_filename),data.file.name)));
        }
    }

    @Override
    public void onDirectoryActivateSharingResponse(DirectoryActivateSharing.ResData data) {
        // Builds and sends the link the same way as the file callback: the file or folder path is
        // chosen from selectedItem, not from which callback fired.
        if (data != null) {
            String link = "";
            if(selectedItem instanceof Document) {
                link = XLinks.getAccountURL(CredentialStore.getInstance().getCurrentCredentials()) + "/shared/#/file/" + data.code;
            } else {
                link = XLinks.getAccountURL(CredentialStore.getInstance().getCurrentCredentials()) + "/shared/#/folder/" + data.code;
            }

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.sharing_subject));
            sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(this.getString(R.string.here_is_download_link_for_file), link));
            startActivity(Intent.createChooser(sendIntent, String.format(this.getString(R.string.sharing_filename),data.file.name)));
        }

    }

    /**
     * Tells the callback, if one is set, whether the list needs reloading, and always dismisses
     * the sheet.
     */
    private void execCallback(Boolean reloadNeeded) {
        if (this.fragmentCallback != null) {
            this.fragmentCallback.onCloseDocumentDetailFragment(reloadNeeded);
        }
        dismiss();
    }

    /**
     * Implemented by the screen that opens the menu. It gets true after a trash and false after a
     * finished download.
     */
    public interface DocumentDetailMenuCallback {
        void onCloseDocumentDetailFragment(Boolean reloadNeeded);
    }
}
