/*
 * Builds a selectable row from the component_wcheckbutton layout, with a title, an optional tinted
 * icon and a checkbox. initAttr reads the XML attributes before initUi binds the child views and
 * applies them. A click anywhere on the row goes through setChecked, which keeps the checkbox
 * state and the row's background drawable (selected or plain) in step.
 */
package com.teltanor.wimi.ui.components;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.teltanor.wimi.R;

public class WCheckButton extends LinearLayout {

    /**
     * Row container whose background follows the checked state and whose alpha setAlpha controls;
     * it is bound in initUi.
     */
    private ConstraintLayout itemLayout;
    private CheckBox checkbox;
    private TextView text;
    private ImageView leftIcon;
    private String textValue;
    private Drawable leftIconResource = null;
    /**
     * 0 means no tint; when an AttributeSet is given, initAttr replaces it with the attribute
     * value or black.
     */
    private int iconColor = 0;

    public WCheckButton(@NonNull Context context) {
        super(context);
        inflate(getContext(), R.layout.component_wcheckbutton, this);
        initUi();
    }

    public WCheckButton(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.component_wcheckbutton, this);
        initAttr(attrs);
        initUi();
    }

    private void initAttr(AttributeSet attrs) {

        // A Resources.NotFoundException is swallowed and leaves unread fields at their initial
        // values; the inner finally still recycles the TypedArray when a read fails.
        try {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WCheckButton);
            if (a != null) {
                // A missing icon colour falls back to black.
                try {
                    textValue = a.getString(R.styleable.WCheckButton_wcbTitle);
                    leftIconResource = a.getDrawable(R.styleable.WCheckButton_wcbLeftIcon);
                    iconColor = a.getColor(R.styleable.WCheckButton_wcbIconColor, ContextCompat.getColor(getContext(), R.color.black));
                } finally {
                    a.recycle();
                }
            }
        } catch (Resources.NotFoundException e) {

        }

    }

    private void initUi() {

        text = findViewById(R.id.textTv);
        leftIcon = findViewById(R.id.iconIv);
        checkbox = findViewById(R.id.checkbox);
        itemLayout = findViewById(R.id.itemLayout);

        if (textValue != null) {
            setText(textValue);
        }

        if (leftIconResource != null) {

            leftIcon.setVisibility(VISIBLE);
            leftIcon.setImageDrawable(leftIconResource);

            if (iconColor != 0) {
                leftIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
            }

        } else {
            leftIcon.setVisibility(GONE);
        }

        // Toggles through setChecked rather than on the checkbox alone, so the background changes
        // with the check mark. Example: clicking an unchecked row calls setChecked(true), which
        // checks the box and shows item_user_picker_selected.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checkbox.isChecked());
            }
        });

    }


    public void setText(String text) {
        this.text.setText(text);
    }

    public void setText(int textId) {
        text.setText(getResources().getText(textId));
    }

    public void setTextColor(int textColor) {
        this.text.setTextColor(textColor);
    }

    /**
     * The int widens to itemLayout's float alpha, where 0 is transparent and 1 is fully opaque;
     * only the inner row fades, not this view.
     */
    public void setAlpha(int alpha) {
        this.itemLayout.setAlpha(alpha);
    }

    /**
     * Until the first call the row shows whatever background the layout defines, since initUi
     * never calls this.
     */
    public void setChecked(boolean isChecked) {
        if (isChecked) {
            checkbox.setChecked(true);
            itemLayout.setBackground(getContext().getDrawable(R.drawable.item_user_picker_selected));
        } else {
            checkbox.setChecked(false);
            itemLayout.setBackground(getContext().getDrawable(R.drawable.item_user_picker));
        }
    }

    /**
     * Reads the checkbox itself, so it reflects both setChecked calls and row clicks.
     */
    public boolean isChecked() {
        return this.checkbox.isChecked();
    }

}
