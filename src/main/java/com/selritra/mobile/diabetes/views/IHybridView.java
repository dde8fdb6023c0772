/*
 * Declares calls for a screen hosting a web view. The view can be loaded either with HTML content
 * or with a URL plus a redirect URL and its enable flag, and the caller can run JavaScript in it
 * and set its title. It also shows loading, survey-completed and error dialogs, removes itself,
 * and moves to login, home, a phone call or an external browser.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IHybridView extends INavigatableView {
    void RemoveHybridView();
    //handling Html data
    void LoadWebViewWithContent(String data, boolean isSHealthIntegratedUser, String pageTitle);

    void LoadWebViewWithUrl(String url, String redirectUrl, String pageTitle, boolean isRedirectURLEnable);

    void SetTitle(String titleText);

    void ShowLoginView();

    void ShowHomeView();

    void ShowDeviceCallView(String deviceCallNumber);

    void ShowDeviceBrowserView(String deviceContactUrl);

    /**
     * Takes a loading message, a second message, an int okAction and a title.
     */
    void ShowLoadingView(String loadingMessage, String message, int okAction, String title);

    void EvaluateJavascript(String functionCalling);

    void ShowSurveyCompletedDialog(IDialogAttributes dlgAtrbts);

    void ShowWebViewErrorDialog(IDialogAttributes dlgAtrbts);
}
