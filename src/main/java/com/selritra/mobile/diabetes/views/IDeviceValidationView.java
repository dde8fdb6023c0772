/*
 * Declares the device validation screen, which through its parent interfaces also hosts
 * authentication-failure dialogs and launch flows. It lists countries, records the selection,
 * shows loading plus network and server error dialogs, and can close the app.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IDeviceValidationView extends IView, IAuthenticationFailureDialogHostView, ILaunchFlowHostView
{
	void ShowCountryList(IStringList countries);
	void ShowNoNetworkDialog(IDialogAttributes noNetWorkDialog);
	void EnableNextButton();
	void ShowServerErrorDialog(IDialogAttributes serverUnAvailableDialog);
	void CloseApplication();
	void SetSelectedCountry(String selectedCounry);
	void CountryCodeSelected();
	boolean ShouldNextButtonEnabled();
	void SetMessage(String message);
	void ShowLoadingBar();
	void HideLoadingBar();
}
