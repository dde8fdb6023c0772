package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringService;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.views.IDPPEligibleView;

/**
 * DPPEligibilityController to maintain eligibility workflow before registration
 * 
 */
public class DPPEligibilityController extends Presenter {

	public static final String TAG = "DPPEligibilityController";

	public static final int LAUNCH_MODE_ACCESS_CODE = 1;

	public static final int LAUNCH_MODE_ELIGIBILITY_QUESTION = 2;

	/**
	 * View associated to this controller
	 */
	private IDPPEligibleView view;

	/*
	 * mode this controller was launched in, LAUNCH_MODE_ACCESS_CODE or LAUNCH_MODE_ELIGIBILITY_QUESTION
	 */
	public int mLaunchMode;

	/*
	 * flag to know if patient is eligible for DPP, yes then true, else false
	 */
	private boolean eligible;

	/**
	 * This constructor.
	 * 
	 * @param dppRegistrationEligibilityView
	 *            instance of IDPPEligibleView.
	 * @param launchMode
	 *            identifies if controller is launched from access code page or
	 *            eligibility page. It can take one of the values from
	 *            LAUNCH_MODE_ACCESS_CODE and LAUNCH_MODE_ELIGIBILITY_QUESTION
	 * @param eligible
	 *            identifies if user is eligible for DPP registration or not
	 */
	public DPPEligibilityController(IDPPEligibleView dppRegistrationEligibilityView, int launchMode, boolean eligible) {
		super(dppRegistrationEligibilityView);
		this.view = dppRegistrationEligibilityView;
		this.mLaunchMode = launchMode;
		this.eligible = eligible;
		// OnCreate runs inside the constructor.
		OnCreate();
	}

	/**
	 * OnCreate
	 */
	@Override
	public void OnCreate() {
		super.OnCreate();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
	}

	/**
	 * OnViewPreparedForAnimation
	 */
	public void OnViewPreparedForAnimation() {

		// display edittext box for entering patient details
		if (mLaunchMode == LAUNCH_MODE_ACCESS_CODE) {
			// Only LAUNCH_MODE_ACCESS_CODE takes this branch; any other value shows the result
			// view.
			view.ShowEligibleView();
		}
		// display success or failure page, based on user selection for
		// eligibility
		else {
			// This is from Eligibility Question
			if (eligible) {
				view.ShowEligibilitySuccessorFailureView("eligibility_success",
						GetString("registration_label_DPP_ELIGIBLE_SUCCESS_TITLE"),
						GetString("registration_label_DPP_ELIGIBLE_SUCCESS_DESCRIPTION"));

				// Changing button title for success or failure page
				view.SetButtonTitle(GetString("registration_label_DPP_ELIGIBLE_BUTTON_GET_STARTED"));
			} else {
				view.ShowEligibilitySuccessorFailureView("eligibility_failure",
						GetString("registration_label_DPP_ELIGIBLE_FAILURE_TITLE"),
						GetString("registration_label_DPP_ELIGIBLE_FAILURE_DESCRIPTION"));

				// Changing button title for success or failure page
				view.SetButtonTitle(GetString("global_label_CLOSE"));

				// Removing cancel button for failure page
				view.HideCancelButton();

				// Add learn more link
				String dppRegistrationLearnMore = GetString("registration_label_learn_more_to_prevent_type_2_diabetes");
				IStringService stringservice = mMobilePlatformFactory.CreateStringService();

				// The learn-more text marks the start of the link with "$" and its end with "#".
				String startUrlLink = "$";
				String closeUrlLink = "#";
				int positionOne = stringservice.IndexOf(dppRegistrationLearnMore, startUrlLink);
				dppRegistrationLearnMore = stringservice.ReplaceAll(dppRegistrationLearnMore, startUrlLink, "");

				// This index is measured after "$" was removed, so both indexes refer to the final
				// text. For "ab$cd#e", positionOne is 2, the text becomes "abcd#e", positionTwo is
				// 4, and "cd" in "abcde" spans 2 to 4.
				int positionTwo = stringservice.IndexOf(dppRegistrationLearnMore, closeUrlLink);
				dppRegistrationLearnMore = stringservice.ReplaceAll(dppRegistrationLearnMore, closeUrlLink, "");
				view.ShowLearnMoreView(dppRegistrationLearnMore, positionOne, positionTwo);
			}
		}
	}

	/**
	 * onNextButtonClick
	 */
	public void onNextButtonClick() {

		// go ahead and navigate to next page
		if (mLaunchMode == LAUNCH_MODE_ELIGIBILITY_QUESTION) {

			// navigate to Basic Information page
			if (eligible) {
				view.NavigateToRegistrationBasicInfoView();

			} else {
				view.NavigateToWelcomeView();
			}
		}

		else {
			// Every launch mode other than LAUNCH_MODE_ELIGIBILITY_QUESTION goes to the DOB view.
			view.NavigateToDOBView();
		}
	}

	/**
	 * OnLearnMoreLinkClick
	 */
	public void OnLearnMoreLinkClick() {

		String dppCDCLearnMoreLink = "https://www.cdc.gov/diabetes/prevent-type-2/";
		view.LaunchBrowser(dppCDCLearnMoreLink);
	}

	/**
	 * onBackButtonClick
	 */
	public void onBackButtonClick() {
		view.NavigateToPreviousView();
	}

	@Override
	public void OnDestroy() {
		// Clear references
		view = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
