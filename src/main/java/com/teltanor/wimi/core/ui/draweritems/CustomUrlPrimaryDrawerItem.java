/*
 * Drawer row that adds an optional badge to the URL-icon item of its base class. The with-methods
 * store the badge text and style. bindView lets the base helper bind name, description, colors and
 * icon, then shows or hides the badge container. The nested ViewHolder looks up the badge views
 * once per inflated row of the layout from getLayoutRes.
 */
package com.teltanor.wimi.core.ui.draweritems;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.teltanor.wimi.R;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.interfaces.ColorfulBadgeable;

import java.util.List;

public class CustomUrlPrimaryDrawerItem extends CustomUrlBasePrimaryDrawerItem<CustomUrlPrimaryDrawerItem, CustomUrlPrimaryDrawerItem.ViewHolder> implements ColorfulBadgeable<CustomUrlPrimaryDrawerItem> {

    protected StringHolder mBadge;
    /**
     * Starts as a default style, so bindView can style a badge even when withBadgeStyle is never
     * called.
     */
    protected BadgeStyle mBadgeStyle = new BadgeStyle();

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public CustomUrlPrimaryDrawerItem withBadge(StringHolder badge) {
        this.mBadge = badge;
        return this;
    }

    @Override
    public CustomUrlPrimaryDrawerItem withBadge(String badge) {
        this.mBadge = new StringHolder(badge);
        return this;
    }

    @Override
    public CustomUrlPrimaryDrawerItem withBadge(@StringRes int badgeRes) {
        this.mBadge = new StringHolder(badgeRes);
        return this;
    }

    @Override
    public CustomUrlPrimaryDrawerItem withBadgeStyle(BadgeStyle badgeStyle) {
        this.mBadgeStyle = badgeStyle;
        return this;
    }

    @Override
    public StringHolder getBadge() {
        return this.mBadge;
    }

    @Override
    public BadgeStyle getBadgeStyle() {
        return mBadgeStyle;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.material_drawer_item_primary;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);
        Context ctx = viewHolder.itemView.getContext();

        //bind the basic view parts
        bindViewHelper(viewHolder);

        //get the correct color for the text
        int color = getColor(ctx);
        //get the correct color for the selected text
        int selectedTextColor = getSelectedTextColor(ctx);

        //set the text for the badge or hide
        if (StringHolder.applyToOrHide(this.mBadge, viewHolder.badge)) {
            //set the badge text color
            this.mBadgeStyle.style(viewHolder.badge, getTextColorStateList(color, selectedTextColor));
            // Reached only when applyToOrHide found badge text and set it. The badge gets the same
            // text color state list as the name, and its container is shown.
            viewHolder.badgeContainer.setVisibility(View.VISIBLE);
        } else {
            // The whole container is hidden, not just the text view, which also clears a badge
            // left visible by an earlier bind of a recycled row.
            viewHolder.badgeContainer.setVisibility(View.GONE);
        }

        //define the typeface for our textViews
        if (getTypeface() != null) {
            // Applied here because bindViewHelper sets the typeface only on the name and
            // description views.
            viewHolder.badge.setTypeface(getTypeface());
        }

        //call the onPostBindView method to trigger post bind view actions (like the listener to modify the item if required)
        onPostBindView(this, viewHolder.itemView);
    }

    /**
     * Returns a resource id as this item's view type, so the list can keep these rows apart from
     * other item kinds when it reuses view holders.
     */
    @Override
    public int getType() {
        return R.id.material_drawer_item_custom_url_item;
    }

    public static class ViewHolder extends CustomBaseViewHolder {
        private View badgeContainer;
        private TextView badge;

        public ViewHolder(View view) {
            super(view);
            // Both ids must exist in the layout from getLayoutRes. Otherwise findViewById returns
            // null and bindView fails when it touches the badge.
            this.badgeContainer = view.findViewById(R.id.material_drawer_badge_container);
            this.badge = view.findViewById(R.id.material_drawer_badge);
        }
    }

}
