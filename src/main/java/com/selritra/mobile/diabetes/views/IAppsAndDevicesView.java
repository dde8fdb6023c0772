/*
 * View contract for the apps and devices screen: a titled list, connect and disconnect dialogs,
 * loading, network and server-failure dialogs, and hand-off to an external provider or a CGM
 * device list.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.AppsAndDevicesController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IAppsAndDevicesView extends IView
{

    void ShowAppsAndDevicesList(IStringList pAppsAndDevicesList, String pListTitle);

    void HideAppsAndDevicesList();

    void ShowConnectDeviceLabel();

    void ShowHumanApiFooterView();

    void NavigateToExternalProvider(int pProvider);

    void ShowDisconnectConfirmationDialog(IDialogAttributes pDialogAttributes);

    void ShowDisconnectConfirmationDialogForCGM(IDialogAttributes pDialogAttributes);

    void DisconnectGoogleFit();

    void ShowLoadingView(String pMessage);

    void HideLoadingView();

    /**
     * This is the only method here that returns a value, so the caller can ask the view before
     * offering that option. All others return void.
     */
    boolean IsSHealthAvailable();

    void ShowNoNetworkDialog(IDialogAttributes pDialogAttributes);

    /**
     * Receives the controller itself, so the connect view gets the same AppsAndDevicesController
     * instance along with the provider and device-type codes.
     */
    void ShowExternalAppConnectView(AppsAndDevicesController pDataSourceController, int pProvider, int pAppsAndDeviceType);

    void ShowCgmView(IStringList pCgmDeviceList, int pNo);

    void ShowListView();

    void ShowServerFailureDialog(IDialogAttributes pDialogAttributes);
}
