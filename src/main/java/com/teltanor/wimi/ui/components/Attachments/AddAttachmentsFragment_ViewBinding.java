/*
 * Connects the fragment's three buttons to onAddFile, onCapturePhoto and onAddPhotos, keeping each
 * view so unbind can detach its listener and release it.
 */
package com.teltanor.wimi.ui.components.Attachments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;

public class AddAttachmentsFragment_ViewBinding implements Unbinder {
    private AddAttachmentsFragment target;

    private View view7f0a0097;
    private View view7f0a00fd;
    private View view7f0a0099;

    @UiThread
    public AddAttachmentsFragment_ViewBinding(final AddAttachmentsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the text names the bound
        // method in that error.
        view = Utils.findRequiredView(source, R.id.addFileWBtn, "method 'onAddFile'");
        view7f0a0097 = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a double tap does not start two pickers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddFile();
            }
        });
        view = Utils.findRequiredView(source, R.id.capturePhotoWBtn, "method 'onCapturePhoto'");
        view7f0a00fd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCapturePhoto();
            }
        });
        view = Utils.findRequiredView(source, R.id.addPhotosWBtn, "method 'onAddPhotos'");
        view7f0a0099 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddPhotos();
            }
        });
    }

    /**
     * A second call throws because target is already null. Clearing the listeners stops the views
     * from holding the fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        view7f0a0097.setOnClickListener(null);
        view7f0a0097 = null;
        view7f0a00fd.setOnClickListener(null);
        view7f0a00fd = null;
        view7f0a0099.setOnClickListener(null);
        view7f0a0099 = null;
    }
}
