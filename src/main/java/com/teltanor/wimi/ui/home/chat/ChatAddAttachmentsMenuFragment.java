/*
 * Bottom sheet that lets the user pick a file, pick an image or take a photo, then uploads it as
 * an attachment to one chat. Each menu button first checks the network. The launcher method then
 * checks permissions through EasyPermissions and either starts an activity or asks for the missing
 * grants; after a grant, the annotated method runs again. onActivityResult turns the returned Uri,
 * or the saved camera file, into a File and passes it to RChat.addAttachment. Upload progress
 * drives a progress dialog; the server result goes to the registered callback and the sheet
 * closes.
 */
package com.teltanor.wimi.ui.home.chat;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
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
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teltanor.wimi.MainApplication;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.requests.ProgressRequestBody;
import com.teltanor.wimi.core.data.wapi.requests.RChat;
import com.teltanor.wimi.core.utils.FileUtils;
import com.teltanor.wimi.core.utils.NetworkUtils;
import com.teltanor.wimi.models.api.chat.ChatAddAttachment;
import com.teltanor.wimi.models.api.chat.ChatCreate;
import com.teltanor.wimi.models.api.chat.ChatCreateChannel;
import com.teltanor.wimi.models.api.chat.ChatGetChat;
import com.teltanor.wimi.models.api.chat.ChatLoadMessages;
import com.teltanor.wimi.models.api.chat.ChatPostMessage;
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

/**
 * Of the RChat.ChatListener callbacks, only onChatAddAttachment acts; the other chat callbacks
 * have empty bodies.
 */
