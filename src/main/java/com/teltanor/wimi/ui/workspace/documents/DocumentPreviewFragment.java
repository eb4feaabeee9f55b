/*
 * Full-height bottom sheet that shows a preview image of one document. The document arrives
 * through newInstance. initUi sets the toolbar title to the document's name, starts a spinner, and
 * asks RDocuments to load the preview into the zoomable image view with the current user's
 * credentials, stopping the spinner when the load reports it is done. The toolbar's right icon
 * opens the document's detail menu, and a data change reported by that menu closes the preview.
 * Each time the view is destroyed, the optional close callback runs.
 */
package com.teltanor.wimi.ui.workspace.documents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.data.wapi.models.documents.Document;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.navigation.DocumentNavigation;
import com.github.chrisbanes.photoview.PhotoView;
import com.rey.material.widget.ProgressView;

public class DocumentPreviewFragment extends AppBottomSheetDialogFragment {

    public static final String TAG = "DocumentPreviewFragment";

    /**
     * The document shown in this sheet, set only by newInstance.
     */
    private Document selectedItem;

    @BindView(R.id.wToolbar)
    WToolBar wToolBar;
    @BindView(R.id.progressBar)
    ProgressView progressBar;
    @BindView(R.id.filePreviewIv)
    PhotoView filePreviewIv;

    protected Unbinder unbinder;

    private DocumentPreviewFragment.DocumentPreviewCallback fragmentCallback;


    public static DocumentPreviewFragment newInstance(Document selectedItem) {
        DocumentPreviewFragment documentPreviewFragment = new DocumentPreviewFragment();
        documentPreviewFragment.selectedItem = selectedItem;
        return documentPreviewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_document_preview, container, false);
        this.unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
    }

    @Override
    public void initUi(View view) {

        super.setFullHeight();
        // Shows an empty title when no document was given.
        wToolBar.setSmallTitle(selectedItem != null ? selectedItem.getName() : "");
        wToolBar.setRightIcon(R.drawable.icon_more);

        wToolBar.setListener(new WToolBar.WToolbarListener() {
            @Override
            public void onPressLeft() {

            }

            @Override
            public void onPressRight() {
                DocumentNavigation.openDetail(getActivity(),
                        selectedItem, selectedItem.getProject_id(), new DocumentDetailMenuFragment.DocumentDetailMenuCallback() {
                    @Override
                    public void onCloseDocumentDetailFragment(Boolean updatedData) {
                        // Only a change reported by the detail menu closes the preview; otherwise
                        // the user returns to it.
                        if (updatedData) {
                            closeFragment();
                        }
                    }
                });
            }
        });
        progressBar.start();
        Credentials creds = CredentialStore.getInstance().getCurrentCredentials();
        // Requests the "file" preview in its "default" form for this project and file id, and
        // passes filePreviewIv as the view to fill; the listener below stops both the loading
        // state and the spinner.
        RDocuments.getFilePreview(creds.getWimiID(), creds.getWimi(), creds.getApiToken(), creds.getUserID(),
                selectedItem.getProject_id(), selectedItem.getFile_id(),
                "file",
                "default",
                selectedItem.getName(),
                filePreviewIv,
                new RDocuments.DocumentPreviewListener() {
                    @Override
                    public void onDocumentPreviewFinished() {
                        hideLoading();
                        progressBar.stop();
                    }
                });

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // The callback runs from onDestroyView, so the host hears about every way the sheet goes
        // away, whether it is dismissed in code or closed by the user.
        execCallback();
        super.onDestroyView();
    }

    private void closeFragment() {
        dismiss();
    }

    private void execCallback() {
        if (fragmentCallback != null) {
            fragmentCallback.onCloseDocumentPreviewFragment();
        }
    }

    public void setFragmentCallback(DocumentPreviewFragment.DocumentPreviewCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    public interface DocumentPreviewCallback {
        void onCloseDocumentPreviewFragment();
    }

}
