package com.teltanor.wimi.ui.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.teltanor.wimi.R;

/**
 * Background of WFoldableTabbar, drawn behind its five transparent buttons. Closed, the bar is
 * folded into one round main button in the first slot (firstIV, the only button WFoldableTabbar
 * keeps clickable while closed) showing the current module's icon. Opened, it unfolds over the
 * five slots with each module's icon and the selected position highlighted. Positions are the
 * buttons' tags; the slots hold positions 2, 3, 0, 1, 4 from left to right.
 * onClick may come from WFoldableTabbar's Timer thread, so the animations always start on the main
 * thread.
 */
public class TabMainView extends View {

    private static final int SLOT_COUNT = 5;
    // Slot (0 = leftmost) of each position, following the layout order of the five buttons.
    private static final int[] SLOT_OF_POSITION = {2, 3, 0, 1, 4};
    private static final long ANIMATION_DURATION = 250;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Drawable[] menuDrawables = new Drawable[SLOT_COUNT];
    private Drawable mainDrawable;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();

    private int viewWidth;
    private int viewHeight;
    private volatile int position;
    private volatile boolean newPosition;
    private volatile boolean opened;
    private volatile int pressedPosition = -1;
    // 0 folded, 1 unfolded; highlightSlot is the (animated) slot of the highlighted position.
    private float openProgress;
    private float highlightSlot = SLOT_OF_POSITION[0];
    private ValueAnimator animator;
    private OnAnimationEndListener onAnimationEndListener;

