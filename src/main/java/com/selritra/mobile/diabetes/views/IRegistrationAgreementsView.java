package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

/**
 * Interface between the View and Presenter used in Registration screen
 *
 */
public interface IRegistrationAgreementsView extends IView {
	
	/**
	 * The argument is HTML markup, not plain text.
	 */
	public void LoadPatientAuthorizationContent(String htmlContent);
	
	public void ClearCheckStatus();
}
