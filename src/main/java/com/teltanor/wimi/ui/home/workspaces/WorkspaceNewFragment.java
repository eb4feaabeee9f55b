/*
 * Bottom-sheet form that creates a workspace from a name, a category, an optional picture and
 * optional settings for copying from an existing workspace. Listeners on the category dropdown,
 * the workspace picker and the gallery result write into three fields (category id, copy source id
 * and avatar file), and the toolbar's right button reads them in createWorkspace. That method
 * validates through formHasErrors and sends the create request. If a picture was chosen, it then
 * uploads it for the new project. Only after full success does it call close, which notifies the
 * registered callback and dismisses the sheet.
 */
package com.teltanor.wimi.ui.home.workspaces;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.data.wapi.models.workspaces.WorkspaceCategory;
import com.teltanor.wimi.core.data.wapi.requests.ProgressRequestBody;
import com.teltanor.wimi.core.data.wapi.requests.WorkspaceAPI;
import com.teltanor.wimi.core.services.WorkspaceService;
import com.teltanor.wimi.core.utils.FileUtils;
import com.teltanor.wimi.models.api.workspaces.ProjectCreate;
import com.teltanor.wimi.models.api.workspaces.ProjectUpdate;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.components.WCheckButton;
import com.teltanor.wimi.ui.components.WDropdown;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.components.WorkspacePickerComponent.WWorkspacePicker;
import com.teltanor.wimi.ui.navigation.UIPicker;
import com.teltanor.wimi.ui.old.documents.DocumentsFragment;
import com.teltanor.wimi.util.AppLog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class WorkspaceNewFragment extends AppBottomSheetDialogFragment {

    /***** CONSTANTS *****/
    public static final String TAG = "WorkspaceNewFragment";
    private static final int REQUEST_IMAGE_CAMERA = 2;
    /**
     * Request code for the gallery chooser; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int REQUEST_DOCUMENT_SELECTION = 1;

    /***** VIEWS *****/
    @BindView(R.id.wToolBar) WToolBar wToolBar;
    @BindView(R.id.advancedOptionsLayout) ConstraintLayout advancedOptionsLayout;
    @BindView(R.id.workspaceIv) RoundedImageView workspaceIv;
    @BindView(R.id.imageViewViews) ImageView imageViewViews;
    @BindView(R.id.categoryWDd) WDropdown categoryWDd;
    @BindView(R.id.advancedOptionsTv) TextView advancedOptionsTv;
    @BindView(R.id.nameEt) EditText nameEt;
    @BindView(R.id.newCategoryEt) EditText newCategoryEt;
    @BindView(R.id.projectPicker) WButton projectPickerWBtn;
    @BindView(R.id.copyOptionsLayout) ConstraintLayout copyOptionsLayout;
    @BindView(R.id.filesWWCB) WCheckButton filesWWCB;
    @BindView(R.id.participantsWCB) WCheckButton participantsWCB;
    @BindView(R.id.taskWCB) WCheckButton taskWCB;


    /***** FIELDS *****/
    protected Unbinder unbinder;
    private WorkspaceNewCallback fragmentCallback;
    /**
     * Category chosen in the dropdown: -99 is the placeholder entry, -1 the new-category entry,
     * and any other value a real category id. It starts at -1 until the dropdown reports a
     * selection.
     */
    private Integer workspaceCategoryId = -1;
    /**
     * Project id of the workspace to copy from, set by the picker; -1 means no copy.
     * createWorkspace forces it back to -1 when the advanced options are hidden.
     */
    private Integer workspaceCopyId = -1;
    /**
     * Picture picked from the gallery; null means no image upload follows creation.
     */
    private File avatarFile = null;


    /***** METHODS *****/
    public static WorkspaceNewFragment newInstance() {
        WorkspaceNewFragment newFragment = new WorkspaceNewFragment();
        return newFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUi(View rootView) {
        setFullHeight();
        configureToolbar();

        // TODO: Desactiver pour le moment par défault
        participantsWCB.setChecked(true);
        filesWWCB.setChecked(true);
        taskWCB.setChecked(true);
        participantsWCB.setEnabled(false);

        projectPickerWBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker lists the workspaces from WorkspaceService. Choosing one shows its
                // name on the button, reveals the copy check boxes and records its project id as
                // the copy source.
                UIPicker.openWorkspacePicker(getActivity(), WorkspaceService.getWorkspaces(), new WWorkspacePicker.WWorkspacePickerCallback() {
                    @Override
                    public void onDataSent(Workspace workspace) {
                        projectPickerWBtn.setText(workspace.getName());
                        copyOptionsLayout.setVisibility(View.VISIBLE);
                        workspaceCopyId = workspace.getProject_id();
                    }
                });
            }
        });

        configureCategoryDropdown();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_workspace_add_new, container, false);
        // This class's own unbinder field receives the binding here.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void configureToolbar() {
        wToolBar.setSmallTitle(getString(R.string.workspaces_new_new));
        wToolBar.setRightBtnText(getString(R.string.add));

        // Only the right button acts, and it starts creation; a left press does nothing.
        wToolBar.setListener(new WToolBar.WToolbarListener() {
            @Override
            public void onPressLeft() { }

            @Override
            public void onPressRight() {
                createWorkspace();
            }
        });
    }

    private void configureCategoryDropdown() {
        // Dropdown positions match this list's indexes, so the selection listener can look entries
        // up by position. The placeholder (-99) comes first, then the session's categories, then
        // the new-category entry (-1) last. With three session categories, the new-category entry
        // sits at position 4.
        final ArrayList<WorkspaceCategory> workspaceCategoryArrayList = new ArrayList<>();
        workspaceCategoryArrayList.add(new WorkspaceCategory(-99, getString(R.string.workspaces_new_select_category)));
        workspaceCategoryArrayList.addAll(SessionData.getInstance().getCurrentWorkspacesCategories());
        workspaceCategoryArrayList.add(new WorkspaceCategory(-1, getString(R.string.workspaces_new_new_category)));

        final ArrayAdapter<WorkspaceCategory> adapter = new ArrayAdapter<>(this.getContext(), R.layout.item_dropdown, workspaceCategoryArrayList);
        categoryWDd.getSpinnerItem().setPrompt(getString(R.string.workspaces_new_select_category));
        categoryWDd.getSpinnerItem().setGravity(2);
        categoryWDd.getSpinnerItem().setAdapter(adapter);

        categoryWDd.getSpinnerItem().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                WorkspaceCategory workspaceCategory = workspaceCategoryArrayList.get(i);

                // Choosing the new-category entry reveals the field for its name and swaps the
                // dropdown background. Any other entry hides that field again, though text already
                // typed in it stays.
                if (workspaceCategory.getCategory_id() == -1) {
                    // Affiche la partie new category
                    categoryWDd.setBackground(R.drawable.shape_button_rounded_gray_top);
                    newCategoryEt.setVisibility(View.VISIBLE);

                } else {
                    newCategoryEt.setVisibility(View.GONE);
                    categoryWDd.setBackground(R.drawable.shape_button_rounded_gray);
                }
                // Stored for every selection, including the placeholder, so formHasErrors can
                // reject -99.
                workspaceCategoryId = workspaceCategory.getCategory_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /***** LISTENERS *****/
    @OnClick(R.id.advancedOptionsLayout)
    void onAdvancedOption() {

        // Toggles the advanced panel and its label; createWorkspace reads the panel's visibility
        // again to decide whether the copy source applies.
        if(advancedOptionsLayout.getVisibility() == View.VISIBLE) {
            advancedOptionsLayout.setVisibility(View.GONE);
            advancedOptionsTv.setText(getString(R.string.workspaces_new_advanced_options));
        } else {
            advancedOptionsLayout.setVisibility(View.VISIBLE);
            advancedOptionsTv.setText(getString(R.string.workspaces_new_hide_advanced_options));
        }

    }

    @OnClick(R.id.imageViewViews)
    void onAddImage() {
        openGallery();
    }

    /**
     * The annotation's code 3 matches the code passed to requestPermissions below, so
     * EasyPermissions can run this method again once storage access is granted.
     */
    @AfterPermissionGranted(3)
    public void openGallery() {
        String[] galleryPermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

        if( EasyPermissions.hasPermissions(getContext(), galleryPermissions) ) {
            // The chooser result comes back to onActivityResult under REQUEST_DOCUMENT_SELECTION.
            Intent intent = new Intent( Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
            intent.setType( "image/*" );
            startActivityForResult( Intent.createChooser( intent, getString(R.string.select_file_to_upload) ), REQUEST_DOCUMENT_SELECTION );

        } else {
            EasyPermissions.requestPermissions( this, getString(R.string.storage_permission_request ), 3, galleryPermissions );
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.i(AppLog.LOG_UI, DocumentsFragment.class.toString() + " - onActivityResult called");

        // Cancelled picks and other request codes are ignored, which leaves any earlier picture in
        // place.
        if ( requestCode == REQUEST_DOCUMENT_SELECTION && resultCode == Activity.RESULT_OK ) {
            Uri fileUri = data.getData();

            if(fileUri != null) {
                // On test la sélection de fichiers
                File file = FileUtils.getFile(getActivity(), fileUri);

                // A URI that FileUtils cannot turn into a File leaves the preview and avatarFile
                // unchanged. Otherwise the preview shows the picked image, the add icon is tinted
                // white and the file is kept for upload.
                if (file != null) {
                    workspaceIv.setImageURI(fileUri);
                    imageViewViews.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                    avatarFile = file;
                }
            } else {
                AppLog.e(AppLog.LOG_FILES, "FILE SELECTION URI - null");
            }
        }
    }


    private void createWorkspace() {
        // Loading is shown before validation, so every outcome below ends in hideLoading: invalid
        // form, failed create, failed upload or success.
        super.showLoading();

        if (!formHasErrors()) {
            ProjectCreate.ReqData projectData = new ProjectCreate.ReqData();
            projectData.project_name = nameEt.getText().toString();

            // -1 is the new-category entry, so the typed name is sent instead of a category id.
            // formHasErrors has already rejected -99 and an empty new-category name.
            if (workspaceCategoryId == -1) {
                projectData.new_category_name = newCategoryEt.getText().toString();
            }
            else {
                projectData.category_id = workspaceCategoryId;
            }
            projectData.project_name = nameEt.getText().toString();

            // Clone flags are set only when the advanced panel is open and a source workspace was
            // picked. The files check box turns on both file cloning and directory cloning.
            if (advancedOptionsLayout.getVisibility() == View.VISIBLE) {

                if (workspaceCopyId != -1) {
                    if (filesWWCB.isChecked()) {
                        projectData.clone_files = true;
                        projectData.clone_directories = true;
                    }

                    if (taskWCB.isChecked()) {
                        projectData.clone_tasks = true;
                    }
                }
            }
            else {
                // Clearing the copy id here drops any picked source while the panel is hidden, and
                // the field stays -1 for later attempts.
                workspaceCopyId = -1;
            }

            // The copy id is passed alongside the request data, as -1 when no source applies.
            WorkspaceAPI.create(workspaceCopyId, projectData, new WorkspaceAPI.WorkspaceCreateListener() {
                @Override
                public void onSuccess(ProjectCreate.ResData response) {

                    // With a picture, the sheet closes only after the upload succeeds. If the
                    // upload fails, loading stops but the sheet stays open, although the workspace
                    // has already been created.
                    if (avatarFile != null) {
                        // The upload targets the project id returned in the create response.
                        WorkspaceAPI.setImage(response.project.getProject_id(), avatarFile, new ProgressRequestBody.UploadCallbacks() {
                            @Override
                            public void onProgressUpdate(int percentage) {

                            }

                            @Override
                            public void onError() {
                                hideLoading();
                            }

                            @Override
                            public void onFinish() {

                            }
                        }, new WorkspaceAPI.WorkspaceImageListener() {
                            @Override
                            public void onSuccess(ProjectUpdate.ResData response) {
                                close();
                                hideLoading();
                            }

                            @Override
                            public void onFailure() {
                                hideLoading();
                            }
                        });
                    }
                    else {
                        close();
                        hideLoading();
                    }
                }

                @Override
                public void onFailure() {
                    hideLoading();
                }
            });
        }
        else {
            super.hideLoading();
        }
    }

    private boolean formHasErrors() {
        boolean error = false;

        // The two category checks exclude each other, but the name check always runs as well. An
        // unchosen category together with an empty name therefore produces two info dialogs and
        // returns true.
        if (workspaceCategoryId == -99) {
            super.showInfo("", getString(R.string.workspaces_error_no_category_select), getString(R.string.ok));
            error = true;
        }
        else if (workspaceCategoryId == -1 && newCategoryEt.getText().toString().isEmpty()) {
            super.showInfo("", getString(R.string.workspaces_error_no_name_category), getString(R.string.ok));
            error = true;
        }

        if (nameEt.getText().toString().isEmpty()) {
            super.showInfo("", getString(R.string.workspaces_error_no_name), getString(R.string.ok));
            error = true;
        }

        return error;
    }

    /**
     * Notifies the callback first, then dismisses; it is called only from the success paths of
     * createWorkspace.
     */
    private void close() {
        execCallback();
        dismiss();
    }

    private void execCallback() {
        // A callback is optional; without one the sheet just dismisses.
        if (fragmentCallback != null) {
            fragmentCallback.onClose();
        }
    }

    public void setFragmentCallback(WorkspaceNewCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    /***** CALLBACK *****/
    public interface WorkspaceNewCallback {

        /**
         * Called only after a successful creation, and also after the picture upload when a
         * picture was chosen.
         */
        void onClose();
    }
}
