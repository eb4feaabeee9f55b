package com.teltanor.wimi.ui.components;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the user avatars in a horizontal row: every avatar gets the same gap on both sides.
 */
public class ItemDecorator extends RecyclerView.ItemDecoration {

    /** Gap on each side of an avatar, in dp. */
    private static final int SPACING_DP = 2;

    public ItemDecorator() {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spacing = Math.round(SPACING_DP * parent.getResources().getDisplayMetrics().density);
        outRect.set(spacing, 0, spacing, 0);
    }
}
