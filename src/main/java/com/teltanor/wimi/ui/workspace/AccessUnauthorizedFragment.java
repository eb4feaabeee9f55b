package com.teltanor.wimi.ui.workspace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.teltanor.wimi.R;

/**
 * Shown in a workspace in place of a module the user has no access to.
 */
public class AccessUnauthorizedFragment extends Fragment {

    public static AccessUnauthorizedFragment newInstance() {
        return new AccessUnauthorizedFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_access_unauthorized, container, false);
    }
}
