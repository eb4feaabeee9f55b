/*
 * Text view for a single token that turns its text white when selected and black when deselected,
 * after the base class has recorded the new state.
 */
package com.teltanor.wimi.ui.components.GroupPickerComponent;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.teltanor.wimi.R;

public class GroupPickerTokenTextView extends AppCompatTextView {

    public GroupPickerTokenTextView(Context context) {
        super(context);
    }

    public GroupPickerTokenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            this.setTextColor(getResources().getColor(R.color.white));
        } else {
            this.setTextColor(getResources().getColor(R.color.black));
        }
    }
}
