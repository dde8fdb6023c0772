/*
 * Declares the settings list screen: it sets a title, shows settings entries along with section
 * headers, and opens settings destinations such as notifications, daily schedule, apps and
 * devices, PIN settings, CGM and subscriptions. It extends INavigatableView, not IView directly.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/***********************************************************************
 * File:  ISettingsListView.java
 *
 * Description:
 *
 * This is the Settings List View
 ************************************************************************/
public interface ISettingsListView extends INavigatableView {

    /*Header View Operations*/

    void SetTitle(String title);

    /**
     * Entries and headers arrive as two separate lists.
     */
    void ShowSettingsList(IWDObjectList settingsEntries, IWDObjectList settingsHeaders);

    void ShowNotificationsView();

    void ShowDailyScheduleView();

    void NavigateToLoginView();


    /**
     * The one query in this interface, answered with a boolean.
     */
    boolean IsSHealthAvailable();

    void ShowAppsAndDeviceView(int mode);

    void ShowBelnovelPeripheralListView(int connectionMode);

    void ShowMedAndLabsView();

    void NavigateToSiriShortCutView();

    void ShowProfileDetailsEditView();

    void NavigateToDPPStarLoginView();

    void ShowPinSettingsView();

    void ShowConnectionDeviceList(IWDObjectList devices);

    /**
     * Only shows the confirmation dialog; going to the login screen is the separate
     * NavigateToLoginView call.
     */
    void ShowLogoutConfirmationDialog(IDialogAttributes logoutAttrs);

    void ShowCGMView();

    void NavigateToTestStripsSubscriptionView();

    void NavigateToMySubscriptionView();
}
