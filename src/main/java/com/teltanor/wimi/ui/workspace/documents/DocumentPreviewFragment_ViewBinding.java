/*
 * Finds the preview sheet's image view, toolbar and spinner by id in the inflated layout and
 * assigns them to the fragment's fields, failing when a view is missing or of the wrong type.
 * unbind clears those fields again.
 */
package com.teltanor.wimi.ui.workspace.documents;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WToolBar;
import com.github.chrisbanes.photoview.PhotoView;
import com.rey.material.widget.ProgressView;

public class DocumentPreviewFragment_ViewBinding implements Unbinder {

    private DocumentPreviewFragment target;

    public DocumentPreviewFragment_ViewBinding(final DocumentPreviewFragment target, View source) {
        this.target = target;

        target.filePreviewIv = Utils.findRequiredViewAsType(source, R.id.filePreviewIv, "field 'filePreviewIv'", PhotoView.class);
        target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolbar, "field 'wToolBar'", WToolBar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressView.class);

    }

    @Override
    public void unbind() {
        DocumentPreviewFragment target = this.target;
        // A second unbind throws because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields keeps the fragment from holding views after its view is destroyed.
        target.filePreviewIv = null;
        target.wToolBar = null;
        target.progressBar = null;
    }
}
