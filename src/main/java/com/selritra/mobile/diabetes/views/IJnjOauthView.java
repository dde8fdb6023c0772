/*
 * Declares an OAuth login web screen: load a login URL, hide the progress bar, and go back.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IJnjOauthView extends IView
{
    void LoadWebViewWithUrl(String loginUrl);

    void HideProgressBar();

    void NavigateToPreviousView();
}
