/*
 * Callbacks that let a list adapter react when an item is dragged from one position to another or
 * dismissed at a position.
 */
package com.selritra.platform.android.ui.home;

public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
