/*
 * Meter pairing contract for a multi-screen flow: meter selection, Bluetooth checks and scanning,
 * discovery and connection progress, meter setting and language screens, and data sync. It also
 * has dialogs for unit updates, errors, no meter found, and logout notices.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IConnectToOneTouchView extends IView
{

    void ShowSelectMeterScreen(IWDObjectList meters, boolean canSkip);

    void ShowScannedDeviceScreen(IWDObjectList devices);

    void CheckForPhoneBluetoothStatus();

    void ShowPhoneBluetoothTurnOnOption();

    void InitiateScan();

    void ShowDiscoveringMeterScreen(String meterName);

    void ShowMeterBluetoothSettingScreen(String meterName, String message, String enterYourMeterSerialNumber);

    /**
     * Takes six strings that describe one meter screen: description text, an image name, a
     * position, a prefix, the screen text and its description.
     */
    void ShowSelectScreenThatYouSeeOnYourMeterView(String meterLanguageScreenDescription, String pairingInfoImageName, String presentPosition, String screenPrefix, String screenText, String screenDescription);

    void ShowGoToBluetoothScreen();

    void StopScan();

    boolean IsOTRMeterPaired();

    /**
     * Connection progress is passed as an int percentage alongside the meter name.
     */
    void ShowConnectingMeterScreen(String meterName, int percentageCount);

    void InitiateMeterDataSync(int fastpdData, int meterType);

    void ShowGoToChooseYourLanguageScreen(String youChooseEnglishforYourInsightsPro, String yourMeterHasDifferentLanguageSelected, String backToTryAnotherMeter, String help);

    void ShowGoToSettingsScreen();

    void NavigateToSelectMeterToOrderView();

    void HideMeterPairingBackButton();

    void ShowMeterPairingSkipButton();

    /**
     * Besides IsOTRMeterPaired, this is the only member that returns data; it hands back the
     * view's HomeController.
     */
    HomeController GetHomeController();

    void NavigateToHomeScreen();

    void ShowUomUpdateConfirmationDialog(IDialogAttributes iobConfirmationViewAttr);

    void ShowLoadingScreen();

    void ShowErrorDialog(IDialogAttributes internetUnAvailable);

    void ShowNoMeterFoundDialog(IDialogAttributes deviceFailedAttr);

    void showInformationalLogoutMessage(IDialogAttributes dialogAttributes);

	void ShowPreviousAcitivty();

}
