/*
 * Bottom-sheet menu that offers four actions on the current workspace: pick a file, pick a gallery
 * image, take a camera photo, or create a folder. Each button handler first checks connectivity
 * and then calls a launcher guarded by permissions; when permissions are missing, EasyPermissions
 * asks for them and, once they are granted, reruns the method tagged with the matching request
 * code. Picked or captured files go from onActivityResult into onSelectedLocalDocuments, which
 * shows a progress dialog and starts an upload whose progress and response callbacks come back to
 * this class. A folder name from NewDirectoryFragment triggers the create request, and a finished
 * upload or folder creation notifies the optional callback and dismisses the sheet.
 */
package com.teltanor.wimi.ui.workspace.documents;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teltanor.wimi.MainApplication;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.documents.Folder;
import com.teltanor.wimi.core.data.wapi.requests.ProgressRequestBody;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.core.utils.FileUtils;
import com.teltanor.wimi.core.utils.NetworkUtils;
import com.teltanor.wimi.models.api.document.DirectoryCreate;
import com.teltanor.wimi.models.api.document.FileUpload;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.old.documents.DocumentsFragment;
import com.teltanor.wimi.ui.old.documents.NewDirectoryFragment;
import com.teltanor.wimi.util.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class DocumentGeneralMenuFragment extends AppBottomSheetDialogFragment implements
        RDocuments.DocumentUploadListener, ProgressRequestBody.UploadCallbacks, RDocuments.FolderCreateListener,
        NewDirectoryFragment.NewDirectoryFragmentListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    /**
     * Created in onSelectedLocalDocuments, then updated by the progress callbacks and dismissed by
     * the upload response; it always refers to the dialog made last.
     */
    MaterialDialog progressDialog;

    public static final String TAG = "DocumentGeneralMenuFragment";

    /**
     * Parent of a folder created from this menu. It is set only by newInstance and is not written
     * to the saved state, so a re-created fragment holds a new empty Folder here.
     */
    private Folder currentDirectory = new Folder();
    /**
     * The file picker and the gallery picker both report under this code, so onActivityResult
     * handles their results in one branch.
     */
    private static final int REQUEST_DOCUMENT_SELECTION = 0x0001;
    private static final int REQUEST_IMAGE_CAMERA = 0x002;
    /**
     * Set just before the camera is launched and kept in the saved state. The capture result is
     * read back from this path, not from the result intent.
     */
    private File filePathImageCamera;

    protected Unbinder unbinder;
    /**
     * Optional listener, set through setFragmentCallback and told when the sheet closes after an
     * upload or a folder creation completes.
     */
    private DocumentGeneralMenuCallback fragmentCallback;

    /**
     * The folder is stored on the instance itself, not in the fragment arguments.
     */
    public static DocumentGeneralMenuFragment newInstance(Folder currentDirectory) {
        DocumentGeneralMenuFragment fragment = new DocumentGeneralMenuFragment();
        fragment.currentDirectory = currentDirectory;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
        if (savedInstanceState != null) {
            // Restores the photo path so that a capture finishing after the fragment was
            // re-created can still be found in onActivityResult.
            filePathImageCamera = (File) savedInstanceState.getSerializable("filePathImageCamera");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("filePathImageCamera", filePathImageCamera);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_document_general_menu, container, false);
        // Attaches the four button click handlers to the inflated view; the returned unbinder
        // releases them.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
    }

    @Override
    public void initUi(View view) {

    }

    /**
     * The listener is told before dismiss, so it runs while the sheet is still shown.
     */
    private void closeFragment() {
        if (fragmentCallback != null) {
            fragmentCallback.onCloseDocumentGeneralMenuFragment();
        }
        dismiss();
    }

    @OnClick(R.id.addFileWBtn)
    void onAddFile() {
        // Every action in this menu needs the server, so a click while offline only shows a toast;
        // the other three handlers follow the same pattern.
        if (NetworkUtils.isOnline(MainApplication.getAppContext())) {
            documentSelectionIntent();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.offline_mode_canceled),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.addPhotosWBtn)
    void onAddPhotos() {
        if (NetworkUtils.isOnline(MainApplication.getAppContext())) {
            openGallery();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.offline_mode_canceled),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.createFolderWBtn)
    void onCreateFolder() {
        if (NetworkUtils.isOnline(MainApplication.getAppContext())) {
            NewDirectoryFragment newDirectoryFragment = new NewDirectoryFragment();
            // The dialog sends the chosen name back to onNewDirectoryDialogSelect through this
            // listener.
            newDirectoryFragment.setListener(this);
            newDirectoryFragment.show(getActivity().getSupportFragmentManager(), "documents_fragment_new_folder");
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.offline_mode_canceled),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.capturePhotoWBtn)
    void onCapturePhoto() {
        if (NetworkUtils.isOnline(MainApplication.getAppContext())) {
            photoCameraIntent();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.offline_mode_canceled),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With code 3, EasyPermissions calls this method again once the storage permission requested
     * below is granted.
     */
    @AfterPermissionGranted(3)
    public void documentSelectionIntent() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {

            Intent intent = new Intent();
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file_to_upload)), REQUEST_DOCUMENT_SELECTION);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_request),
                    3, perms);
        }
    }

    /**
     * Code 4 reruns this method after the storage permission is granted, separately from the file
     * picker.
     */
    @AfterPermissionGranted(4)
    public void openGallery() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {

            // Picks from the external image store, limited to images; the result uses the same
            // request code as a document selection.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file_to_upload)), REQUEST_DOCUMENT_SELECTION);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_request),
                    4, perms);
        }
    }

    /**
     * The camera needs both storage and camera permission. Request code 1 keeps its rerun apart
     * from the storage-only requests that use 3 and 4.
     */
    @AfterPermissionGranted(1)
    public void photoCameraIntent() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            // The name is the current date followed by the hour, minutes and seconds and a
            // trailing dash, and "photo.jpg" is appended below, so captures taken in different
            // seconds get different files in the public DCIM directory.
            String nomeFoto = DateFormat.format("yyyy-MM-dd_kkmmss-", new Date()).toString();
            filePathImageCamera = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM), nomeFoto + "photo.jpg");
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app receives a content URI from the app's FileProvider because plain file
            // URIs cannot be shared with another app on newer Android versions.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(getActivity(), "com.teltanor.wimi.provider", filePathImageCamera));
            startActivityForResult(cameraIntent, REQUEST_IMAGE_CAMERA);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_request), 1, perms);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.i(AppLog.LOG_UI, DocumentsFragment.class.toString() + " - onActivityResult called");
        switch (requestCode) {
            // The URI is turned into a local File by FileUtils; when FileUtils returns null the
            // selection is dropped without any message.
            case REQUEST_DOCUMENT_SELECTION:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getData() != null) {
                        final Uri uri = data.getData();
                        File fileToUpload = FileUtils.getFile(getActivity(), uri);
                        if (fileToUpload != null) {
                            // The single file is wrapped in a one-element list because the upload
                            // entry point takes a list.
                            onSelectedLocalDocuments(new ArrayList<File>() {{
                                add(fileToUpload);
                            }});
                        }
                    } else {
                        AppLog.e(AppLog.LOG_FILES, "FILE SELECTION URI - null");
                    }
                }
                break;
            case REQUEST_IMAGE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // The file exists only if the camera wrote to it, so a missing file is logged
                    // instead of uploaded.
                    if (filePathImageCamera != null && filePathImageCamera.exists()) {
                        onSelectedLocalDocuments(new ArrayList<File>() {{
                            add(filePathImageCamera);
                        }});
                    } else {
                        AppLog.e(AppLog.LOG_FILES, "Camera URI - null");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectedLocalDocuments(ArrayList<File> localDocuments) {
        // Starts one upload per file, each shown in a new determinate progress dialog that runs
        // from 0 to 100 with the percentage displayed.
        for (File file : localDocuments) {
            AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "selected " + file);
            progressDialog = new MaterialDialog.Builder(getActivity())
                    .content(getString(R.string.uploading_filename, file.getName()))
                    .progress(false, 100, true)
                    .show();
            // Uploads go to the session's current workspace and folder rather than to
            // currentDirectory; this fragment is both the upload listener and the progress
            // callback.
            RDocuments.uploadFile(SessionData.getInstance().getCurrentWorkspaceId(),
                    file, SessionData.getInstance().getCurrentFolderId(), DocumentGeneralMenuFragment.this, this);
        }
    }

    @Override
    public void onDocumentUploadResponse(FileUpload.ResData d) {
        // After the server responds, the progress dialog closes and then the whole menu closes.
        progressDialog.dismiss();
        closeFragment();
    }

    @Override
    public void onError() {

    }

    @Override
    public void onProgressUpdate(int percentage) {
        // The null check covers progress reported before onSelectedLocalDocuments has created a
        // dialog.
        if (progressDialog != null)
            progressDialog.setProgress(percentage);
    }

    @Override
    public void onFinish() {
        // Sets the bar to full when the progress body reports that it has finished.
        if (progressDialog != null)
            progressDialog.setProgress(100);
    }

    public void setFragmentCallback(DocumentGeneralMenuCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    @Override
    public void onNewDirectoryDialogSelect(String name) {
        // A null name sends no request.
        if (name != null) {
            // The loading indicator stays visible until onFolderCreateResponse hides it.
            super.showLoading();
            // The parent id is currentDirectory's dir_id, or 0 when there is no folder or its id
            // is null.
            RDocuments.createFolder(SessionData.getInstance().getCurrentWorkspaceId(), name,
                    currentDirectory != null && currentDirectory.getDir_id() != null ?
                            currentDirectory.getDir_id() : 0, this);
        }
    }

    @Override
    public void onFolderCreateResponse(DirectoryCreate.ResData d) {
        super.hideLoading();
        closeFragment();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the @AfterPermissionGranted method whose code matches.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        AppLog.d(AppLog.LOG_PREFERENCES, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // Once a permission is permanently denied, only the system settings can grant it, so the
        // app settings dialog is offered.
        if (pub.devrel.easypermissions.EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Implemented by the host to learn that the menu closed after a completed action.
     */
    public interface DocumentGeneralMenuCallback {
        void onCloseDocumentGeneralMenuFragment();
    }
}
