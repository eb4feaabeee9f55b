package com.teltanor.wimi.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

//This GridView works exactly like the default counterpart but you can add it to the XML view in order to have the views
//sized to their actual size, instead of drawing it to the whole screen.
public class WrappedGridView extends GridView {
    public WrappedGridView(Context context) {
        super(context);
    }

    public WrappedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrappedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size must fit beside the mode bits, hence the shift (2147483647 >> 2 = 536870911).
        // AT_MOST with this bound lets every row be measured, so the grid takes its full content
        // height.
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
