/*
 * Connects the four buttons of DocumentGeneralMenuFragment to its click handlers and releases them
 * again. The constructor looks each button up by id in the inflated view, failing when one is
 * missing, and attaches a listener that forwards the click to the matching fragment method. unbind
 * removes every listener and drops every reference.
 */
package com.teltanor.wimi.ui.workspace.documents;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;

public class DocumentGeneralMenuFragment_ViewBinding implements Unbinder {

    private DocumentGeneralMenuFragment target;

    private View addFileWBtn;
    private View addPhotosWBtn;
    private View createFolderWBtn;
    private View capturePhotoWBtn;

    public DocumentGeneralMenuFragment_ViewBinding(final DocumentGeneralMenuFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.addFileWBtn, "method 'onAddFile'");
        addFileWBtn = view;
        // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
        // does not start an action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddFile();
            }
        });

        view = Utils.findRequiredView(source, R.id.addPhotosWBtn, "method 'onAddPhotos'");
        addPhotosWBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddPhotos();
            }
        });

        view = Utils.findRequiredView(source, R.id.createFolderWBtn, "method 'onCreateFolder'");
        createFolderWBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreateFolder();
            }
        });

        view = Utils.findRequiredView(source, R.id.capturePhotoWBtn, "method 'onCapturePhoto'");
        capturePhotoWBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCapturePhoto();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind call throws instead of passing quietly, because the first call has
        // already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // The listeners are removed before the references are dropped, so the buttons no longer
        // hold on to the fragment.
        addFileWBtn.setOnClickListener(null);
        addPhotosWBtn.setOnClickListener(null);
        createFolderWBtn.setOnClickListener(null);
        capturePhotoWBtn.setOnClickListener(null);

        addFileWBtn = null;
        addPhotosWBtn = null;
        createFolderWBtn = null;
        capturePhotoWBtn = null;
    }
}
