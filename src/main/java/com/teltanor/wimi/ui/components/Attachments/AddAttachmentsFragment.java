/*
 * Lets the user pick a file, pick a gallery image or take a camera photo, and uploads it as an
 * attachment to the task or calendar event given by type and typeId. A button click first checks
 * the network, then a permission-gated method launches a chooser or the camera app.
 * onActivityResult turns the result into a File and onSelectedLocalDocuments starts the upload
 * through RTasks or RCalendar, passing this fragment as both result listener and progress
 * callback. Progress callbacks drive a dialog. The add-attachment callback hands the new
 * attachment to the host through closeFragment and dismisses the sheet.
 */
package com.teltanor.wimi.ui.components.Attachments;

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
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teltanor.wimi.MainApplication;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;
import com.teltanor.wimi.core.data.wapi.requests.ProgressRequestBody;
import com.teltanor.wimi.core.data.wapi.requests.RCalendar;
import com.teltanor.wimi.core.data.wapi.requests.RTasks;
import com.teltanor.wimi.core.utils.FileUtils;
import com.teltanor.wimi.core.utils.NetworkUtils;
import com.teltanor.wimi.models.api.calendar.CalendarEventAddExtAttachment;
import com.teltanor.wimi.models.api.task.TaskAddExtAttachment;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.old.documents.DocumentsFragment;
import com.teltanor.wimi.util.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AddAttachmentsFragment extends AppBottomSheetDialogFragment implements RTasks.TaskAddAttachmentListener,
        ProgressRequestBody.UploadCallbacks, RCalendar.CalendarAddAttachmentListener, EasyPermissions.PermissionCallbacks {
    public static final String TAG = "TaskAddAttachmentsMenuFragment";
    /**
     * Set only through setFragmentCallback and not kept in the saved state, so after the fragment
     * is recreated it stays null until the host sets it again; closeFragment then just dismisses.
     */
    private TaskAddAttachmentsMenuCallback fragmentCallback;
    /**
     * Codes that tell onActivityResult which launch returned; both pickers share code 1. They are
     * separate from the permission request codes given to EasyPermissions.
     */
    private final static int REQUEST_DOCUMENT_SELECTION = 1;
    private final static int REQUEST_IMAGE_CAMERA = 2;
    /**
     * "task" or "event" chooses the upload endpoint in onSelectedLocalDocuments; any other value
     * uploads nothing.
     */
    private String type;
    private Integer typeId;
    /**
     * A new dialog is stored here for each file uploaded, so the progress and completion callbacks
     * always act on the most recently created one.
     */
    MaterialDialog progressDialog;
    /**
     * Chosen before the camera app starts and written into the saved state, so it survives if the
     * fragment is recreated while the camera is in front; onActivityResult reads it back.
     */
    private File filePathImageCamera;
    protected Unbinder unbinder;

    /**
     * Sets the fields directly and also stores them as arguments, because onCreate rereads them
     * from the arguments after a recreation. typeId is stored as a Serializable so a null Integer
     * survives the round trip.
     */
    public static AddAttachmentsFragment newInstance(String type, Integer typeId) {
        AddAttachmentsFragment f = new AddAttachmentsFragment();
        f.typeId = typeId;
        f.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putSerializable("typeId", typeId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            typeId = (Integer) getArguments().getSerializable("typeId");
        }
        // Restores the path of a photo still pending from the camera.
        if (savedInstanceState != null) {
            filePathImageCamera = (File) savedInstanceState.getSerializable("filePathImageCamera");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("filePathImageCamera", filePathImageCamera);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_attachments_menu, container, false);
        // Wires the three buttons to the @OnClick methods below.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The callback fires only when a callback is set and the attachment is non-null. The sheet is
     * dismissed either way.
     */
    private void closeFragment(ExternalAttachment attachment) {
        if (fragmentCallback != null) {
            if (attachment != null)
                fragmentCallback.onCloseTaskAttachmentsMenuFragment(attachment);
        }
        dismiss();
    }

    @Override
    public void initUi(View view) {

    }

    @Override
    public void onError() {

    }

    /**
     * Offline, only a toast is shown and no picker or permission request starts; the other two
     * buttons follow the same rule.
     */
    @OnClick(R.id.addFileWBtn)
    void onAddFile() {
        if (NetworkUtils.isOnline(MainApplication.getAppContext())) {
            documentSelectionIntent();
        } else {
            Toast.makeText(getActivity(),getResources().getString(R.string.offline_mode_canceled),Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.capturePhotoWBtn)
    void onCapturePhoto() {
        if (NetworkUtils.isOnline(MainApplication.getAppContext())) {
            photoCameraIntent();
        } else {
            Toast.makeText(getActivity(),getResources().getString(R.string.offline_mode_canceled),Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.addPhotosWBtn)
    void onAddPhotos() {
        if (NetworkUtils.isOnline(MainApplication.getAppContext())) {
            openGallery();
        } else {
            Toast.makeText(getActivity(),getResources().getString(R.string.offline_mode_canceled),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs again through EasyPermissions once permission request code 4 is granted. Both pickers
     * return under REQUEST_DOCUMENT_SELECTION and follow the same upload path.
     */
    @AfterPermissionGranted(4)
    public void openGallery() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            Intent intent_upload = new Intent();
            intent_upload.setType("image/*");
            intent_upload.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent_upload, getString(R.string.select_file_to_upload)), REQUEST_DOCUMENT_SELECTION);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_request),
                    4, perms);
        }
    }

    /**
     * Same flow as openGallery but accepts any MIME type; permission request code 3 makes
     * EasyPermissions run this method again once granted.
     */
    @AfterPermissionGranted(3)
    public void documentSelectionIntent() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            Intent intent_upload = new Intent();
            intent_upload.setType("*/*");
            intent_upload.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent_upload, getString(R.string.select_file_to_upload)), REQUEST_DOCUMENT_SELECTION);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_request),
                    3, perms);
        }
    }

    /**
     * Needs both storage and camera permission; request code 1 reruns this method after they are
     * granted.
     */
    @AfterPermissionGranted(1)
    public void photoCameraIntent() {
        String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
        if (EasyPermissions.hasPermissions(getContext(), perms)) {

            // The file name is this timestamp pattern followed by "photo.jpg", placed in the
            // public DCIM folder.
            String timeStamp = DateFormat.format("yyyy-MM-dd_kkmmss-",new Date()).toString();
            filePathImageCamera = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), timeStamp + "photo.jpg");
            Intent callCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes the full-size image to this content URI.
            // FileProvider.getUriForFile throws IllegalArgumentException unless the authority
            // matches a configured provider whose paths cover this file.
            callCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.teltanor.wimi.provider", filePathImageCamera));
            startActivityForResult(callCameraIntent, REQUEST_IMAGE_CAMERA);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_request),
                    1, perms);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.i(AppLog.LOG_UI, DocumentsFragment.class.toString() + " - onActivityResult called");
        if (requestCode == REQUEST_DOCUMENT_SELECTION) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    // FileUtils.getFile converts the content URI into a local File for the upload
                    // request.
                    File fileToUpload = FileUtils.getFile(getContext(), uri);
                    // An anonymous ArrayList subclass holding the single picked file, so both
                    // result paths reuse the list-based upload method.
                    ArrayList<File> selectedFiles = new ArrayList<File>() {{
                        add(fileToUpload);
                    }};
                    onSelectedLocalDocuments(selectedFiles);
                } else {
                    AppLog.e(AppLog.LOG_FILES, "FILE SELECTION URI - null");
                }
            }
        } else if (requestCode == REQUEST_IMAGE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // The existence check confirms the camera app actually wrote the photo before it
                // is uploaded.
                if (filePathImageCamera != null && filePathImageCamera.exists()) {
                    ArrayList<File> selectedFiles = new ArrayList<File>() {{
                        add(filePathImageCamera);
                    }};
                    onSelectedLocalDocuments(selectedFiles);
                } else {
                    AppLog.e(AppLog.LOG_FILES, "Camera URI - null");
                }
            }
        }
    }

    /**
     * For each file, a determinate dialog (max 100, with the numbers shown) opens before the
     * request. The workspace id comes from the current session and typeId picks the task or event.
     * With an unknown type the dialog is shown but no request is sent.
     */
    public void onSelectedLocalDocuments(ArrayList<File> files) {
        for (File f : files) {
            progressDialog =
                    new MaterialDialog.Builder(getContext())
                            .content(getString(R.string.uploading_filename,f.getName()))
                            .progress(false, 100, true)
                            .build();
            progressDialog.show();
            if (type.equals("task")) {
                RTasks.addAttachment(SessionData.getInstance().getCurrentWorkspaceId(), typeId, f, this, this);
            } else if (type.equals("event")){
                RCalendar.addAttachment(SessionData.getInstance().getCurrentWorkspaceId(), typeId, f, this, this);
            }
        }
    }

    /**
     * The host must call this after creating the sheet to receive the uploaded attachment.
     */
    public void setFragmentCallback(TaskAddAttachmentsMenuCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    /**
     * With non-null data the sheet closes and reports the attachment; with null data the sheet
     * stays open. In both cases the progress dialog is dismissed.
     */
    @Override
    public void onTaskAddAttachment(TaskAddExtAttachment.ResData data) {
        if (data != null) {
            closeFragment(data.attachment);
        }
        if (progressDialog!=null)
            progressDialog.dismiss();
    }

    /**
     * The percentage is applied as is, so it is expected within the dialog's 0 to 100 range.
     */
    @Override
    public void onProgressUpdate(int percentage) {
        // set current progress to the value
        if (progressDialog!=null)
            progressDialog.setProgress(percentage);

    }

    /**
     * Only fills the bar; the dialog stays visible until the add-attachment callback dismisses it.
     */
    @Override
    public void onFinish() {
        if (progressDialog!=null)
            progressDialog.setProgress(100);
    }

    /**
     * Same handling as onTaskAddAttachment, for calendar events.
     */
    @Override
    public void onCalendarEventAddAttachment(CalendarEventAddExtAttachment.ResData data) {
        if (data != null) {
            closeFragment(data.attachment);
        }
        if (progressDialog!=null)
            progressDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches to onPermissionsGranted or onPermissionsDenied and reruns the
        // @AfterPermissionGranted method whose code matches once every permission is held.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing is needed here, because a grant already triggers the annotated method again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Logs the request code and the count of denied permissions. If any of them was permanently
     * denied, it offers the app settings screen; otherwise the user can tap the button again to be
     * asked once more.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        AppLog.d(AppLog.LOG_PREFERENCES, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Implemented by the host to receive the attachment created by the upload.
     */
    public interface TaskAddAttachmentsMenuCallback {
        void onCloseTaskAttachmentsMenuFragment(ExternalAttachment attachment);
    }
}
