/*
 * Lets the how-to-earn sheet tell its host activity that close was pressed.
 */
package com.selritra.platform.android.ui.rewards;

public interface IFragmentToActivityListener {
    public void closedButtonClicked();
}
