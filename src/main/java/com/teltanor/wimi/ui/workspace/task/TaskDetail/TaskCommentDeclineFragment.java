/*
 * Bottom sheet where the user types a comment and confirms it with the toolbar's right button. An
 * empty comment shows an info message and keeps the sheet open, while any other text goes to the
 * registered callback's onDone and the sheet is dismissed. Views are bound with ButterKnife in
 * onCreateView, and initUi runs from onViewCreated, so it sees bound views. The callback is
 * optional and each use checks it for null.
 */
package com.teltanor.wimi.ui.workspace.task.TaskDetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.WToolBar;

public class TaskCommentDeclineFragment extends AppBottomSheetDialogFragment {
    public static final String TAG = "TaskCommentDeclineFragment";

    @BindView(R.id.wToolbar)
    WToolBar wToolBar;

    @BindView(R.id.commentEt)
    EditText commentEt;

    private TaskCommentDeclineCallback fragmentCallback;
    protected Unbinder unbinder;

    public static TaskCommentDeclineFragment newInstance() {
        TaskCommentDeclineFragment fragment = new TaskCommentDeclineFragment();
        return fragment;
    }

    public TaskCommentDeclineFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle is applied in onCreate so it takes effect before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_detail_comment_decline, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initUi(View view) {
        wToolBar.setListener(new WToolBar.WToolbarListener() {
            @Override
            public void onPressLeft() {

            }

            @Override
            public void onPressRight() {
                // The raw field text is passed on; the left button has no action.
                done(commentEt.getText().toString());
            }
        });
        wToolBar.setRightBtnText(getString(R.string.done));
        wToolBar.setSmallTitle("");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void done(String comment) {
        // Only isEmpty is checked, so whitespace-only text counts as a comment; dismiss follows
        // the callback and happens even when no callback is set.
        if (!comment.isEmpty()) {
            if (fragmentCallback != null)
                fragmentCallback.onDone(comment);

            dismiss();
        } else {
            super.showInfo("", getString(R.string.task_comment_decline_error), getString(R.string.ok));
        }
    }

    /**
     * Runs cancelRequest, then onClose, then dismisses; cancel below keeps the same order with
     * onCancel.
     */
    private void close() {
        cancelRequest();

        if (fragmentCallback != null) {
            fragmentCallback.onClose();
        }

        dismiss();
    }

    private void cancel() {
        cancelRequest();

        if (fragmentCallback != null) {
            fragmentCallback.onCancel();
        }

        dismiss();
    }

    /**
     * Until a callback is set, a non-empty comment just dismisses the sheet.
     */
    public void setFragmentCallback(TaskCommentDeclineCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }


    private void cancelRequest() {

    }

    public interface TaskCommentDeclineCallback {

        void onCancel();

        void onClose();

        void onDone(String comment);
    }


}
