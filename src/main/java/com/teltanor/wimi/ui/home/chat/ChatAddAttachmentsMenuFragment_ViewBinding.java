/*
 * Wires the three menu buttons of ChatAddAttachmentsMenuFragment to its file, camera and gallery
 * handlers, and removes those listeners on unbind. Each button is found by id and kept in a field
 * of this object, because unbind must reach it after the target has been cleared.
 */
package com.teltanor.wimi.ui.home.chat;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;

public class ChatAddAttachmentsMenuFragment_ViewBinding implements Unbinder {
    private ChatAddAttachmentsMenuFragment target;

    /**
     * Kept only so unbind can detach the listeners; the fragment has no fields for these buttons.
     */
    private View addFileWBtnView;
    private View capturePhotoWBtnView;
    private View addPhotosWBtnView;

    public ChatAddAttachmentsMenuFragment_ViewBinding(final ChatAddAttachmentsMenuFragment target, View source) {
        this.target = target;

        View view;

        view = Utils.findRequiredView(source, R.id.addFileWBtn, "method 'onAddFile'");
        addFileWBtnView = view;
        // DebouncingOnClickListener ignores clicks that arrive right after one it is already
        // handling, so a quick double tap does not start the flow twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddFile();
            }
        });

        view = Utils.findRequiredView(source, R.id.capturePhotoWBtn, "method 'onCapturePhoto'");
        capturePhotoWBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCapturePhoto();
            }
        });

        view = Utils.findRequiredView(source, R.id.addPhotosWBtn, "method 'onAddPhotos'");
        addPhotosWBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddPhotos();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Removing the listeners breaks the link from each button back to the fragment.
        addFileWBtnView.setOnClickListener(null);
        addFileWBtnView = null;

        capturePhotoWBtnView.setOnClickListener(null);
        capturePhotoWBtnView = null;

        addPhotosWBtnView.setOnClickListener(null);
        addPhotosWBtnView = null;
    }
}
