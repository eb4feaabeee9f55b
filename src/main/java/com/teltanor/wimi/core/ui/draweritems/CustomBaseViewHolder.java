package com.teltanor.wimi.core.ui.draweritems;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;

/**
 * Holder of the drawer's primary item row (materialdrawer's material_drawer_item_primary layout):
 * the row itself, its icon, name and description.
 */
public class CustomBaseViewHolder extends RecyclerView.ViewHolder {
    protected View view;
    protected ImageView icon;
    protected TextView name;
    protected TextView description;

    public CustomBaseViewHolder(View view) {
        super(view);
        this.view = view;
        this.icon = view.findViewById(R.id.material_drawer_icon);
        this.name = view.findViewById(R.id.material_drawer_name);
        this.description = view.findViewById(R.id.material_drawer_description);
    }
}
