/*
 * Sets out what the registration access-code screen offers its presenter: it builds the code input
 * as an IRegistrationItemView, shows the terms label with marked ranges, shows and hides a
 * screen-level inline error, and enables or disables the continue button. It also moves on to
 * login activation or login and shows the token-expiration dialog. The items it creates carry
 * their own inline error methods, separate from the screen-level ones here.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IRegistrationAccessCodeView extends IView
{
	public IRegistrationItemView CreateAccessCodeItemView(String hint, int itemViewType , int requiredMessage);
	
	/**
	 * Each marked range is a start index plus a length within termsAndServices, for terms, privacy
	 * policy and age agreement in turn.
	 */
	public void SetTermsAndServcesLable(String termsAndServices,
			int termsStartIndex, int termsLength, int privacyPolicyStartIndex,
			int privacyPolicyLength, int AgeAgreementStartIndex,
			int AgeAgreementLength);

	public void LaunchBrowser(String url);
	
	public void ShowAccessCodeInfoView(String message);
	
	public void ShowInlineErrorMessage(String errorMessage);
	
	public void HideInlineErrorMessage();
		
	public void EnableContinueButton();
	
	public void DisableContinueButton();
	
	public void RefreshScreen();
	
	public void NavigateToLoginActivationView(boolean firstTimeUser, boolean requestAccesscode, String registrationCode, int verificationCodeLength, boolean isSendAccessCode, String email);

	/**
	 * Displays the reset token expiration dialog.
	 * 
	 * @param dialogAttributes
	 */
	public void ShowResetTokenExpirationDialog(
			IDialogAttributes dialogAttributes);

	/**
	 * Show login view screen
	 */
	public void ShowLoginView();
}
