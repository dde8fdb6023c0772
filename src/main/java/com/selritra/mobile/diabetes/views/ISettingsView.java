/*
 * Declares a settings screen that shows a title, a PIN settings message with an action button
 * label, and can open the settings list or a PIN entry view in a given int launch mode.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

/***********************************************************************
 * File:  ISettingsView.java
 *
 * Description:
 *
 * This is the settings view
 ************************************************************************/
public interface ISettingsView extends IView {

    /*Header View Operations*/

    void SetTitle(String title);

    void SetPinSettingsMessage(String message);

    void SetPinSettingActionButtonLabel(String label);

    void ShowSettingsListView();

    void ShowPinEntryView(int LaunchMode);

}
