/*
 * Token field for groups in which each token is drawn as an inflated GroupPickerTokenTextView
 * showing the group's name. Typed text is never turned into a token of its own, and a token whose
 * name matches personToIgnore is ignored. It also keeps the last input connection it created and
 * can replay choosing an entry from the suggestions.
 */
package com.teltanor.wimi.ui.components.GroupPickerComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.teltanor.wimi.R;
import com.teltanor.wimi.models.group.GroupModel;
import com.tokenautocomplete.TokenCompleteTextView;

public class WGroupPickerCompletionView extends TokenCompleteTextView<GroupModel> {

    public WGroupPickerCompletionView(Context context) {
        super(context);
    }

    public WGroupPickerCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WGroupPickerCompletionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View getViewForObject(GroupModel person) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed only for layout parameters; attach is false, so the view is
        // returned unattached.
        GroupPickerTokenTextView token = (GroupPickerTokenTextView) l.inflate(R.layout.component_wgrouppicker_token, (ViewGroup) getParent(), false);
        token.setText(person.getName());
        return token;
    }

    @Override
    protected GroupModel defaultObject(String completionText) {
        // Returning null means free text with no matching group produces no token.
        return null;
    }

    GroupModel personToIgnore;

    void setPersonToIgnore(GroupModel personToIgnore) {
        this.personToIgnore = personToIgnore;
    }

    @Override
    public boolean shouldIgnoreToken(GroupModel person) {
        // Matching is by name only, and with no personToIgnore set nothing is ignored.
        return personToIgnore != null && personToIgnore.getName().equals(person.getName());
    }

    InputConnection testAccessibleInputConnection;

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Keeps the connection the base class created, so it can be reached later.
        testAccessibleInputConnection = super.onCreateInputConnection(outAttrs);
        return testAccessibleInputConnection;
    }

    /**
     * Converts the group as a chosen suggestion would be, then replaces the text currently being
     * completed.
     */
    public void simulateSelectingPersonFromList(GroupModel person) {
        convertSelectionToString(person);
        replaceText(currentCompletionText());
    }
}
