package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.views.IDPPDOBView;

/**
 * Presenter class responsible for interacting with the model layer and handling
 * user interaction for getting user's date of birth
 * 
 */
public class DPPDOBController extends Presenter {

	public static final String TAG = "DPPDOBController";

	/*
	 * Default date of birth for the date picker.
	 */
	public static final long DEFAULT_YEAR_FOR_DATE_PICKER = -8520336000000L;

	/**
	 * View associated with this controller
	 */
	private IDPPDOBView view;

	/**
	 * Registration request dto
	 */
	private RegistrationRequestDTO registrationRequest;

	/*
	 * Latest date of birth allowed to use this app
	 */
	private long maxDateInMillis;

	/*
	 * Date for selected date time
	 */
	private long selectedDateInMillis;

	/*
	 * Registration DOB field validator
	 */
	private RegistrationValidator validator;

	/**
	 * Instantiates DPP DOB Presenter object
	 * 
	 * @param dppDobView
	 *            view displaying the dob
	 */
	public DPPDOBController(IDPPDOBView dppDobView) {
		// OnCreate is called from the constructor, so the validator and registrationRequest exist
		// before any view callback.
		super(dppDobView);
		view = dppDobView;
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		validator = new RegistrationValidator();
		// This is the registration model object held by the access code controller itself, so the
		// date of birth written here is what later screens read from it.
		registrationRequest = view.GetDPPRegistrationAccessCodeController().mRegistrationRequestModel;
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();

		ICalendarAdapter calendarAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(
				mMobilePlatformFactory.CreateDateTime(), "UTC", 0);
		// Go back 18 years (216 months) for the minimum age
		calendarAdapter.AddMonthsOfYear(-216);

		// Today minus 216 months with the time removed. This is both the default shown and the
		// latest date accepted.
		maxDateInMillis = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
		applyDateOfBirth(maxDateInMillis);

		// A default date has already been applied, so Next starts enabled.
		view.EnableNextButton();
	}

	/**
	 * Apply value in dateOfBirth screen
	 * 
	 * @param dateOfBirth
	 *            long value of date time in milli seconds
	 */
	private void applyDateOfBirth(long dateOfBirth) {
		if (dateOfBirth == DEFAULT_YEAR_FOR_DATE_PICKER) {
			selectedDateInMillis = maxDateInMillis;
		}
		IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(dateOfBirth);
		registrationRequest.DateOfBirthInMillis = dateOfBirth;
		selectedDateInMillis = registrationRequest.DateOfBirthInMillis;
		view.SetValue(formatDate(dateTime));
	}

	/**
	 * If calendar icon is clicked, on click on that fires this event to the
	 * controller
	 */
	public void OnCalendarDateTimeIconClicked() {

		// The picker offers dates from this fixed value up to now. Dates later than
		// maxDateInMillis are rejected only when Done is pressed.
		final long displayMinDate = -2398248000000L;
		long displayMaxDate = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
		IDateTime dateTimeObj = mMobilePlatformFactory.CreateDateTime(selectedDateInMillis);

		// the picker opens on the currently selected date of birth.

		view.ShowDateTimePicker(1, dateTimeObj, "UTC", 0, displayMinDate, displayMaxDate);
	}

	/**
	 * If cancel button on date time picker is clicked then view widget fires
	 * the click event to controller by calling this method
	 */
	public void OnDateTimePickerCancelButtonClick() {
		// enable disable next button based on dob value
		updateNextButtonState(view.GetDOBValue());
	}

	/**
	 * If done button on date time picker is clicked then view widget fires the
	 * done button click to controller by calling this method
	 * 
	 * @param dateTimeObj
	 *            object for IDateTimeObject values
	 */
	public void OnDateTimePickerDoneButtonClick(IDateTime dateTimeObj) {
		// Time is stripped in UTC, matching the "UTC" used by the picker and by formatDate, so the
		// stored value is midnight UTC of the chosen day.
		long selectedDate = PlatformFactoryLocator
				.GetPlatformFactory()
				.CreateCalendarAdapter(dateTimeObj, "UTC", 0).GetDateWithOutTime().GetTimeInMilliseconds();

		// Only strictly later dates are rejected, so a date equal to maxDateInMillis passes. A
		// rejected date leaves the stored value unchanged.
		if (selectedDate > maxDateInMillis) {
			showDateNotMetDialog();
			return;
		}

		registrationRequest.DateOfBirthInMillis = selectedDate;
		// save selected date in millis.
		selectedDateInMillis = registrationRequest.DateOfBirthInMillis;
		view.SetValue(formatDate(dateTimeObj));
		// enable disable next button based on dob value
		updateNextButtonState(view.GetDOBValue());
	}

	/**
	 * Show dialog when date is not met of before 18
	 */
	private void showDateNotMetDialog() {
		String title = GetString("registrationbasicinformation_message_DATEOFBIRTH_NOT_MET_TITLE");
		String description = GetString("registrationbasicinformation_message_DATEOFBIRTH_NOT_MET_DESCRIPTION");
		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, description,
				buttonList);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowDOBNotMetDialog(dialogAttributes);
	}

	/**
	 * Get formatted date
	 * 
	 * @param dateObject
	 *            date object
	 * @return String formatted date
	 */
	private String formatDate(IDateTime dateObject) {

		// Formatted in UTC with offset 0, so the shown day matches the UTC midnight stored in
		// DateOfBirthInMillis.
		return mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(dateObject, "MMM d, yyyy", "UTC", 0);
	}

	/**
	 * If cancel button is clicked, on click on that fires this event to the
	 * controller
	 */
	public void onCancelButtonClick() {
		view.NavigateToPreviousView();
	}

	/**
	 * onNextButtonClick
	 */
	public void onNextButtonClick() {

		// navigate to the gender selection page
		view.NavigateToGenderSelectionView();
	}

	/**
	 * Disable NEXT button if any field's value is null or empty
	 * 
	 * @param value
	 *            value of the registration basic information views
	 * @return boolean true if any value is null or empty, false if all values
	 *         are not null
	 */
	private boolean updateNextButtonState(String value) {

		// Returns true when the button was disabled.
		boolean disableButton = validator.IsItemNullOrEmpty(value);
		// If disableButton value is true, Disable button, otherwise enable it
		if (disableButton) {
			view.DisableNextButton();
		} else {
			view.EnableNextButton();
		}
		return disableButton;
	}

	@Override
	public void OnDestroy() {

		// Clear references
		view = null;
		validator = null;

		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}

}
