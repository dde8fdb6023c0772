/*
 * Abstract RecyclerView adapter base that defines view type constants and uses each item's
 * position as its id.
 */
package com.selritra.platform.android.ui.customcomponents;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewDefaultAdapter extends RecyclerView.Adapter{
    public static final int DEFAULT_VIEW = 0;
    public static final int HEADER_VIEW = 1;
    public static final int FOOTER_VIEW = 2;
    public static final int HEADER_AND_FOOTER_VIEW = 3;

    @Override
    public long getItemId(int position) {
        return position;
    }
}
