/*
 * Extends the materialize string holder so its text can be written into a TextView either plainly
 * or struck through and grayed. The static entry hides the view when either argument is missing.
 * The instance method prefers a literal string, then a resource id, and hides the view when
 * neither is set; both return whether text was shown.
 */
package com.teltanor.wimi.core.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import com.teltanor.wimi.R;
import com.mikepenz.materialize.holder.StringHolder;

public class StringHolderCustom extends StringHolder {
    public StringHolderCustom(String text) {
        super(text);
    }

    public StringHolderCustom(int textRes) {
        super(textRes);
    }

    public static boolean applyToOrCross(StringHolderCustom stringHolder, TextView textView,Boolean crossText,Context ctx){
        if (stringHolder == null || textView == null){
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            return false;
        }

        return stringHolder.applyToOrCross(textView,crossText,ctx);
    }
    public boolean applyToOrCross(TextView textView,Boolean crossText,Context ctx) {

        if (getText() != null) {

            textView.setVisibility(View.VISIBLE);
            if (crossText){
                StrikethroughSpan crossedText = new StrikethroughSpan();
                // Setting the text as SPANNABLE makes getText() return a Spannable, so the cast
                // below succeeds and the strikethrough can span the whole string, for example
                // characters 0 to 5 of "Hello".
                textView.setText(getText(), TextView.BufferType.SPANNABLE);
                Spannable spanText = (Spannable)textView.getText();
                spanText.setSpan(crossedText, 0, getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setTextColor(ctx.getResources().getColor(R.color.gray));
            }else{
                textView.setText(getText());
                textView.setTextColor(ctx.getResources().getColor(R.color.colorText));
            }
            return true;
        } else if (getTextRes() != -1) {
            textView.setText(getTextRes());
            textView.setVisibility(View.VISIBLE);

            textView.setTextColor(ctx.getResources().getColor(R.color.colorText));
            return true;
        } else {

            textView.setVisibility(View.GONE);
            return false;
        }
    }



}
