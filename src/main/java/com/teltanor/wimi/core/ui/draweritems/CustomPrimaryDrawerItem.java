/*
 * Extends the drawer library's badgeable item so a caller can give the row its own background, set
 * as a color value or a color resource. bindView paints that background after the library has
 * bound the row.
 */
package com.teltanor.wimi.core.ui.draweritems;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.mikepenz.materialdrawer.holder.ColorHolder;
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;

import java.util.List;

public class CustomPrimaryDrawerItem extends AbstractBadgeableDrawerItem<CustomPrimaryDrawerItem> {

    private ColorHolder background;

    public CustomPrimaryDrawerItem withBackgroundColor(@ColorInt int color) {
        this.background = ColorHolder.fromColor(color);
        return this;
    }

    public CustomPrimaryDrawerItem withBackgroundRes(@ColorRes int colorRes) {
        this.background = ColorHolder.fromColorRes(colorRes);
        return this;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);

        // If neither with-method was called, background stays null and the row keeps whatever the
        // superclass bind left.
        if (background != null) {
            background.applyToBackground(viewHolder.itemView);
        }
    }
}