    public TabMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(ContextCompat.getColor(context, R.color.white));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.mid_gray));
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(ContextCompat.getColor(context, R.color.me_chat_bg));
        selectedRingPaint.setStyle(Paint.Style.STROKE);
        selectedRingPaint.setColor(ContextCompat.getColor(context, R.color.blue));
        pressedPaint.setStyle(Paint.Style.FILL);
        pressedPaint.setColor(ContextCompat.getColor(context, R.color.light_gray));
    }

    /**
     * Size used until the view is laid out (WFoldableTabbar passes its layout's declared size).
     */
    public void setWidthHeight(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Folded, on position 0, nothing pressed.
     */
    public void init() {
        cancelAnimation();
        opened = false;
        newPosition = false;
        position = 0;
        pressedPosition = -1;
        openProgress = 0f;
        highlightSlot = SLOT_OF_POSITION[0];
        postInvalidate();
    }

    public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
        this.onAnimationEndListener = onAnimationEndListener;
    }

    public boolean isOpened() {
        return opened;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Whether the last onClick selected another position than the current one.
     */
    public boolean isNewPosition() {
        return newPosition;
    }

    /**
     * Selects a position without animation.
     */
    public void initPosition(int position) {
        this.position = position;
        this.newPosition = false;
        this.highlightSlot = SLOT_OF_POSITION[position];
        postInvalidate();
    }

    public void setMainBtnBitmap(int drawableRes) {
        mainDrawable = loadDrawable(drawableRes);
        postInvalidate();
    }

    public void setMenuBitmaps(int position, int drawableRes) {
        menuDrawables[position] = loadDrawable(drawableRes);
        postInvalidate();
    }

    /**
     * Folded: unfolds, the position stays. Unfolded: the current position folds the bar; another
     * one becomes the selected position (the highlight moves to it and the main button takes its
     * icon) and the bar stays open.
     */
    public void onClick(int position) {
        pressedPosition = -1;
        if (!opened) {
            newPosition = false;
            opened = true;
        } else if (position != this.position) {
            newPosition = true;
            this.position = position;
            if (menuDrawables[position] != null) {
                mainDrawable = menuDrawables[position];
            }
        } else {
            newPosition = false;
            opened = false;
        }
        startAnimation();
    }

    public void onDown(int position) {
        pressedPosition = position;
        postInvalidate();
    }

    public void onUp(int position) {
        pressedPosition = -1;
        postInvalidate();
    }

    private Drawable loadDrawable(int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        return drawable == null ? null : drawable.mutate();
    }

    private void startAnimation() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            animateToState();
        } else {
            mainHandler.post(this::animateToState);
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Animates from the values drawn now to the current state (opened, position); the listener is
     * called at the end unless another animation replaced this one.
     */
    private void animateToState() {
        cancelAnimation();
        final float fromOpen = openProgress;
        final float toOpen = opened ? 1f : 0f;
        final float fromSlot = highlightSlot;
        final float toSlot = SLOT_OF_POSITION[position];
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            openProgress = fromOpen + (toOpen - fromOpen) * fraction;
            highlightSlot = fromSlot + (toSlot - fromSlot) * fraction;
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                openProgress = toOpen;
                highlightSlot = toSlot;
                animator = null;
                invalidate();
                if (onAnimationEndListener != null) {
                    onAnimationEndListener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() > 0 ? getWidth() : viewWidth;
        int height = getHeight() > 0 ? getHeight() : viewHeight;
        if (width <= 0 || height <= 0) {
            return;
        }

        float slotWidth = width / (float) SLOT_COUNT;
        float centerY = height / 2f;
        float radius = Math.min(slotWidth, height) / 2f * 0.85f;
        float firstCenterX = slotWidth / 2f;
        float lastCenterX = width - slotWidth / 2f;
        float barRight = firstCenterX + (lastCenterX - firstCenterX) * openProgress + radius;
        float iconHalf = radius * 0.55f;

        // The bar: a circle around the first slot when folded, the whole width when unfolded.
        borderPaint.setStrokeWidth(Math.max(1f, radius * 0.04f));
        barRect.set(firstCenterX - radius, centerY - radius, barRight, centerY + radius);
        canvas.drawRoundRect(barRect, radius, radius, barPaint);
        canvas.drawRoundRect(barRect, radius, radius, borderPaint);

        if (openProgress > 0f) {
            // Selected position.
            float selectedX = slotWidth * (highlightSlot + 0.5f);
            int alpha = Math.round(255 * openProgress);
            selectedPaint.setAlpha(alpha);
            selectedRingPaint.setAlpha(alpha);
            selectedRingPaint.setStrokeWidth(Math.max(2f, radius * 0.08f));
            canvas.drawCircle(selectedX, centerY, radius * 0.8f, selectedPaint);
            canvas.drawCircle(selectedX, centerY, radius * 0.8f, selectedRingPaint);
        }

        int pressed = pressedPosition;
        if (pressed >= 0 && pressed < SLOT_COUNT && (opened || SLOT_OF_POSITION[pressed] == 0)) {
            canvas.drawCircle(slotWidth * (SLOT_OF_POSITION[pressed] + 0.5f), centerY, radius * 0.65f, pressedPaint);
        }

        if (openProgress > 0f) {
            // The five module icons, each shown once the unfolding bar reaches its slot.
            for (int i = 0; i < SLOT_COUNT; i++) {
                Drawable drawable = menuDrawables[i];
                float centerX = slotWidth * (SLOT_OF_POSITION[i] + 0.5f);
                if (drawable != null && centerX + iconHalf <= barRight) {
                    drawIcon(canvas, drawable, centerX, centerY, iconHalf, Math.round(255 * openProgress));
                }
            }
        }

        // Main button: shown folded, fading back in while folding, hidden at once when unfolding.
        Drawable main = mainDrawable;
        if (main != null && !opened) {
            drawIcon(canvas, main, firstCenterX, centerY, iconHalf, Math.round(255 * (1f - openProgress)));
        }
    }

    private void drawIcon(Canvas canvas, Drawable drawable, float centerX, float centerY, float half, int alpha) {
        drawable.setBounds(Math.round(centerX - half), Math.round(centerY - half), Math.round(centerX + half), Math.round(centerY + half));
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
    }

    /**
     * Called when an open or close animation (or a move to another position) ends.
     */
    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }
}
