/*
 * PIN entry screen over INavigatableView: it sets the title and colors, closes the application,
 * and moves to settings or home.
 */
package com.selritra.mobile.diabetes.views;

public interface IPinEntryView extends INavigatableView {

    void SetTitle(String title);

    void CloseApplication();

    void SetColor(String enterPinColor, String hintColor);

    void ShowSettingsView();

    void ShowHomeView();
}
