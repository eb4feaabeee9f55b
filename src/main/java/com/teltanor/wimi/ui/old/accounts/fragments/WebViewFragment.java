/*
 * A fragment that inflates the fragment_webview layout and, on attach, keeps its hosting activity
 * as a GetSSOWebLoginListener.
 */
package com.teltanor.wimi.ui.old.accounts.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.Credentials;

public class WebViewFragment extends Fragment {

    public static final String URL = "URL";

    private GetSSOWebLoginListener callback;

    /**
     * UI Widget
     */
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters from the container are not applied to the
        // root.
        return View.inflate(getActivity(), R.layout.fragment_webview, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the activity implements
        // GetSSOWebLoginListener.
        callback = (GetSSOWebLoginListener) activity;
    }

    public interface GetSSOWebLoginListener {
        void onLoginSSOCompleted(Credentials credentials);
    }
}
