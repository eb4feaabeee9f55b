/*
 * Text field that shows each chosen workspace as a token, built from its own layout and holding
 * the workspace name. Typed text never becomes a workspace on its own. The input connection the
 * view creates is kept in a field for later access.
 */
package com.teltanor.wimi.ui.components.WorkspacePickerComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.ui.components.UserPickerComponent.UserPickerTokenTextView;
import com.tokenautocomplete.TokenCompleteTextView;

public class WWorkspacePickerCompletionView extends TokenCompleteTextView<Workspace> {
    User personToIgnore;
    InputConnection testAccessibleInputConnection;

    public WWorkspacePickerCompletionView(Context context) {
        super(context);
    }

    public WWorkspacePickerCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WWorkspacePickerCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getViewForObject(Workspace workspace) {

        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The root of component_wworkspacepicker_token must be a UserPickerTokenTextView or this
        // cast throws; the parent supplies layout parameters without the token being attached to
        // it.
        UserPickerTokenTextView view = (UserPickerTokenTextView) l.inflate(R.layout.component_wworkspacepicker_token, (ViewGroup) getParent(), false);
        view.setText(workspace.getName());

        return view;
    }

    @Override
    protected Workspace defaultObject(String completionText) {
        // Returns null, so no Workspace is made from free completion text.
        return null;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Records the connection, then returns it unchanged.
        return testAccessibleInputConnection = super.onCreateInputConnection(outAttrs);
    }
}
