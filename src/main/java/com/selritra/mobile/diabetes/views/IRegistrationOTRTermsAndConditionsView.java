package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

/**
 * Interface between the View and Presenter used in Registration screen
 * 
 *
 */
public interface IRegistrationOTRTermsAndConditionsView extends IView{

	/**
	 * Both ranges use start and end indices, unlike the registration views that take lengths.
	 */
	public void SetAgreementsContent(String termsAndConditionsText ,int termsAndConditionsStartIndex, int termsAndConditionsEndIndex, int privacypolicyStartIndex, int privacypolicyEndIndex);
	
	public void ShowPrivacyPolicyView(String url);
	
	public void ShowPhoneDailPad(String number);
}
