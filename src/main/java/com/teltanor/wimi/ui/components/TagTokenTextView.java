/*
 * A text view for tag tokens whose text turns white when selected and black when deselected,
 * replacing any text color set earlier.
 */
package com.teltanor.wimi.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.teltanor.wimi.R;

public class TagTokenTextView extends AppCompatTextView
{
    public TagTokenTextView(Context context)
    {
        super(context);
    }

    public TagTokenTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean status)
    {
        super.setSelected(status);
        // Deselecting sets black, not the tag color the token was first drawn with.
        if (status)
            setTextColor(this.getResources().getColor(R.color.white));

        else
            setTextColor(this.getResources().getColor(R.color.black));
    }
}
