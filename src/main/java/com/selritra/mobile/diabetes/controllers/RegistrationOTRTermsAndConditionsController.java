/*
 * Fills the registration terms-and-conditions text and handles its links. OnViewLoaded reads the
 * saved country and language flags and picks a French or English Canadian label for country "ca",
 * or a general label otherwise. It inserts the matching customer care number, then strips two
 * marker pairs and passes their positions to the view. The phone link repeats the country lookup
 * to dial the same number.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringService;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.res.FileResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.views.IRegistrationOTRTermsAndConditionsView;

public class RegistrationOTRTermsAndConditionsController extends Presenter {

	public static final String TAG = "RegistrationOTRTermsAndConditionsController";
	private IRegistrationOTRTermsAndConditionsView view;
	private IStringService stringService;

	public RegistrationOTRTermsAndConditionsController(IRegistrationOTRTermsAndConditionsView pView) {
		super(pView);
		view = pView;
		OnCreate();
	}

	public void OnCreate() {
		super.OnCreate();
		stringService = mMobilePlatformFactory.CreateStringService();
	}

	public void OnViewLoaded() {
		super.OnViewLoaded();
		FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
				.Read(null, false);
		String selectedCountryCode = flagManagerLookUpDTO.GetString(
				"Flag_SELECTED_COUNTRY_CODE", "US");
		String languageCode = flagManagerLookUpDTO
				.GetString(
						"Flag_APPICATION_LANGUAGE_CODE",
						"en");

		// Each index is measured after removing the markers found before it while later markers
		// remain, so here the '$'/'#' span is located with '*' and '!' still in the text.
		if (stringService.IsEqual(selectedCountryCode,
				"ca")) {
			String textLabel = stringService.IsEqual(languageCode,
					"fr") ? GetString("registration_terms_and_conditions_lable_for_otr_fr_canada")
					: GetString("registration_terms_and_conditions_lable_for_otr_canada");
			// The '$'-prefixed placeholder is replaced first so its '$' is not taken for the span
			// marker.
			textLabel = stringService.ReplaceAll(textLabel, "$OTRCACUSTOMERCARENUMBER",
					GetString("OTRCACUSTOMERCARENUMBER"));
			// The end is one past the span, e.g. "$ab#" gives start 0 and end 2.
			int startIndex1 = stringService.IndexOf(textLabel, "$");
			textLabel = stringService.ReplaceAll(textLabel, "$", "");
			int endIndex1  = stringService.IndexOf(textLabel, "#");
			textLabel = stringService.ReplaceAll(textLabel, "#", "");
			int startIndex2 = stringService.IndexOf(textLabel, "*");
			textLabel = stringService.ReplaceAll(textLabel, "*", "");
			int endIndex2 = stringService.IndexOf(textLabel, "!");
			textLabel = stringService.ReplaceAll(textLabel, "!", "");
			view.SetAgreementsContent(
					textLabel,
					startIndex1, endIndex1,
					startIndex2, endIndex2);
			
		} else {
			String textLabel = GetString("registration_terms_and_conditions_lable_for_otr");
			textLabel = stringService.ReplaceAll(textLabel, "$CustomerCareNumber",
					GetString("CUSTOMERCARENUMBER"));
			// The order is reversed here: '*' and '!' are removed first, so the '$'/'#' indices
			// are measured without them.
			int startIndex2 = stringService.IndexOf(textLabel, "*");
			textLabel = stringService.ReplaceAll(textLabel, "*", "");
			int endIndex2 = stringService.IndexOf(textLabel, "!");
			textLabel = stringService.ReplaceAll(textLabel, "!", "");
			int startIndex1 = stringService.IndexOf(textLabel, "$");
			textLabel = stringService.ReplaceAll(textLabel, "$", "");
			int endIndex1  = stringService.IndexOf(textLabel, "#");
			textLabel = stringService.ReplaceAll(textLabel, "#", "");
			
			view.SetAgreementsContent(
					textLabel,
					startIndex1, endIndex1,
					startIndex2, endIndex2);
		}

	}
	
	public void OnPrivacyPolicyLinkClick() {
		// The URL comes from FileResource entry 34.
		String url = FileResource.getUrl(34);
		view.ShowPrivacyPolicyView(url);
	}
	
	/**
	 * Reads the country flag again rather than keeping it from OnViewLoaded, so the number matches
	 * the current flag.
	 */
	public void OnPhoneNumberLinkClick() {	
		FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
				.Read(null, false);
		String selectedCountryCode = flagManagerLookUpDTO.GetString(
				"Flag_SELECTED_COUNTRY_CODE", "US");
		String customerCareNumber = stringService.IsEqual(selectedCountryCode,
				"ca") ? GetString("OTRCACUSTOMERCARENUMBER")
				: GetString("CUSTOMERCARENUMBER");
		view.ShowPhoneDailPad(customerCareNumber);
	}
	
	public String GetClassName() {
		return TAG;
	}

	public void OnDestroy() {
		view = null;
		stringService = null;
		super.OnDestroy();
	}
	
}
