/*
 * Draws a divider between RecyclerView items using the theme's android:listDivider drawable.
 * getItemOffsets reserves a gap the size of the drawable after each item: below it in a vertical
 * list, or to its right in a horizontal one. onDraw then paints the drawable into those gaps,
 * calling drawVertical or drawHorizontal according to the orientation set in the constructor.
 */
package com.teltanor.wimi.ui.old.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration{
    public static final int HORIZONTAL_LIST =0;
    public static final int VERTICAL_LIST=1;

    /**
     * A one-attribute array, so obtainStyledAttributes returns the divider at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mDivider;
    private int mOrientation;

    /**
     * Reads the divider from the context's theme and recycles the TypedArray once the drawable is
     * taken, then validates the orientation.
     */
    public DividerItemDecoration(Context ctx, int orientation){
        TypedArray a = ctx.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }
    public void setOrientation(int orientation){
        // Only the two constants are accepted and any other value throws, so mOrientation is
        // always one of them.
        if( orientation!=HORIZONTAL_LIST && orientation!=VERTICAL_LIST){
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation=orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if(mOrientation==VERTICAL_LIST){
            drawVertical(c,parent);
        }else{
            drawHorizontal(c,parent);
        }
    }

    /**
     * Spans each divider across the list's padded width. For example, width 1080 with 16 px
     * padding on each side gives left 16 and right 1064, and a child with bottom 200, bottomMargin
     * 8 and a 2 px drawable gets top 208 and bottom 210.
     */
    public void drawVertical(Canvas canvas, RecyclerView parent){
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth()-parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for(int i=0; i <childCount; i++){
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom()+params.bottomMargin;
            final int bottom = top+mDivider.getIntrinsicHeight();
            mDivider.setBounds(left,top,right,bottom);
            mDivider.draw(canvas);
        }
    }

    /**
     * Mirrors drawVertical: each divider runs the padded height and starts just past the child's
     * right margin, as wide as the drawable.
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent){
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for(int i=0; i < childCount; i++){
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight()+params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left,top,right,bottom);
            mDivider.draw(canvas);
        }

    }


    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if(mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }

    }
}
