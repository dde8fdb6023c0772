/*
 * Declares the basic-info registration step. The controller sets first name, last name, mobile
 * number and state, shows or hides one inline error per field, toggles the continue button, and
 * opens or closes a state list. Navigation goes back, to login, or on to user orientation.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.DPPStarRegistrationAccessCodeController;

public interface IDPPRegistrationBasicInfoView extends IView
{
	void ShowTickImage();
	void NavigateToPreviousView();
	void NavigateToUserOrientationView();
	void ShowMobileNumberInlineErrorMessage(String inlineErrorMessage);
	void EnableContinueButton();
	void DisableContinueButton();
	void ShowFirstNameInlineErrorMessage(String inlineErrorMessage);
	void ShowLatNameInlineErrorMessage(String inlineErrorMessage);
	void HideFirstNameInlineErrorMessage();
	void HideLastNameInlineErrorMessage();
	void HideMobileNumberInlineErrorMessage();
	void SetFirstName(String firstName);
	void SetLastName(String lastName);
	void SetMobileNumber(String mobileNumber);
	void SetLoginLink(String linkString, int startIndex, int endIndex);
	void NavigateToLoginView();
	void ShowStateList(IWDObjectList stateList);
	void HideStateList();
	void SetState(String State);
	/**
	 * Exposes the access-code registration controller, and the other registration step interfaces
	 * declare the same getter.
	 */
	DPPStarRegistrationAccessCodeController GetDPPRegistrationAccessCodeController();
}
