/*
 * Shows the consent-to-process text on the OUS terms screen and opens the privacy policy or terms
 * of use in a browser. On load, the localized text is passed to the view with its marker
 * characters stripped, together with the positions where those markers stood. The two link
 * handlers each look up a file URL by number and hand it to the view to open.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringService;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.res.FileResource;
import com.selritra.mobile.diabetes.views.listeners.IOusTermsAndConditionsView;

/**
* This is the controller class for the OUS terms and conditions view.
**/
public class OusTermsAndConditionsController extends Presenter {
	
	/**Class Name*/
	public static final String TAG = "OusTermsAndConditionsController";
	
	/** The view on which this Presenter works for */
	private IOusTermsAndConditionsView termsView;
	
	private IStringService stringService;
	
	/** 
	 * Constructor with view as a parameter
	 * @param ousTermsAndConditionsView - New view for which this Presenter object is created
	 */
	public OusTermsAndConditionsController(
			IOusTermsAndConditionsView ousTermsAndConditionsView) {
		super(ousTermsAndConditionsView);
		this.termsView = ousTermsAndConditionsView;
		// OnCreate runs from the constructor, so stringService exists before OnViewLoaded uses it.
		OnCreate();
	}
	
	public void OnCreate() {
		/**
		 * Initializes the member variables; called from the constructor
		 */
		super.OnCreate();
		stringService = mMobilePlatformFactory.CreateStringService();
	}
	
	public void OnViewLoaded(){
		super.OnViewLoaded();
		ShowConsentToProcessText();
	}
	
	/**
	 * Finds the first '@', '^', '#', '!', '$' and '*' in the raw text, removes every occurrence of
	 * all six, then shifts each index left by the number of markers before it. Example: in
	 * "ab@cd^ef", '@' is at 2 and '^' at 5; once '@' is removed, '^' would sit at 4, which is 5-1.
	 * These offsets hold only when each marker occurs once and in the order @ ^ # ! $ *.
	 */
	public void ShowConsentToProcessText(){
		String consentTextWithHyperLink = GetString("otr_consent_to_process_view_content");
		
		int atTheRateIndex = stringService.IndexOf(consentTextWithHyperLink, "@");
		int caretIndex = stringService.IndexOf(consentTextWithHyperLink, "^");
		int hashIndex = stringService.IndexOf(consentTextWithHyperLink, "#");
		int verticalBarIndex = stringService.IndexOf(consentTextWithHyperLink, "!");
		int dollarIndex = stringService.IndexOf(consentTextWithHyperLink, "$");
		int multiPlicationIndex = stringService.IndexOf(consentTextWithHyperLink, "*");
		
		String consentText;
		String tempConsentText = "";
		
		tempConsentText = stringService.ReplaceAll(consentTextWithHyperLink, "@", "");
		tempConsentText = stringService.ReplaceAll(tempConsentText, "^", "");
		tempConsentText = stringService.ReplaceAll(tempConsentText, "#", "");
		tempConsentText = stringService.ReplaceAll(tempConsentText, "!", "");
		tempConsentText = stringService.ReplaceAll(tempConsentText, "$", "");
		tempConsentText = stringService.ReplaceAll(tempConsentText, "*", "");
		consentText = tempConsentText;
		termsView.SetConsentToProcessText(consentText, atTheRateIndex, caretIndex-1, hashIndex-2, verticalBarIndex-3, dollarIndex-4, multiPlicationIndex-5);
	}
	
	public void OnPrivacyPolicyLinkClick(){
		String privacyPolicyFileUrl = FileResource.getUrl(34);
		termsView.LaunchBrowser(privacyPolicyFileUrl);
	}
	
	public void OnTermsOfUseLinkClick(){
		String termsOfUseFileUrl = FileResource.getUrl(35);
		termsView.LaunchBrowser(termsOfUseFileUrl);
	}
	
	public String GetClassName() {
		return OusTermsAndConditionsController.TAG;
	}

	
 
}
