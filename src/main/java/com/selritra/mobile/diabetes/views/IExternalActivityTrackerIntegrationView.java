/*
 * Declares the screen contract for linking an external activity tracker. It covers OAuth2 and
 * sign-in popups, a loading bar, success and failure screens, and navigation out. It also lets the
 * caller ask the view for its BaseController and for whether a server call is wanted.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IExternalActivityTrackerIntegrationView extends IView {

	public void NavigateToHomeView();

	/**
	 * The second parameter is typed Object, so any value may be passed and the implementation must
	 * check its type itself.
	 */
	public void ShowSHealthConnectionFailureDialog(String platFormName,
			Object isShowShowShealthPopup);

	public void ShowFullScreenPopUp(IDialogAttributes dialogAttributes);

	public void ShowGoogleAuthPopUp();

	public BaseController GetBaseController();

	public void ShowOAuth2SupportedProviderLoginPage(String oAuthUrl);

	public void NavigateToAppAndDevicesActivity();

	public boolean IsHitToServer();

	public void ShowLoadingBar(String progressMessage);

	public void HideLoadingBar();

	public void ShowDeviceConnectSuccessView(String deviceName,
			String successMessage, String buttonText);
}
