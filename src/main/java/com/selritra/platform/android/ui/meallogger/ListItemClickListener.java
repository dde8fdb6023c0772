package com.selritra.platform.android.ui.meallogger;

/**
 * Call back for a click or a long click on an item of a list, given the item's position.
 */
public interface ListItemClickListener {
    void onListItemClick(int position);

    boolean onListItemLongClick(int position);
}
