package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.views.IRegistrationAddressInformationView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;

/**
 * The class that ties the address view and acts as a controller for the address form.
 */

public class RegistrationAddressInformationController extends Presenter {

	private IRegistrationAddressInformationView view;

	private IRegistrationItemView addressLine1ItemView;
	private IRegistrationItemView addressLine2ItemView;
	private IRegistrationItemView cityItemView;
	private IRegistrationItemView stateItemView;
	private IRegistrationItemView zipCodeItemView;
	private IIntStringDictionary intStringDictionary;
	/**
	 * Keyed by full state name with the two-letter code as value, so its keys are what the picker
	 * shows.
	 */
	private IStringDictionary stateDictionary;
	/**
	 * Sorted state names with the prompt label inserted at index 0; filled only in OnViewLoaded.
	 */
	private IStringList stateList;
	/**
	 * Holds the selected list entry, which is a state name or the prompt label;
	 * saveAddressToRequestDTO looks up the code from it.
	 */
	private String selectedStateCode;
	private RegistrationValidator validator;
	/**
	 * Stays 0, the prompt, until the user picks a state, so an untouched picker fails
	 * validateStateSelected.
	 */
	private int selectedStateIndex;
	public static final String TAG = "RegistrationAddressInformationController";

	public RegistrationAddressInformationController(IRegistrationAddressInformationView registrationAddressInformationView) {

		super(registrationAddressInformationView);
		view = registrationAddressInformationView;
		OnCreate();
	}

	@Override
	public void OnCreate() {

		super.OnCreate();
		intStringDictionary = mMobilePlatformFactory.CreateIntStringDictionary();
		stateDictionary = mMobilePlatformFactory.CreateStringDictionary();
		validator = new RegistrationValidator();
		populateStates();
	}

	@Override
	public void OnViewLoaded() {

		super.OnViewLoaded();

		addressLine1ItemView = view.GetAddressLine1ItemView(32);
		addressLine1ItemView.SetValidationId(32, 1);
		addressLine2ItemView = view.GetAddressLine2ItemView(33);
		addressLine2ItemView.SetValidationId(33, 1);
		cityItemView = view.GetCityItemView(34);
		cityItemView.SetValidationId(34, 1);
		// The first list entry is the "State" prompt label
		stateList = stateDictionary.GetKeys().GetAlphabeticallySortedList();
		// With the prompt at index 0, every state shifts up by one; sorting puts Alabama before
		// Alaska, so Alabama ends up at index 1.
		stateList.AddItemAtIndex(GetString("registrationproviderinformation_label_STATE"), 0);
		stateItemView = view.GetStateItemView(20, stateList);
		stateItemView.SetValidationId(20, 5);
		stateItemView.SetValueList(5, stateList);
		zipCodeItemView = view.GetZipCodeItemView(35);
		zipCodeItemView.SetValidationId(35, 1);
	}

