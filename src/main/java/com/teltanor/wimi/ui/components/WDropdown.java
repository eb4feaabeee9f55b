/*
 * Wraps a Spinner in a styled container inflated from the component_wdropdown layout. initAttr
 * reads the background colour, text colour and centring from the WButton attribute set before
 * initUi binds the child views. initUi tints the background only when its colour differs from the
 * blue default. Callers fill and observe the list through the Spinner that getSpinnerItem returns.
 */
package com.teltanor.wimi.ui.components;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.teltanor.wimi.R;

/**
 * This class represent a stylized dropdown.
 */
public class WDropdown extends ConstraintLayout {

    /**
     * Used to set a background for WDropdown.
     */
    private LinearLayout background;

    private ImageView leftIcon;
    private Spinner spinner;

    private String textValue;
    private Drawable backgroundResource;
    private int textColor = 0;
    private int backgroundColor = 0;

    private boolean textCenter;

    public WDropdown(@NonNull Context context) {
        super(context);
        inflate(getContext(), R.layout.component_wdropdown, this);
        initUi();
    }

    public WDropdown(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.component_wdropdown, this);
        initAttr(attrs);
        initUi();
    }

    private void initAttr(AttributeSet attrs) {

        // A Resources.NotFoundException is swallowed here, so any field not yet read keeps its
        // initial value.
        try {
            // reuses the WButton attribute set
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WButton);

            if (a != null) {
                // These are the same background colour, text colour and centring attributes that
                // WButton reads.
                backgroundColor = a.getColor(R.styleable.WButton_wbBackgroundColor, ContextCompat.getColor(getContext(), R.color.blue));
                textColor = a.getColor(R.styleable.WButton_wbTextColor, ContextCompat.getColor(getContext(), R.color.white));
                textCenter = a.getBoolean(R.styleable.WButton_wbTextCentered, false);
                a.recycle();

            }
        } catch (Resources.NotFoundException e) {

        }

    }

    private void initUi() {

        background = findViewById(R.id.background);
        leftIcon = findViewById(R.id.leftIcon);
        spinner = findViewById(R.id.spinner);

        // Blue is initAttr's fallback, so only a custom colour is painted over the drawable with
        // SRC_ATOP. With the one-argument constructor, backgroundColor stays 0 and is compared as
        // it is.
        if (backgroundColor != ContextCompat.getColor(getContext(), R.color.blue)) {
            background.getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
        }

        // mutate() gives this drawable its own state, apart from other users of the same resource,
        // before any later changes.
        background.getBackground().mutate();
    }

    /**
     * Replaces the inner background by resource id; a tint applied to the previous drawable does
     * not carry over.
     */
    public void setBackground(int background) {
        this.background.setBackgroundResource(background);
    }

    /**
     * Returns the live Spinner, so adapters and selection listeners are set on it directly.
     */
    public Spinner getSpinnerItem() {
        return spinner;
    }
}
