/*
 * Declares the reset-password step: two password input items built on request, a reset token to
 * read and clear, an info message, a browser launch and a terms label with link ranges.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IForgotPasswordResetPasswordView extends IView {
	void DisableResetPasswordButton();

	void ClearXealthResetToken();

	String GetXealthResetToken();

	void SetInfoMessage(String dynamicUIMessage);

	void LaunchBrowser(String browserUrl);

	IRegistrationItemView CreateEnterPasswordItemView(String hint, String prefilledText, int inputType);

	IRegistrationItemView CreateReEnterPasswordItemView(String hint, String prefilledText, int inputType);

	/**
	 * The four int offsets mark a span and a link span inside the description text, and the last
	 * two ints are colors for the link and the clicked link.
	 */
	void ShowTermsAndServicesLabel(String termsAndServicesDescription, int iStart, int iEnd, int iLinkStart, int iLinkEnd, int linkTextColor, int clickTextColor);

	void EnableResetPasswordButton();
}
