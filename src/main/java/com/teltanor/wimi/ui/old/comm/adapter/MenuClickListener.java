package com.teltanor.wimi.ui.old.comm.adapter;

import android.view.View;

public interface MenuClickListener {
    /**
     * Method to handle a click of an item from the menu
     */
    void itemClicked(View view, int position);
}
