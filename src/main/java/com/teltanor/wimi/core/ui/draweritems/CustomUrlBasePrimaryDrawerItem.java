package com.teltanor.wimi.core.ui.draweritems;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialdrawer.holder.ColorHolder;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.BaseDrawerItem;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;
import com.mikepenz.materialize.util.UIUtils;

/**
 * Base for drawer items whose icon comes from a URL or Uri, with an optional description and
 * description colour. T must be the concrete subclass, because the builder methods cast this to T
 * unchecked.
 */
abstract public class CustomUrlBasePrimaryDrawerItem<T, VH extends RecyclerView.ViewHolder> extends BaseDrawerItem<T, VH> {

    private StringHolder description;
    private ColorHolder descriptionTextColor;

    /**
     * Each withIcon overload replaces any earlier icon. The image is only applied when the item is
     * bound.
     */
    public T withIcon(String url) {
        this.icon = new ImageHolder(url);
        return (T) this;
    }
    public T withIcon(Uri uri) {
        this.icon = new ImageHolder(uri);
        return (T) this;
    }

    public T withDescription(String description) {
        this.description = new StringHolder(description);
        return (T) this;
    }

    public T withDescription(int descriptionRes) {
        this.description = new StringHolder(descriptionRes);
        return (T) this;
    }

    public T withDescriptionTextColor(int descriptionTextColor) {
        this.descriptionTextColor = ColorHolder.fromColor(descriptionTextColor);
        return (T) this;
    }

    public T withDescriptionTextColorRes(@ColorRes int descriptionTextColorRes) {
        this.descriptionTextColor = ColorHolder.fromColorRes(descriptionTextColorRes);
        return (T) this;
    }

    public StringHolder getDescription() {
        return this.description;
    }

    public ColorHolder getDescriptionTextColor() {
        return descriptionTextColor;
    }

    /**
     * Binds the parts shared by subclasses: id, selection, tag, background, name, description,
     * typeface and icon. Subclasses call this from bindView and then bind their own extra views.
     */
    protected void bindViewHelper(CustomBaseViewHolder viewHolder) {
        Context ctx = viewHolder.itemView.getContext();
        //set the id for the item
        viewHolder.itemView.setId(hashCode());

        //set the item selected if it is
        viewHolder.itemView.setSelected(isSelected());

        //keep a reference to the item on its view
        viewHolder.itemView.setTag(this);

        //get the correct color for the background
        int selectedColor = getSelectedColor(ctx);
        //get the correct color for the text
        int color = getColor(ctx);
        //get the correct color for the text
        int selectedTextColor = getSelectedTextColor(ctx);
        //get the correct color for the icon
        getIconColor(ctx);
        getSelectedIconColor(ctx);

        //set the background for the item
        UIUtils.setBackground(viewHolder.view, UIUtils.getSelectableBackground(ctx, selectedColor, true));
        //set the text for the name
        StringHolder.applyTo(this.getName(), viewHolder.name);
        //set the text for the description or hide
        StringHolder.applyToOrHide(this.getDescription(), viewHolder.description);

        //set the colors for textViews
        viewHolder.name.setTextColor(getTextColorStateList(color, selectedTextColor));
        // Without a dedicated colour, the description uses the same colour state list as the name.
        if (this.getDescriptionTextColor() != null) {
            //if we have a special color for the description update it
            ColorHolder.applyToOr(this.getDescriptionTextColor(), viewHolder.description, getTextColorStateList(color, selectedTextColor));
        } else {
            viewHolder.description.setTextColor(getTextColorStateList(color, selectedTextColor));
        }

        //define the typeface for our textViews
        if (getTypeface() != null) {
            viewHolder.name.setTypeface(getTypeface());
            viewHolder.description.setTypeface(getTypeface());
        }
        // A recycled view may still have an image load pending from the item bound before.
        // Cancelling it and clearing the bitmap keeps that image from showing on this item.
        DrawerImageLoader.getInstance().cancelImage(viewHolder.icon);
        viewHolder.icon.setImageBitmap(null);
        ImageHolder.applyTo(this.icon, viewHolder.icon, "customUrlItem");

        DrawerUIUtils.setDrawerVerticalPadding(viewHolder.view);
    }
}
