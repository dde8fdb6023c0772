/*
 * Declares calls for one provider status item: switch between a connect arrow and an edit button,
 * set its provider list, and launch the connect view.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

public interface IHumanAPIStatusItemView extends IView
{
    void ShowConnectArrowAndHideEditButton();
    void ShowEditButtonAndHideConnectArrow();
    void LaunchHumanAPIConnectView();
    void SetProviderList(IWDObjectList providerList);
}
