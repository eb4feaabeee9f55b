package com.teltanor.wimi.ui.navigation;

import androidx.fragment.app.FragmentActivity;

import com.teltanor.wimi.core.data.wapi.models.documents.Document;
import com.teltanor.wimi.ui.workspace.documents.DocumentDetailMenuFragment;
import com.teltanor.wimi.ui.workspace.documents.DocumentPreviewFragment;

/**
 * Opens document dialogs: a detail menu for a document given as any object plus a colour value,
 * and a preview for a Document model.
 */
public class DocumentNavigation
{

    public static void openDetail(FragmentActivity activity, Object document, Integer couleur, DocumentDetailMenuFragment.DocumentDetailMenuCallback callback)
    {
        DocumentDetailMenuFragment docFrag = DocumentDetailMenuFragment.newInstance(document, couleur);
        // The caller's callback is wrapped in a forwarder that only relays the close result, so a
        // null callback fails only when the fragment reports a close, not when the dialog opens.
        docFrag.setFragmentCallback(new DocumentDetailMenuFragment.DocumentDetailMenuCallback()
        {
            @Override
            public void onCloseDocumentDetailFragment(Boolean ok) { callback.onCloseDocumentDetailFragment(ok); }
        });
        docFrag.show(activity.getSupportFragmentManager(), "DocumentDetailMenuFrag");
    }

    public static void openPreview(FragmentActivity activity, Document doc_model, DocumentPreviewFragment.DocumentPreviewCallback callback)
    {
        DocumentPreviewFragment documentPreviewFragment = DocumentPreviewFragment.newInstance(doc_model);
        // Unlike openDetail, this hands the callback to the fragment directly.
        documentPreviewFragment.setFragmentCallback(callback);
        documentPreviewFragment.show(activity.getSupportFragmentManager(), "DocumentPreviewFragment");
    }
}
