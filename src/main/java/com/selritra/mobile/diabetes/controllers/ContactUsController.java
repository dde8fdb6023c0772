package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.views.IContactUsView;

/**
 * Presenter for the contact screen that shows support hours and a tappable phone number.
 */
public class ContactUsController extends Presenter {

	public static final String TAG = ContactUsController.class.getSimpleName();

	private IContactUsView contactUsView;

	public ContactUsController(IContactUsView contactUsView) {
		super(contactUsView);
		this.contactUsView = contactUsView;
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		UsageTracker.TrackUsageFor(67, 1);
	}

	@Override
	public void OnViewLoaded() {
		contactUsView.SetTitle(GetString(StringResource.contactUsView_TITLE));
		contactUsView.SetSubTitle(GetString(StringResource.contactUsView_NEED_HELP_LABEL));

		/*
		 * Customer care hours of operation comprises of 2 informations i.e.
		 * operation time and phone number. We are getting both information in
		 * this method call but at the same time we are associating 2
		 * informations with a special character "#" so we need to parse the
		 * "Separator" to get both informations.
		 */
		String cchrour = getCustomerCareHours(GetString(StringResource.contactUsView_TIMING_MSG));
		IStringService stringService = mMobilePlatformFactory.CreateStringService();
		// Item 0 is the hours text and item 1 the phone number, so the string must hold at least
		// one "#".
		IStringList contactUs = stringService.SplitString(cchrour, "#");

		contactUsView.SetContactUsTimingText(contactUs.GetItem(0));
		contactUsView.SetPhoneNumber(contactUs.GetItem(1));
	}

	/**
	 * Returns the enricher's hours string. The localized timing message is passed in as
	 * defaultMessage, and whatever comes back goes through the same split.
	 */
	private String getCustomerCareHours(String defaultMessage) {
		String customerCareHoursOfOperation = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory()
				.GetDiabetesQueryEnricher()
				.GetCustomerCareHoursOfOperation(defaultMessage);
		return customerCareHoursOfOperation;
	}

	public void OnPhoneNumberItemClick(String phoneNumber) {
		contactUsView.ShowDeviceCallView(phoneNumber);
	}

	@Override
	public void SetView(IView view) {
		super.SetView(view);
		// Keeps the typed reference in step with the base class's view, so later calls reach the
		// replacement view.
		contactUsView = (IContactUsView) view;
	}

	@Override
	public void OnDestroy() {
		contactUsView = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
