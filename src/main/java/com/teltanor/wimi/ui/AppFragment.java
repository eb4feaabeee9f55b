package com.teltanor.wimi.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

/**
 * Base fragment of the app's screens, the counterpart of AppBottomSheetDialogFragment. Subclasses
 * build their views in initUi, which runs from onViewCreated. It does not register on EventBus:
 * the fragments with @Subscribe methods register themselves.
 */
public abstract class AppFragment extends Fragment {

    protected Unbinder unbinder;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
    }

    public abstract void initUi(View v);

    protected void showLoading() {
        if (getActivity() instanceof AppActivity) {
            ((AppActivity) getActivity()).showLoading();
        }
    }

    protected void hideLoading() {
        if (getActivity() instanceof AppActivity) {
            ((AppActivity) getActivity()).hideLoading();
        }
    }

    /**
     * Whether this fragment is visible and, when hosted by an AppActivity, that activity is visible too.
     */
    public boolean isVisibleInActivity() {
        if (getActivity() instanceof AppActivity) {
            return ((AppActivity) getActivity()).getIsVisible() && isVisible();
        }
        return isVisible();
    }

    protected void forceHideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
