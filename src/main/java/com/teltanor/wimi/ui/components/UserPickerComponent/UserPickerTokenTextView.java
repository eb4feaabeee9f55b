/*
 * Shows one picked user as a token whose text colour follows its selected state: white while
 * selected, black otherwise.
 */
package com.teltanor.wimi.ui.components.UserPickerComponent;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.teltanor.wimi.R;

public class UserPickerTokenTextView extends AppCompatTextView {

    public UserPickerTokenTextView(Context context) {
        super(context);
    }

    public UserPickerTokenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean isSelected) {
        // The parent call runs first, so the view's own selected state is updated before the
        // colour is changed.
        super.setSelected(isSelected);
        if (isSelected) {
            this.setTextColor(getResources().getColor(R.color.white));
        } else {
            this.setTextColor(getResources().getColor(R.color.black));
        }
    }

}
