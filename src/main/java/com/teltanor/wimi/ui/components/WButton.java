/*
 * Builds a stylized button from the component_wbutton layout. Each constructor inflates the layout
 * first; initAttr then reads the XML attributes into fields, and initUi applies those fields to
 * the inflated child views. initAttr has to run before initUi, because initUi only acts on values
 * already stored. Colour and alpha go to the inner background view's drawable rather than to this
 * LinearLayout, and the public setters keep working on that same drawable after construction.
 */
package com.teltanor.wimi.ui.components;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.teltanor.wimi.R;

/**
 * This class represent a stylized button.
 */
public class WButton extends LinearLayout {

    /**
     * Used to set a background for WButton.
     */
    private LinearLayout background;

    /**
     * These child views are looked up in initUi, and every public setter dereferences them, so the
     * setters can only be used once a constructor has returned.
     */
    private TextView text;
    private ImageView leftIcon;
    private TextView rightText;
    private String textValue;
    private Drawable backgroundResource;
    private Drawable leftIconResource = null;
    /**
     * textColor and iconColor stay 0 unless initAttr reads them, and initUi treats 0 as leaving
     * the colour set in the layout.
     */
    private int textColor = 0;
    private int backgroundColor = 0;
    /**
     * Drawable alpha on the 0–255 scale; a value of 100 counts as the default and is never
     * applied.
     */
    private int backgroundAlpha = 100;
    private int iconColor = 0;
    private boolean textCenter;

    /**
     * Without an AttributeSet, initAttr is skipped, so initUi sees only the initial field values:
     * no title, no icon and left-aligned text.
     */
    public WButton(@NonNull Context context) {
        super(context);
        inflate(getContext(), R.layout.component_wbutton, this);
        initUi();
    }

    public WButton(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.component_wbutton, this);
        initAttr(attrs);
        initUi();
    }

    private void initAttr(AttributeSet attrs) {

        // A Resources.NotFoundException from any lookup below is swallowed; fields read before the
        // failing call keep their new values and the rest keep their initial ones.
        try {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WButton);
            if (a != null) {
                // Missing colours fall back to blue, white and black, and a missing alpha falls
                // back to 100.
                backgroundColor = a.getColor(R.styleable.WButton_wbBackgroundColor, ContextCompat.getColor(getContext(), R.color.blue));
                textColor = a.getColor(R.styleable.WButton_wbTextColor, ContextCompat.getColor(getContext(), R.color.white));
                textValue = a.getString(R.styleable.WButton_wbTitle);
                textCenter = a.getBoolean(R.styleable.WButton_wbTextCentered, false);
                leftIconResource = a.getDrawable(R.styleable.WButton_wbLeftIcon);
                iconColor = a.getColor(R.styleable.WButton_wbIconColor, ContextCompat.getColor(getContext(), R.color.black));
                backgroundAlpha = a.getInteger(R.styleable.WButton_wbBackgroundAlpha, 100);
                a.recycle();
            }
        } catch (Resources.NotFoundException e) {

        }

    }

    private void initUi() {

        background = findViewById(R.id.background);
        text = findViewById(R.id.text);
        leftIcon = findViewById(R.id.leftIcon);
        rightText = findViewById(R.id.textRighTv);

        if (textValue != null) {
            setText(textValue);
        }

        // Text colour is applied only when it is set and differs from the white default, so a
        // white value leaves the colour defined in the layout.
        if (textColor != 0 && textColor != ContextCompat.getColor(getContext(), R.color.white)) {
            ((TextView) findViewById(R.id.text)).setTextColor(textColor);
        }

        // change color only if different of default
        if (backgroundColor != ContextCompat.getColor(getContext(), R.color.blue)) {
            // SRC_ATOP paints the colour only over the drawable's existing pixels, so its shape
            // and transparent corners are kept while it is tinted.
            background.getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
        }

        // change alpha only if different of default
        if (backgroundAlpha != 100) {
            // Example: wbBackgroundAlpha=128 gives setAlpha(128), about half opaque, while a value
            // of exactly 100 leaves the drawable's own alpha as it is.
            background.getBackground().setAlpha(backgroundAlpha);
        }

        if (leftIconResource != null) {

            leftIcon.setVisibility(VISIBLE);
            leftIcon.setImageDrawable(leftIconResource);

            if (iconColor != 0) {
                leftIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
            }

            if (textCenter) {
                // The cast needs the icon's parent to be a LinearLayout; centring the icon matches
                // the centred text set further down.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftIcon.getLayoutParams();
                params.gravity = Gravity.CENTER;
                leftIcon.setLayoutParams(params);
            }

        } else {
            findViewById(R.id.leftIcon).setVisibility(GONE);
        }

        if (textCenter) {
            text.setGravity(Gravity.CENTER);
        } else {
            text.setGravity(Gravity.LEFT);
        }

        // mutate() gives this view's background drawable its own state, so later tints and alpha
        // changes made through the setters do not reach other views built from the same resource.
        background.getBackground().mutate();

    }


    public void setText(String text) {
        this.text.setText(text);
    }

    public void setText(int textId) {
        text.setText(getResources().getText(textId));
    }

    /**
     * Overloads View.setBackground(Drawable) with a resource id and replaces the inner background;
     * a tint or alpha set on the old drawable does not carry over to the new one.
     */
    public void setBackground(int background) {
        this.background.setBackgroundResource(background);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.background.getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
    }

    public void setBackgroundAlpha(int backgroundAlpha) {
        this.background.getBackground().setAlpha(backgroundAlpha);
    }

    public void setTextColor(int textColor) {
        this.text.setTextColor(textColor);
    }

    /**
     * Setting right text also makes it visible; setRighTextVisibility can hide it again.
     */
    public void setRightText(String rightText) {
        this.rightText.setText(rightText);
        setRighTextVisibility(View.VISIBLE);
    }

    public void setRighTextVisibility(int visibility) {
        this.rightText.setVisibility(visibility);
    }

}
