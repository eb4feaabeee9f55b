package com.teltanor.wimi.ui.home.chat.reaction;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the title of the section at the top of the list pinned over the rows. When the next
 * section's title row reaches the pinned title, it pushes the pinned title up and out.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Tells the decoration where the sections start and how their titles look.
     */
    public interface StickyHeaderInterface {
        /**
         * Position of the title row of the section that holds itemPosition.
         */
        int getHeaderPositionForItem(int itemPosition);

        /**
         * Layout resource of the title drawn for headerPosition.
         */
        int getHeaderLayout(int headerPosition);

        /**
         * Fills a view inflated from getHeaderLayout with the title of headerPosition.
         */
        void bindHeaderData(View header, int headerPosition);

        boolean isHeader(int itemPosition);
    }

    private final StickyHeaderInterface listener;
    private View headerView;
    private int headerLayout;

    public HeaderItemDecoration(RecyclerView recyclerView, StickyHeaderInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        View topChild = parent.getChildAt(0);
        if (topChild == null)
            return;
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION)
            return;

        int headerPosition = listener.getHeaderPositionForItem(topChildPosition);
        View header = getHeaderView(parent, headerPosition);
        fixLayoutSize(parent, header);

        // The next title row that reaches the bottom of the pinned title pushes it up.
        View childInContact = getChildInContact(parent, header.getBottom(), headerPosition);
        if (childInContact != null && listener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            drawHeader(c, parent, header, childInContact.getTop() - header.getHeight());
        } else {
            drawHeader(c, parent, header, 0);
        }
    }

    /**
     * One view is inflated per layout and re-filled for each draw.
     */
    private View getHeaderView(RecyclerView parent, int headerPosition) {
        int layout = listener.getHeaderLayout(headerPosition);
        if (headerView == null || headerLayout != layout) {
            headerView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            headerLayout = layout;
        }
        listener.bindHeaderData(headerView, headerPosition);
        return headerView;
    }

    private void drawHeader(Canvas c, RecyclerView parent, View header, int top) {
        c.save();
        c.translate(parent.getPaddingLeft(), top);
        header.draw(c);
        c.restore();
    }

    /**
     * The child (other than the pinned title's own row) that spans contactPoint, or null.
     */
    private View getChildInContact(RecyclerView parent, int contactPoint, int headerPosition) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == headerPosition)
                continue;
            if (child.getTop() <= contactPoint && child.getBottom() > contactPoint)
                return child;
        }
        return null;
    }

    /**
     * The header is not attached to the list, so it is measured and laid out here, as wide as the
     * list without its side padding.
     */
    private void fixLayoutSize(RecyclerView parent, View header) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        ViewGroup.LayoutParams params = header.getLayoutParams();
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), params.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), params.height);

        header.measure(childWidthSpec, childHeightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }
}
