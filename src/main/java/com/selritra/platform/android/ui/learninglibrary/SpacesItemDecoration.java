/*
 * Gives each item in a RecyclerView the same fixed pixel inset on all four sides.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacesItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Adjacent items are therefore separated by twice the spacing; for a spacing of 8 the gap
        // between two items is 16 px.
        outRect.set(spacing , spacing, spacing, spacing);
    }
}
