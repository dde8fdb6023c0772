package com.selritra.platform.android.ui.customcomponents;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter base for lists with an optional header row before the items and footer row after them.
 * The view type (set by the constructor, and changed by subclasses) chooses them: 0 items only,
 * 1 header, 2 footer, 3 both.
 * Rows have view type 0 for an item, 1 for the header and 2 for the footer; subclasses give the
 * item count through getListCount.
 */
public abstract class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected int mViewType;

    public RecyclerViewHeaderFooterAdapter(int listType) {
        this.mViewType = listType;
    }

    public abstract int getListCount();

    protected boolean hasHeader() {
        return mViewType == 1 || mViewType == 3;
    }

    protected boolean hasFooter() {
        return mViewType == 2 || mViewType == 3;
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
