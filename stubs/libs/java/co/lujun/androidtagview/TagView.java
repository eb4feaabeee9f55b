/*
 * Stand-in for the androidtagview library (co.lujun.androidtagview), written from the app's
 * calls: only the members the app uses. Not the library's source.
 */
package co.lujun.androidtagview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * One tag of a TagContainerLayout: its text followed by a cross. Tapping the cross reports
 * onTagCrossClick, tapping elsewhere onTagClick, a long press onTagLongClick.
 */
@SuppressLint("AppCompatCustomView")
public class TagView extends TextView {

    private static final String CROSS = "  \u2715";

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    private final String tagText;
    private float lastTouchX;

    TagView(Context context, String tagText, final TagContainerLayout container) {
        super(context);
        this.tagText = tagText;
        setText(tagText + CROSS);
        setTextColor(Color.rgb(0x21, 0x21, 0x21));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        int padH = dp(10);
        int padV = dp(4);
        setPadding(padH, padV, padH, padV);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        background.setStroke(dp(1), Color.rgb(0x9E, 0x9E, 0x9E));
        background.setCornerRadius(dp(12));
        setBackground(background);

        setOnClickListener(v -> {
            OnTagClickListener listener = container.getOnTagClickListener();
            int position = container.indexOfChild(this);
            if (listener == null || position < 0) {
                return;
            }
            if (isOnCross(lastTouchX)) {
                listener.onTagCrossClick(position);
            } else {
                listener.onTagClick(position, this.tagText);
            }
        });
        setOnLongClickListener(v -> {
            OnTagClickListener listener = container.getOnTagClickListener();
            int position = container.indexOfChild(this);
            if (listener == null || position < 0) {
                return false;
            }
            listener.onTagLongClick(position, this.tagText);
            return true;
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The cross takes the right end of the tag: its glyph width plus the right padding.
     */
    private boolean isOnCross(float x) {
        float crossWidth = getPaint().measureText(CROSS) + getPaddingRight();
        return x >= getWidth() - crossWidth;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
