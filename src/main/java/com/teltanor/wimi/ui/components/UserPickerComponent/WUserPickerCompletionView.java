/*
 * A token field for User objects: each token is drawn from the token layout with the user's name,
 * a user whose email matches personToIgnore is rejected as a token, and free text alone never
 * yields a user. It also keeps the latest input connection in a field and can add a person the
 * same way a dropdown pick would.
 */
package com.teltanor.wimi.ui.components.UserPickerComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.tokenautocomplete.TokenCompleteTextView;

public class WUserPickerCompletionView extends TokenCompleteTextView<User> {

    InputConnection testAccessibleInputConnection;
    User personToIgnore;

    public WUserPickerCompletionView(Context context) {
        super(context);
    }

    public WUserPickerCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WUserPickerCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getViewForObject(User user) {

        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Uses the field's parent only for layout parameters; attachToRoot is false, so the view
        // is not added to it.
        UserPickerTokenTextView userPickerTokenTextView = (UserPickerTokenTextView) l.inflate(R.layout.component_wuserpicker_token, (ViewGroup) WUserPickerCompletionView.this.getParent(), false);
        userPickerTokenTextView.setText(user.getName());

        return userPickerTokenTextView;
    }

    @Override
    protected User defaultObject(String completionText) {
        // Returning null for any text means typing alone never creates a token.
        return null;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        testAccessibleInputConnection = super.onCreateInputConnection(outAttrs);
        return testAccessibleInputConnection;
    }

    void setPersonToIgnore(User personToIgnore) {
        this.personToIgnore = personToIgnore;
    }

    @Override
    public boolean shouldIgnoreToken(User token) {
        // Tokens are compared by email, so a different User object with the same email is also
        // ignored; with no person set, nothing is ignored.
        return personToIgnore != null && personToIgnore.getEmail().equals(token.getEmail());
    }

    /**
     * Runs the conversion and text-replacement steps that an AutoCompleteTextView performs when a
     * dropdown item is chosen.
     */
    public void simulateSelectingPersonFromList(User person) {
        convertSelectionToString(person);

        String val = currentCompletionText();
        replaceText(val);
    }

}