	/**
	 * Fills 51 name-to-code pairs, including the District of Columbia; insertion order does not
	 * matter because OnViewLoaded sorts the names.
	 */
	private void populateStates() {

		stateDictionary.AddItem("Alaska", "AK");
		stateDictionary.AddItem("Alabama", "AL");
		stateDictionary.AddItem("Arkansas", "AR");
		stateDictionary.AddItem("Arizona", "AZ");
		stateDictionary.AddItem("California", "CA");
		stateDictionary.AddItem("Colorado", "CO");
		stateDictionary.AddItem("Connecticut", "CT");
		stateDictionary.AddItem("District Of Columbia", "DC");
		stateDictionary.AddItem("Delaware", "DE");
		stateDictionary.AddItem("Florida", "FL");
		stateDictionary.AddItem("Georgia", "GA");
		stateDictionary.AddItem("Hawaii", "HI");
		stateDictionary.AddItem("Iowa", "IA");
		stateDictionary.AddItem("Idaho", "ID");
		stateDictionary.AddItem("Illinois", "IL");
		stateDictionary.AddItem("Indiana", "IN");
		stateDictionary.AddItem("Kansas", "KS");
		stateDictionary.AddItem("Kentucky", "KY");
		stateDictionary.AddItem("Louisiana", "LA");
		stateDictionary.AddItem("Massachusetts", "MA");
		stateDictionary.AddItem("Maryland", "MD");
		stateDictionary.AddItem("Maine", "ME");
		stateDictionary.AddItem("Michigan", "MI");
		stateDictionary.AddItem("Minnesota", "MN");
		stateDictionary.AddItem("Missouri", "MO");
		stateDictionary.AddItem("Mississippi", "MS");
		stateDictionary.AddItem("Montana", "MT");
		stateDictionary.AddItem("North Carolina", "NC");
		stateDictionary.AddItem("North Dakota", "ND");
		stateDictionary.AddItem("Nebraska", "NE");
		stateDictionary.AddItem("New Hampshire", "NH");
		stateDictionary.AddItem("New Jersey", "NJ");
		stateDictionary.AddItem("New Mexico", "NM");
		stateDictionary.AddItem("Nevada", "NV");
		stateDictionary.AddItem("New York", "NY");
		stateDictionary.AddItem("Ohio", "OH");
		stateDictionary.AddItem("Oklahoma", "OK");
		stateDictionary.AddItem("Oregon", "OR");
		stateDictionary.AddItem("Pennsylvania", "PA");
		stateDictionary.AddItem("Rhode Island", "RI");
		stateDictionary.AddItem("South Carolina", "SC");
		stateDictionary.AddItem("South Dakota", "SD");
		stateDictionary.AddItem("Tennessee", "TN");
		stateDictionary.AddItem("Texas", "TX");
		stateDictionary.AddItem("Utah", "UT");
		stateDictionary.AddItem("Virginia", "VA");
		stateDictionary.AddItem("Vermont", "VT");
		stateDictionary.AddItem("Washington", "WA");
		stateDictionary.AddItem("Wisconsin", "WI");
		stateDictionary.AddItem("West Virginia", "WV");
		stateDictionary.AddItem("Wyoming", "WY");
	}

	private void saveAddressToRequestDTO() {

		RegistrationRequestDTO requestDTO;
		// The parent presenter must be a RegistrationController, or this cast throws
		// ClassCastException.
		requestDTO = ((RegistrationController) GetParentPresenter()).GetRegistrationRequestDTO();

		IStringService stringService = mMobilePlatformFactory.CreateStringService();
		requestDTO.AddressLine1 = stringService.TrimString(addressLine1ItemView.GetValue());
		// A blank second line clears any earlier AddressLine2 value in the DTO.
		if (!stringService.IsNullOrEmpty(addressLine2ItemView.GetValue())) {
			requestDTO.AddressLine2 = stringService.TrimString(addressLine2ItemView.GetValue());
		} else {
			requestDTO.AddressLine2 = null;
		}
		requestDTO.AddressCity = stringService.TrimString(cityItemView.GetValue());
		// Looks up the code by the selected state name, so the DTO gets the two-letter code rather
		// than the displayed name; for example, "Texas" gives "TX".
		requestDTO.AddressState = stringService.TrimString(stateDictionary.GetItem(selectedStateCode));
		requestDTO.AddressZipCode = stringService.TrimString(zipCodeItemView.GetValue());
	}
	
	public void OnRegistrationItemEditCompleted(int itemId, String enteredValue) {

		switch (itemId) {
		case 32:
			validateAddressLine1(enteredValue);
			break;
		case 34:
			validateCity(enteredValue);
			break;
		case 35:
			validateZipCode(enteredValue);
			break;
		}
		view.RefreshScreen();
	}

	public void OnStateItemSelected(int listIndex) {

		// Any index is accepted here, and the error is hidden even for the prompt at 0;
		// validateStateSelected rejects index 0 when Next is clicked.
		selectedStateIndex = listIndex;
		selectedStateCode = stateList.GetItem(listIndex);
		stateItemView.HideInlineErrorMessage();
	}

	public boolean OnNextButtonClick() {

		// Each check runs in its own statement rather than in one short-circuit expression, so
		// every invalid field gets its error on the same click.
		boolean isAddressLine1IsValid = validateAddressLine1(addressLine1ItemView.GetValue());
		boolean isCityIsValid = validateCity(cityItemView.GetValue());
		boolean isStateIsValid = validateStateSelected();
		boolean isZipCodeIsValid = validateZipCode(zipCodeItemView.GetValue());
		// The DTO is written only when all four checks pass; the return value tells the caller
		// whether the step may advance.
		if (isAddressLine1IsValid && isCityIsValid && isStateIsValid && isZipCodeIsValid) {
			saveAddressToRequestDTO();
		} else {
			view.RefreshScreen();
		}
		return isAddressLine1IsValid && isCityIsValid && isStateIsValid && isZipCodeIsValid;
	}

