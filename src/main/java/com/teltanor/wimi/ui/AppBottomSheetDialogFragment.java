/*
 * Base bottom sheet dialog fragment that opens fully expanded with rounded top corners. When its
 * host is an AppActivity, it hands loading, message dialogs and keyboard hiding to that host.
 * Subclasses supply initUi, which runs once the view exists, and may set unbinder so it is
 * released in onDestroyView. The fragment registers with the default EventBus in onCreateView and
 * unregisters in onDetach.
 */
package com.teltanor.wimi.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.greenrobot.eventbus.EventBus;

public abstract class AppBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Set by subclasses when they bind views; released in onDestroyView when not null.
     */
    protected Unbinder unbinder;
    /**
     * Kept from onCreateDialog so setFullHeight can change its show listener; null before that.
     */
    private BottomSheetDialog bottomSheetDialog;

    protected void showLoading() {
        // With any other host, or none, the call does nothing.
        if (getActivity() instanceof AppActivity) {
            ((AppActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof AppActivity) {
            ((AppActivity) getActivity()).hideLoading();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses need a @Subscribe method for this to succeed; the matching unregister is in
        // onDetach.
        EventBus.getDefault().register(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style must be in place before onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NORMAL,
                R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                // design_bottom_sheet is the library's sheet container; its background is replaced
                // with the rounded shape on each show.
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                bottomSheet.setBackground(getContext().getDrawable(R.drawable.shape_top_radius_white));

                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                // Skipping the collapsed state means a swipe down goes from expanded straight to
                // hidden.
                BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheet).setHideable(true);
            }
        });

        return bottomSheetDialog;
    }

    public void setFullHeight() {
        // A dialog keeps a single show listener, so this replaces the one from onCreateDialog and
        // drops its rounded background and skip-collapse setup. It needs bottomSheetDialog to
        // exist, so call it after onCreateDialog and before the dialog shows.
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behaviour = BottomSheetBehavior.from(bottomSheet);

                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

                // Height of the whole display in pixels, not of this window; on a 2400 px display,
                // both the sheet height and the peek height become 2400.
                int windowHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                if (layoutParams != null) {
                    layoutParams.height = windowHeight;
                }
                behaviour.setPeekHeight(windowHeight);
                behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    /**
     * Called from onViewCreated with the created view, after the superclass has handled it.
     */
    public abstract void initUi(@NonNull View v);

    protected void showInfo(String title, String message, String btnPos) {
        if (getActivity() instanceof AppActivity) {
            ((AppActivity) getActivity()).showInfo(title, message, btnPos);
        }
    }

    public void showInfo(String title, String message, String btnPos, AppActivity.ShowInfoDialogInterface infoDialogInterface) {
        if (getActivity() instanceof AppActivity) {
            ((AppActivity) getActivity()).showInfo(title, message, btnPos, infoDialogInterface);
        }
    }

    protected void showInfo(String title, String message, String btnPos, String btnNeg, AppActivity.ShowInfoDialogInterface infoDialogInterface) {
        if (getActivity() instanceof AppActivity) {
            ((AppActivity) getActivity()).showInfo(title, message, btnPos, btnNeg, infoDialogInterface);
        }
    }

    protected void forceHideKeyboard() {
        // Needs an attached activity, because getActivity() is used without a check; nothing
        // happens when no view has focus.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void forceHideKeyboard(View currentFocus) {
        // Same as above, but uses the given view's window token instead of the activity's focused
        // view.
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);

        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Releases the subclass's ButterKnife bindings before the view is torn down.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Whether this fragment is visible and, when hosted by an AppActivity, that activity is visible too.
     */
    public Boolean isVisibleInActivity() {
        if (getActivity() instanceof AppActivity) {
            // & unboxes both values and evaluates both sides; a resumed activity with this
            // fragment hidden gives false.
            return ((AppActivity) getActivity()).getIsVisible() & isVisible();
        } else {
            return isVisible();
        }
    }
}
