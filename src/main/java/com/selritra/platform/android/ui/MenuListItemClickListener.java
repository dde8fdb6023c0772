/*
 * Callback for a menu item click, passing a request code and item.
 */
package com.selritra.platform.android.ui;

public interface MenuListItemClickListener {

    void OnMenuListItemClick(int requestCode, int menuItem);
}
