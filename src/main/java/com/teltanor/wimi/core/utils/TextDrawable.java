/*
 * The constructor turns the Builder's choices into three paints: the ShapeDrawable's own paint
 * fills the shape, borderPaint strokes an optional outline and textPaint writes the text. draw
 * paints them in that order, fill then border then text, so the text always sits on top. The text
 * size is worked out again on every draw from the configured size or the current bounds.
 * beginConfig and endConfig return the same Builder object, so configuration and the final build
 * call all write into one set of fields that the constructor reads.
 */
package com.teltanor.wimi.core.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * A coloured rectangle, rounded rectangle or circle with a short text (initials) centred on it,
 * used as an avatar or workspace placeholder. Built with
 * builder().beginConfig()...endConfig().buildRect/buildRoundRect/buildRound(text, color).
 * Without a configured size the drawable takes the bounds it is given and the text is half the
 * smaller side.
 */
public class TextDrawable extends ShapeDrawable {

    /**
     * Centre-aligned, so the x given to drawText is the horizontal middle of the text.
     */
    private final Paint textPaint;
    private final Paint borderPaint;
    private final String text;
    private final int borderThickness;
    /**
     * -1 when no width was configured; getIntrinsicWidth then reports no intrinsic size, and the
     * drawable takes whatever bounds it is given.
     */
    private final int width;
    private final int height;
    private final float radius;
    /**
     * Chooses the oval outline in draw; true only when the shape came from buildRound.
     */
    private final boolean round;

    private TextDrawable(Builder builder) {
        super(builder.shape);
        // A null text becomes "", so drawText never receives null.
        this.text = builder.text != null ? builder.text : "";
        this.width = builder.width;
        this.height = builder.height;
        this.radius = builder.radius;
        this.round = builder.shape instanceof OvalShape;
        this.borderThickness = builder.borderThickness;

        // The fill colour goes on ShapeDrawable's paint, which super.draw uses for the shape.
        getPaint().setColor(builder.color);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(builder.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(builder.borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A stroke is centred on its path, half inside and half outside, which is why draw insets
        // the outline by half the thickness.
        borderPaint.setStrokeWidth(borderThickness);
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();

        if (borderThickness > 0) {
            RectF rect = new RectF(r);
            // Keeps the whole stroke inside the bounds: for thickness 4 and bounds 0..100 the path
            // runs at 2..98, and the stroke covers 0..100.
            rect.inset(borderThickness / 2f, borderThickness / 2f);
            if (round) {
                canvas.drawOval(rect, borderPaint);
            } else if (radius > 0) {
                canvas.drawRoundRect(rect, radius, radius, borderPaint);
            } else {
                canvas.drawRect(rect, borderPaint);
            }
        }

        // For example, with no configured size and bounds of 80 by 60, the text size is min(80,
        // 60) / 2 = 30.
        int w = width < 0 ? r.width() : width;
        int h = height < 0 ? r.height() : height;
        textPaint.setTextSize(Math.min(w, h) / 2f);
        // The text is centred on the bounds: baseline moved down by half the glyph height.
        float y = r.exactCenterY() - ((textPaint.descent() + textPaint.ascent()) / 2f);
        canvas.drawText(text, r.exactCenterX(), y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        // Applies the same alpha to the text as to the fill, so the text fades together with the
        // shape.
        textPaint.setAlpha(alpha);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    /**
     * First step of the chain: either open the configuration or build directly with the defaults.
     */
    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        TextDrawable buildRect(String text, int color);

        TextDrawable buildRoundRect(String text, int color, int radius);

        TextDrawable buildRound(String text, int color);
    }

    public interface IConfigBuilder {
        IConfigBuilder width(int width);

        IConfigBuilder height(int height);

        IConfigBuilder textColor(int color);

        IConfigBuilder withBorder(int thickness, int color);

        IConfigBuilder bold();

        IShapeBuilder endConfig();
    }

    /**
     * Holds both builder views in one object, so every value set through IConfigBuilder is still
     * there when a build method runs.
     */
    private static class Builder implements IShapeBuilder, IConfigBuilder {
        private String text;
        private int color = Color.GRAY;
        private int textColor = Color.WHITE;
        private int borderThickness = 0;
        private int borderColor = Color.TRANSPARENT;
        /**
         * -1 means no fixed size; draw then takes the size from the bounds.
         */
        private int width = -1;
        private int height = -1;
        private boolean bold = false;
        private float radius = 0;
        private android.graphics.drawable.shapes.Shape shape = new RectShape();

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public IConfigBuilder width(int width) {
            this.width = width;
            return this;
        }

        @Override
        public IConfigBuilder height(int height) {
            this.height = height;
            return this;
        }

        @Override
        public IConfigBuilder textColor(int color) {
            this.textColor = color;
            return this;
        }

        @Override
        public IConfigBuilder withBorder(int thickness, int color) {
            this.borderThickness = thickness;
            this.borderColor = color;
            return this;
        }

        @Override
        public IConfigBuilder bold() {
            this.bold = true;
            return this;
        }

        @Override
        public TextDrawable buildRect(String text, int color) {
            this.shape = new RectShape();
            return build(text, color);
        }

        @Override
        public TextDrawable buildRoundRect(String text, int color, int radius) {
            this.radius = radius;
            // RoundRectShape takes eight values, an x and a y radius for each of the four corners;
            // null for the inset and inner radii gives a solid shape with no hole.
            float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
            this.shape = new RoundRectShape(radii, null, null);
            return build(text, color);
        }

        @Override
        public TextDrawable buildRound(String text, int color) {
            this.shape = new OvalShape();
            return build(text, color);
        }

        /**
         * Text and colour are stored on the builder first, because the constructor reads every
         * value from its fields.
         */
        private TextDrawable build(String text, int color) {
            this.text = text;
            this.color = color;
            return new TextDrawable(this);
        }
    }
}
