/*
 * Shows a text label with two optional icons, inflated from the component_wlink layout. initAttr
 * reads the label and two visibility flags, then initUi binds the child views and applies them.
 * Each icon is hidden unless its flag is true.
 */
package com.teltanor.wimi.ui.components;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teltanor.wimi.R;

/**
 * This class represent a stylized link.
 */
public class WLink extends LinearLayout {

    private String textValue;
    private TextView text;
    private ImageView leftIcon;
    private ImageView rightIcon;
    /**
     * These Boxed flags are only ever assigned false or a value from getBoolean, so unboxing them
     * in initUi never meets null.
     */
    private Boolean showLeftIcon = false;
    private Boolean showRightIcon = false;

    /**
     * Without attributes the label stays as the layout defines it, and both icons are hidden.
     */
    public WLink(@NonNull Context context) {
        super(context);
        inflate(getContext(), R.layout.component_wlink, this);
        initUi();
    }

    public WLink(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.component_wlink, this);
        initAttr(attrs);
        initUi();
    }

    private void initAttr(AttributeSet attrs) {

        // A Resources.NotFoundException is swallowed, and any field not yet read keeps its
        // default.
        try {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WLink);

            if (a != null) {
                // Both icons default to hidden.
                textValue = a.getString(R.styleable.WLink_wlLabel);
                showLeftIcon = a.getBoolean(R.styleable.WLink_wlShowLeftIcon, false);
                showRightIcon = a.getBoolean(R.styleable.WLink_wlShowRightIcon, false);
                a.recycle();

            }
        } catch (Resources.NotFoundException e) {

        }

    }

    private void initUi() {

        text = findViewById(R.id.wLinkTextView);
        leftIcon = findViewById(R.id.leftIcon);
        rightIcon = findViewById(R.id.rightIcon);

        // A null label leaves the layout's text in place rather than clearing it.
        if (textValue != null) {
            setText(textValue);
        }

        if (showLeftIcon) {
            setLeftIconVisibility(VISIBLE);
        } else {
            setLeftIconVisibility(GONE);
        }

        if (showRightIcon) {
            setRightIconVisibility(VISIBLE);
        } else {
            setRightIconVisibility(GONE);
        }

    }

    public void setText(String text) {
        this.text.setText(text);
    }

    public void setText(int textId) {
        text.setText(getResources().getText(textId));
    }

    /**
     * Icon visibility is set from XML during construction; there is no public setter for it.
     */
    private void setLeftIconVisibility(int visibility) {
        this.leftIcon.setVisibility(visibility);
    }

    private void setRightIconVisibility(int visibility) {
        this.rightIcon.setVisibility(visibility);
    }

}
