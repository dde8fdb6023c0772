/*
 * A click listener that also reports the position of a tapped item.
 */
package com.selritra.platform.android.ui;

import android.view.View;

/***
 * Click listener.
 */
public interface ItemClickListener extends View.OnClickListener {
    void onItemClick(View view, int position);
}