public class ChatAddAttachmentsMenuFragment extends AppBottomSheetDialogFragment
        implements RChat.ChatListener, ProgressRequestBody.UploadCallbacks, EasyPermissions.PermissionCallbacks {
    public static final String TAG = "ChatAddAttachmentsMenuFragment";

    /**
     * Request codes for startActivityForResult, handled in onActivityResult. They are separate
     * from the permission codes 1, 3 and 4 passed to EasyPermissions.
     */
    private static final int REQUEST_DOCUMENT_SELECTION = 1;
    private static final int REQUEST_IMAGE_CAMERA = 2;

    /**
     * Set by newInstance and kept in the fragment arguments, so a recreated sheet still has it.
     */
    private Integer currentChatId;

    //LOCAL DOCUMENT SELECTION
    private File filePathImageCamera;
    /**
     * Replaced each time a file is sent; the progress callbacks and the result update whichever
     * dialog is current.
     */
    MaterialDialog progressDialog;

    //HANDLE SERVER RESPONSE
    private ChatAddAttachmentsMenuCallback fragmentCallback;

    protected Unbinder unbinder;

    /**
     * Callback
     */
    public interface ChatAddAttachmentsMenuCallback{
        /**
         * Receives the server's response to the upload; the sheet dismisses itself right after
         * calling it.
         */
        void onChatAddAttachment(ChatAddAttachment.ResData data);
        void onCloseChatAddAttachmentsMenuFragment();
    }

    public static ChatAddAttachmentsMenuFragment newInstance(Integer chatId) {
        ChatAddAttachmentsMenuFragment fragment = new ChatAddAttachmentsMenuFragment();
        // The field gives the value at once, but only the Bundle copy survives recreation, because
        // a recreated fragment is built through its no-argument constructor and onCreate reads the
        // id back.
        fragment.currentChatId = chatId;
        Bundle args = new Bundle();
        args.putSerializable("chatId", chatId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog is created, for the bottom sheet theme to take
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
        if (getArguments() != null) {
            currentChatId = (Integer) getArguments().getSerializable("chatId");
        }
        // Restores the camera output path, so a photo taken while the fragment was recreated can
        // still be found in onActivityResult.
        if (savedInstanceState != null) {
            filePathImageCamera = (File) savedInstanceState.getSerializable("filePathImageCamera");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so the path goes into the Bundle directly; null is stored when no
        // photo was started.
        outState.putSerializable("filePathImageCamera", filePathImageCamera);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_attachments_menu, container, false);
        // Binds the click handlers of the three menu buttons; the returned Unbinder is kept in a
        // field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
    }

    @Override
    public void initUi(View v) {
    }
    //--------------------------------------------------------------------------
    //---------------------------------  MENU ----------------------------------
    //--------------------------------------------------------------------------

    @OnClick(R.id.addFileWBtn)
    void onAddFile(){
        // When offline, no picker opens and a short toast tells the user the action was canceled;
        // the other two buttons follow the same pattern.
        if (NetworkUtils.isOnline(MainApplication.getAppContext())) {
            documentSelectionIntent();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.offline_mode_canceled), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.capturePhotoWBtn)
    void onCapturePhoto() {
        if (NetworkUtils.isOnline(MainApplication.getAppContext())) {
            photoCameraIntent();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.offline_mode_canceled), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.addPhotosWBtn)
    void onAddPhotos() {

        if (NetworkUtils.isOnline(MainApplication.getAppContext())) {
            openGallery();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.offline_mode_canceled), Toast.LENGTH_SHORT).show();
        }
    }
    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------


    @AfterPermissionGranted(4)
    public void openGallery(){
        // Permission code 4 links this request to the @AfterPermissionGranted(4) annotation, apart
        // from documentSelectionIntent's 3.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Without the permission, requestPermissions asks for it; after a grant, EasyPermissions
        // calls this method again through the annotation, and it then opens the chooser.
        if (EasyPermissions.hasPermissions(this.getContext(), permissions)) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The result comes back under the document request code, so a picked image takes the
            // same branch in onActivityResult as any other file.
            startActivityForResult(Intent.createChooser(intent, this.getString(R.string.select_file_to_upload)), REQUEST_DOCUMENT_SELECTION);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_request), 4, permissions);
        }
    }

    @AfterPermissionGranted(3)
    public void documentSelectionIntent() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The wildcard MIME type lets the chooser offer any kind of file.
        String constant = "*/*";

        if (EasyPermissions.hasPermissions(this.getContext(), permissions)) {
            Intent intent = new Intent();
            intent.setType(constant);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, this.getString(R.string.select_file_to_upload)), REQUEST_DOCUMENT_SELECTION);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_request), 3, permissions);
        }
    }

    @AfterPermissionGranted(1)
    public void photoCameraIntent() {
        // hasPermissions is false if either storage or camera is missing, and the request then
        // asks for both under code 1.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        if (EasyPermissions.hasPermissions(this.getContext(), permissions)) {
            // kk is the 24-hour hour field. The trailing dash separates the stamp from
            // "photo.jpg".
            String timeStamp = DateFormat.format("yyyy-MM-dd_kkmmss-", new Date()).toString();
            // The path is kept in a field, and in the saved state, because onActivityResult reads
            // the photo back from it, not from the returned Intent.
            filePathImageCamera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), timeStamp + "photo.jpg");
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes the picture to this content Uri. FileProvider.getUriForFile
            // throws if the authority is not declared or its configured paths do not cover the
            // DCIM file.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.teltanor.wimi.provider", filePathImageCamera));

            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAMERA);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_request), 1, permissions);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        AppLog.i(AppLog.LOG_UI, DocumentsFragment.class.toString() + " - onActivityResult called");
        // requestCode selects the source; other codes are ignored, and a result other than
        // RESULT_OK uploads nothing.
        switch (requestCode) {
            case REQUEST_DOCUMENT_SELECTION:
                if (resultCode == RESULT_OK) {
                    // getData holds the chosen content Uri; if FileUtils.getFile cannot turn it
                    // into a File, the upload is skipped without a message.
                    Uri selectedDocUri = imageReturnedIntent.getData();
                    if (selectedDocUri != null) {
                        final File fileToUpload = FileUtils.getFile(getActivity(), selectedDocUri);
                        if (fileToUpload != null) {
                            // Builds a one-element list, because onSelectedLocalDocuments takes a
                            // list.
                            onSelectedLocalDocuments(new ArrayList<File>() {{
                                add(fileToUpload);
                            }});
                        }
                    } else {
                        AppLog.e(AppLog.LOG_FILES, "FILE SELECTION URI - null");
                        //ERROR
                    }
                }
                break;
            case REQUEST_IMAGE_CAMERA:
                //CAMERA
                if (resultCode == RESULT_OK) {
                    // Even with RESULT_OK, a missing file at the saved path is only logged and is
                    // not uploaded.
                    if (filePathImageCamera != null && filePathImageCamera.exists()) {
                        onSelectedLocalDocuments(new ArrayList<File>() {{
                            add(filePathImageCamera);
                        }});
                    } else {
                        //ERROR
                        AppLog.e(AppLog.LOG_FILES, "Camera URI - null");
                    }
                }
                break;
        }
    }

    /**
     * For each file, a dialog scaled from 0 to 100 is shown with the file's name, and the upload
     * starts; upload percentages are applied to it directly.
     */
    private void onSelectedLocalDocuments(ArrayList<File> paths) {
        for (File soloPath : paths) {
            AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "selected " + soloPath);
            progressDialog = new MaterialDialog.Builder(getActivity())
                    .content(getString(R.string.uploading_filename, soloPath.getName()))
                    .progress(false, 100, true) //max = 100
                    .show();
            // This fragment is passed twice: once as the upload progress listener and once as the
            // listener for the server's chat result.
            RChat.addAttachment(currentChatId, soloPath, this, this);
        }
    }

    /**
     * Callbacks
     */
    public void setFragmentCallback(ChatAddAttachmentsMenuCallback callback) {
        // If no callback is set when the result arrives, the data is not passed on and the sheet
        // stays open.
        this.fragmentCallback = callback;
    }

    //--------------------------------------------------------------------------
    //----------------------- Callbacks (Progress) -----------------------------
    //--------------------------------------------------------------------------
    @Override
    public void onProgressUpdate(int percentage) {
        // Skips progress that arrives while no upload dialog exists.
        if(progressDialog != null){
            progressDialog.setProgress(percentage);
        }
    }

    @Override
    public void onError() {
    }

    @Override
    public void onFinish() {
        if(progressDialog != null){
            // Fills the bar when the upload reports that it has finished; the dialog is dismissed
            // only when the server result arrives in onChatAddAttachment.
            progressDialog.setProgress(100);
        }
    }

    @Override
    public void onChatAddAttachment(ChatAddAttachment.ResData data) {
        // Closes the progress dialog, gives the server data to the host, and only then dismisses
        // the sheet, so the host handles the result first.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        if(fragmentCallback != null) {
            fragmentCallback.onChatAddAttachment(data);
            dismiss();
        }
    }
    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------


    @Override
    public void onChatCreate(ChatCreate.ResData data) {

    }

    @Override
    public void onChatLoadMessages(ChatLoadMessages.ResData data) {

    }

    @Override
    public void onChatPostMessage(ChatPostMessage.ResData data) {

    }

    @Override
    public void onChatGetChat(ChatGetChat.ResData data) {

    }

    @Override
    public void onChatCreateChannel(ChatCreateChannel.ResData data) {

    }

    // -----------------------------------------------------------------------------------------------------
    // -----------------------------------------------------------------------------------------------------
    // -----------------------------------------------------------------------------------------------------
    // ---------------------------------------------  Permissions  -----------------------------------------
    // -----------------------------------------------------------------------------------------------------
    // -----------------------------------------------------------------------------------------------------
    // -----------------------------------------------------------------------------------------------------

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passing the result on to EasyPermissions is what sends grants to the
        // @AfterPermissionGranted methods and denials to onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * Nothing to do here: the annotated launcher method runs again by itself after a grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        AppLog.d(AppLog.LOG_PREFERENCES,"onPermissionsDenied:" + requestCode + ":" + perms.size());

        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // After a plain denial the sheet stays as it is; only a permanent denial leads to the
            // settings dialog.
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
