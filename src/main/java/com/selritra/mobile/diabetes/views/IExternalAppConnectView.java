/*
 * Declares the screen for connecting or disconnecting an external app or device, with provider
 * image, terms-of-use label and navigation targets.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IExternalAppConnectView extends IView {
	void ShowProviderImage(String imageUrl);

	/**
	 * maxConnectionCount travels with the dialog attributes so that the view can show the
	 * connection limit.
	 */
	void ShowPopUpDialog(IDialogAttributes attibutes, int maxConnectionCount);

	void ShowDisconnectConfirmationDialog(IDialogAttributes attibutes);	
	void NavigateToExternalProvider(int seviceType);

	/**
	 * Both the service type and the CGM type are plain ints; their valid values are not defined
	 * here.
	 */
	void NavigateToCGMProvider(int seviceType, int cgmType);

	void NavigateToHomeView();

	void NavigateToAppAndDevicesListView();

	void ShowTermsOfUseInfoLabel(String string);
	void ShowTermsOfUseInfoLabelForCGM(String label);
}
