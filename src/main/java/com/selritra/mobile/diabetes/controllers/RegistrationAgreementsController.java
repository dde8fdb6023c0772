/*
 * Runs the agreements step. On view load it shows the patient authorization content from
 * FileResource URL 36, clears the checkbox and disables the parent's Next button. Ticking the box
 * sets the three agreement flags in the parent RegistrationController's request DTO to CHECKED_YES
 * and enables Next; unticking sets them to CHECKED_NO and disables it.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IStringService;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.res.FileResource;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.views.IRegistrationAgreementsView;
import com.selritra.mobile.diabetes.views.IRegistrationView;

/**
 * The class that ties the patient authorization view and acts as a controller for the terms of service and
 * privacy policy forms.
 * 
 */

public class RegistrationAgreementsController extends Presenter {

	private IRegistrationAgreementsView view;
	private IRegistrationView registrationView;
	private RegistrationRequestDTO requestDto;
	private IIntStringDictionary intStringDictionary;
	private IStringService stringService;
	private ITimeZoneProvider timeZoneProvider;
	public boolean mIsChecked;
	/**
	 * Integer flag values written into the request DTO; RegistrationAccessCodeController also
	 * writes CHECKED_YES.
	 */
	public static final int CHECKED_YES = 1;
	public static final int CHECKED_NO = 0;

	public static final String TAG = "RegistrationAgreementsController";

	public RegistrationAgreementsController(IRegistrationAgreementsView registrationAgreementsView) {

		super(registrationAgreementsView);
		view = registrationAgreementsView;
		OnCreate();
	}

	@Override
	public void OnCreate() {

		super.OnCreate();
		intStringDictionary = mMobilePlatformFactory.CreateIntStringDictionary();
		stringService = mMobilePlatformFactory.CreateStringService();
		timeZoneProvider = mMobilePlatformFactory.GetTimeZoneProvider();
	}

	@Override
	public void OnViewLoaded() {

		super.OnViewLoaded();
		registrationView = (IRegistrationView) GetParentPresenter().GetView();
		// Requires the parent presenter to be a RegistrationController. The checkbox handler
		// writes into this DTO, so it must not run before OnViewLoaded.
		requestDto = ((RegistrationController) GetParentPresenter()).GetRegistrationRequestDTO();
		loadAuthorizationContent();
		// Next stays disabled after the check status is cleared, until the box is ticked.
		registrationView.DisableNextButton();
	}

	private void loadAuthorizationContent() {
		String portalUrl = FileResource.getUrl(36);
		view.LoadPatientAuthorizationContent(portalUrl);
		view.ClearCheckStatus();
	}

	/**
	 * Method called when checkbox is clicked
	 */
	public void OnRegistrationItemCheckBoxClicked(boolean isChecked) {

		// The three flags are always set together and mIsChecked mirrors them, so this handler
		// never leaves the DTO with a mix of yes and no.
		if (isChecked) {
			requestDto.IsAgreedTermsAndConditions = CHECKED_YES;
			requestDto.IsEligible = CHECKED_YES;
			requestDto.IsPatientAuthorized = CHECKED_YES;
			mIsChecked = true;
			registrationView.EnableNextButton();

		} else {
			requestDto.IsAgreedTermsAndConditions = CHECKED_NO;
			requestDto.IsEligible = CHECKED_NO;
			requestDto.IsPatientAuthorized = CHECKED_NO;
			mIsChecked = false;
			registrationView.DisableNextButton();
		}
	}

	@Override
	public void OnDestroy() {

		view = null;
		registrationView = null;
		requestDto = null;
		intStringDictionary = null;
		stringService = null;
		timeZoneProvider = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {

		return TAG;
	}
}
