/*
 * Declares calls for a provider connect screen: show a loading bar for a provider, hide it, launch
 * an OAuth browser with a provider token, and go back.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IHumanAPIConnectView extends IView
{
    void ShowLoadingBar(String provider);

    void HideLoadingBar();

    void NavigateToPreviousView();

    void LaunchOauthConnectBrowser(String providerToken);
}