	/**
	 * Validate address Input field
	 * 
	 */
	private boolean validateAddressLine1(String enteredValue) {

		boolean isValidated = false;
		isValidated = !validator.IsItemNullOrEmpty(enteredValue);
		if (!isValidated) {
			addressLine1ItemView.ShowInlineErrorMessage(GetString("registrationaddressinformation_message_ADDRESS_REQUIRED"));
		} else {
			addressLine1ItemView.HideInlineErrorMessage();
		}
		return isValidated;
	}

	/**
	 * Validate city Input field
	 * 
	 */
	private boolean validateCity(String enteredValue) {

		boolean isValidated = false;
		// validateCityRequired returns true when the city is empty, so the format check runs only
		// on a non-empty value and an empty city returns false.
		if (!validateCityRequired(enteredValue)) {
			isValidated = validateCityFormat(enteredValue);
		}
		return isValidated;
	}

	/**
	 * Check whether the city Input field is empty
	 * 
	 */
	private boolean validateCityRequired(String enteredValue) {

		boolean isValidated = false;
		isValidated = validator.IsItemNullOrEmpty(enteredValue);
		if (isValidated) {
			cityItemView.ShowInlineErrorMessage(GetString("registrationaddressinformation_message_CITY_REQUIRED"));
		} else {
			cityItemView.HideInlineErrorMessage();
		}
		return isValidated;
	}

	/**
	 * Validate city Input field format
	 * 
	 */
	private boolean validateCityFormat(String enteredValue) {

		boolean isValidated = false;
		// Cities are checked with the same validator rule used for first, nick and last names.
		isValidated = validator.ValidateUserFirstNickAndLastName(enteredValue);
		if (!isValidated) {
			cityItemView.ShowInlineErrorMessage(GetString("registrationaddressinformation_message_CITY_INVALID"));
		} else {
			cityItemView.HideInlineErrorMessage();
		}
		return isValidated;
	}

	/**
	 * Validate that defined State is selected from a valid list
	 * 
	 */
	private boolean validateStateSelected() {

		boolean isValidated = false;
		// Index 0 is the prompt label inserted in OnViewLoaded, so it counts as no state chosen.
		if (selectedStateIndex == 0) {
			stateItemView.ShowInlineErrorMessage(GetString("registrationaddressinformation_message_STATE_REQUIRED"));
		} else {
			stateItemView.HideInlineErrorMessage();
			isValidated = true;
		}
		return isValidated;
	}

	/**
	 * Validate zip code Input field
	 * 
	 */
	private boolean validateZipCode(String enteredValue) {

		boolean isValidated = false;
		// Same pattern as validateCity: an empty zip code returns false with the required error;
		// otherwise the format check decides.
		if (!validateZipCodeRequired(enteredValue)) {
			isValidated = validateZipCodeFormat(enteredValue);
		}
		return isValidated;
	}

	/**
	 * Check whether the zip code Input field is empty
	 * 
	 */
	private boolean validateZipCodeRequired(String enteredValue) {

		// Returns true when the zip code is empty, meaning the field fails; validateZipCode
		// negates it.
		boolean isValidated = false;
		isValidated = validator.IsItemNullOrEmpty(enteredValue);
		if (isValidated) {
			zipCodeItemView.ShowInlineErrorMessage(GetString("registrationaddressinformation_message_ZIPCODE_REQUIRED"));
		} else {
			zipCodeItemView.HideInlineErrorMessage();
		}
		return isValidated;
	}

	/**
	 * Validate zip code Input field format
	 * 
	 */
	private boolean validateZipCodeFormat(String enteredValue) {

		boolean isValidated = false;
		isValidated = validator.ValidateZipCode(enteredValue);
		if (!isValidated) {
			zipCodeItemView.ShowInlineErrorMessage(GetString("registrationaddressinformation_message_ZIPCODE_INVALID"));
		} else {
			zipCodeItemView.HideInlineErrorMessage();
		}
		return isValidated;
	}

	@Override
	public void OnDestroy() {

		view = null;
		addressLine1ItemView = null;
		addressLine2ItemView = null;
		cityItemView = null;
		stateItemView = null;
		zipCodeItemView = null;
		intStringDictionary = null;
		stateDictionary = null;
		stateList = null;
		selectedStateCode = null;
		validator = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {

		return TAG;
	}
}
