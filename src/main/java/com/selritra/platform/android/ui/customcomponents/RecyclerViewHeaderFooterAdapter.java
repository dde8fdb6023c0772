package com.selritra.platform.android.ui.customcomponents;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter base for lists with an optional header row before the items and footer row after them.
 * The list type given to the constructor chooses them: 0 items only, 1 header, 2 footer, 3 both.
 * Rows have view type 0 for an item, 1 for the header and 2 for the footer; subclasses give the
 * item count through getListCount.
 */
public abstract class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int listType;

    public RecyclerViewHeaderFooterAdapter(int listType) {
        this.listType = listType;
    }

    public abstract int getListCount();

    protected boolean hasHeader() {
        return listType == 1 || listType == 3;
    }

    protected boolean hasFooter() {
        return listType == 2 || listType == 3;
    }

    @Override
    public int getItemCount() {
        return getListCount() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return 1;
        }
        if (hasFooter() && position == getItemCount() - 1) {
            return 2;
        }
        return 0;
    }
}
