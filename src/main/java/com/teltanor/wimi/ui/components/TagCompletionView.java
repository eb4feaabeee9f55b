/*
 * Turns typed text into tag tokens inside a TokenCompleteTextView, drawing each token as a
 * TagTokenTextView tinted with a color from the list_colors array. Each constructor obtains that
 * TypedArray and keeps it open. getViewForObject reuses it, or obtains it again if it was
 * released. onDetachedFromWindow recycles it and clears the field, so a later reattach gets a
 * fresh one. Free text the user completes becomes a new TagBase through defaultObject.
 */
package com.teltanor.wimi.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.tags.TagBase;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;

public class TagCompletionView extends TokenCompleteTextView<TagBase> {

    private TypedArray ar = null;
    InputConnection testAccessibleInputConnection;
    User personToIgnore;

    public TagCompletionView(Context context) {
        super(context);
        ar = context.getResources().obtainTypedArray(R.array.list_colors);
    }

    public TagCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ar = context.getResources().obtainTypedArray(R.array.list_colors);
    }

    public TagCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ar = context.getResources().obtainTypedArray(R.array.list_colors);
    }

    @Override
    protected View getViewForObject(TagBase tag) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TagTokenTextView view = (TagTokenTextView) inflater.inflate(R.layout.component_token, (ViewGroup) getParent(), false);

        // Copies the session's current tags and gives this token the color of any tag with the
        // same label. If several match, the last in iteration order wins; with no match the token
        // keeps its own color.
        ArrayList<TagBase> newList = new ArrayList<>(SessionData.getInstance().getCurrentTags().values());
        for (TagBase t : newList) {
            if (tag.getLabel().equals(t.getLabel())) {
                tag.setColor(t.getColor());
            }
        }

        // Colors are one-based, so color 1 reads entry 0; a tag without a color reads entry 2.
        Integer colorIndex = (tag.getColor() == null) ? 2 : tag.getColor() - 1;
        if (ar == null) {
            ar = getContext().getResources().obtainTypedArray(R.array.list_colors);
        }
        Integer color = ar.getColor(colorIndex, 2);

        view.setText(tag.getLabel());
        view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        view.getBackground().setAlpha(20);
        view.setTextColor(color);

        return view;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ar != null) {
            ar.recycle();
            ar = null;
        }
    }

    @Override
    protected TagBase defaultObject(String completionText) {

        return new TagBase(completionText);

    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Keeps the connection the superclass created in a field so it stays reachable after this
        // call, then returns it unchanged.
        testAccessibleInputConnection = super.onCreateInputConnection(outAttrs);
        return testAccessibleInputConnection;
    }
}
