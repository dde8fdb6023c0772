package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.dtos.HipaaAuthDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.views.IRegistrationHippaAuthorizationView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.mobile.diabetes.views.IRegistrationView;

/**
 * <b>RegistrationHippaAuthorizationController</b>
 * <br><br>
 * 
 * Presenter Implementation class for 
 * RegistrationHippaAuthorizationController
 */
public class RegistrationHippaAuthorizationController extends Presenter
{

	/**
	 * Represents the name of class to be appended to name of event.
	 */
	public static final String TAG = 
			"RegistrationHippaAuthorizationController";

	/**
	 * String service from the platform factory.
	 */
	private IStringService stringService;

	/**
	 * View reference to the Hippa Authroization view.
	 */
	private IRegistrationHippaAuthorizationView hippaView;
	/**
	 * View reference to the First Name Item view.
	 */
	private IRegistrationItemView firstNameItem;
	/**
	 * View reference to the Middle Name Item view.
	 */
	private IRegistrationItemView middleNameItem;
	/**
	 * View reference to the Last Name Item view.
	 */
	private IRegistrationItemView lastNameItem;
	/**
	 * View reference to the Current Date Item View.
	 */
	private IRegistrationItemView currentDateItem;
	/**
	 * View reference to the Registration Base view.
	 */
	private IRegistrationView registrationView;

	/**
	 * Represents the validation parser.
	 */
	private RegistrationValidator validator;

	/**
	 * Represents the DTO for Registration Request to be send to the server.
	 */
	private RegistrationRequestDTO registrationRequest;
	/**
	 * Represents the reference for Registration Controller.
	 */
	private RegistrationController registrationController;
	/**
	 * Represents the field value for first name is valid.
	 */
	private boolean firstNameValid;
	/**
	 * Represents the field value for last name is valid.
	 */
	private boolean lastNameValid;
	/**
	 * Represents the field value for middle name is valid.
	 */
	private boolean middleNameValid;
	/**
	 * Represents the field value for date of birth is valid.
	 */
	private boolean dateOfBirthValid;

	/**
	 * Constructor used to invoke framework controller.
	 * 
	 * @param view view reference to IRegistrationHippaAuthorizationView
	 */
	public RegistrationHippaAuthorizationController(IRegistrationHippaAuthorizationView view)
	{
		super(view);
		hippaView = view;
		OnCreate();
	}

	/**
	 * Lifecycle event when presenter controller is created.
	 */
	@Override
	public void OnCreate()
	{
		super.OnCreate();
		validator = new RegistrationValidator();
		stringService = mMobilePlatformFactory.CreateStringService();
	}

	/**
	 * Lifecycle event when the view is loaded, it setup the global
	 * presenter and view references of required views and load 
	 * content after the view for presenter gets loaded.
	 */
	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();
		registrationController = ((RegistrationController)
				GetParentPresenter());
		registrationView = (IRegistrationView)
				GetParentPresenter().GetView();
		registrationRequest = 
				registrationController.GetRegistrationRequestDTO();
		// A fresh HipaaAuthDetailDTO replaces any previous one each time the view loads, so
		// earlier authorization values on the shared request are dropped.
		registrationRequest.HipaaAuthDetail = new HipaaAuthDetailDTO();
		loadAuthorizationContent();
	}

	/**
	 * Load the content of Hippa Authorization and create the item views
	 * after view is loaded.
	 */
	private void loadAuthorizationContent()
	{

		String HIPAATitle = 
				GetString("HIPPA_AUTHORIZATION_TITLE");
		String HIPAASubTitle = 
				GetString("HIPPA_AUTHORIZATION_SUBTITLE");
		String HipaaPoints = GetString
				("HIPPA_AUTHORIZATION_TERMS_AND_CONDITIONS_POINTS");

		// The string resource marks list items with "$li" and "#lic". These become <li> and </li>
		// so the text can sit inside the template's <ul>.
		String pointsWithStartTags = stringService.ReplaceAll(HipaaPoints, 
				"$li", "<li>");
		String pointsWithStartAndEndTags = 
				stringService.ReplaceAll(pointsWithStartTags, "#lic", "</li>");

		String custTemplate = 
				"<html><head><style type=\"text/css\">html{width:100%}" +
						"body {font-family: Museosans-Regular; background-color: " +
						"#ffffff;font-size:15px; color:#3d4456;} @font-face{" +
						"font-family: 'Museosans-Regular'; src: url(\"file:///" +
						"android_asset/Font/Museosans-Regular.otf\");} " +
						"@font-face{font-family: 'Museosans-Bold';src: url(\"" +
						"file:///android_asset/Font/Museosans-Bold.otf\");}" +
						"li { margin-top: 10px; }li:first-child { margin-top:0; }" +
						"ul { padding: 0 0 0 17px; }ol { padding: 0 0 0 17px; }" +
						".bold {font-family: Museosans-Bold; color:#3d4456;}</style>" +
						"</head><body><div class=\"bold\" style=\" font-size:15px;\" >$title</div>" +
						"<div class=\"bold\" style=\" font-size:15px;\" >$subtitle" +
						"</div><div><ul>$list</ul></div></body></html>";

		// Each placeholder ($title, $subtitle, $list) appears once in the template and is replaced
		// in turn with the resource text.
		custTemplate = stringService.ReplaceAll(custTemplate, "$title", HIPAATitle);

		custTemplate = stringService.ReplaceAll(custTemplate, "$subtitle", HIPAASubTitle);

		String finalContent = stringService.ReplaceAll(custTemplate, "$list", pointsWithStartAndEndTags);

		hippaView.SetHippaAuthorizationContent(finalContent);

		// Next stays disabled until OnEditComplete finds the first name, last name and date valid.
		registrationView.DisableNextButton();

		//Create & initialize all the required user controls.
		firstNameItem = hippaView.CreateFirstNameItemView(
				GetString("registrationbasicinformation_label_FIRSTNAME"), 
				1, 
				5);

		middleNameItem = hippaView.CreateMiddleNameItemView(
				GetString("registrationbasicinformation_label_MIDDLENAME"), 
				1, 
				19);

		lastNameItem = hippaView.CreateLastNameItemView(
				GetString("registrationbasicinformation_label_LASTNAME"), 
				1, 
				6);

		// Today's date without time, formatted in UTC with "MMM d, yyyy". OnIAgreeButtonClick
		// parses it back with the same pattern and zone, so the two must change together.
		IDateTime today = mMobilePlatformFactory.CreateCalendarAdapter(
				null, null, 0).GetDateWithOutTime();
		String currentDate = mMobilePlatformFactory.CreateFormatDataType().
				FormatDateTime(today, "MMM d, yyyy", "UTC", 0);
		currentDateItem = hippaView.CreateCurrentDateItemView(
				GetString("registrationbasicinformation_label_CURRENTDATE"), 
				1, currentDate, 
				38);
		// The date field is read-only, so its value is always the one set here.
		currentDateItem.DisableItemField();
	}

	/**
	 * Validates the first name value based on field required and
	 * field format.
	 * 
	 * @param firstNameValue 
	 * First Name value in data type String.
	 * @return boolean
	 * Returns true, if valid. Success or returns false.
	 */
	private boolean validateFirstName(String firstNameValue)
	{
		// Reset first so a failed required check leaves the flag false. OnEditComplete reads this
		// field, not the return value.
		firstNameValid = false;
		// Check the field is required or not.
		if (!validateFirstNameRequired(firstNameValue))
		{
			//Check the field format.
			firstNameValid = validateFirstNameFormat(firstNameValue);
		}
		return firstNameValid;
	}

	/**
	 * Validates the first name value based on field format, if field
	 * is not empty.
	 * 
	 * @param firstNameValue 
	 * First Name value in data type String.
	 * @return boolean
	 * Returns true, if valid. Success or returns false.
	 */
	private boolean validateFirstNameFormat(String firstNameValue)
	{
		boolean validValue =
				validator.ValidateUserFirstNickAndLastName(firstNameValue);
		if (!validValue)
		{
			firstNameItem.ShowInlineErrorMessage(
					GetString("registrationbasicinformation_message_FIRSTNAME_ERROR_INVALID"));
		}
		else
		{	
			firstNameItem.HideInlineErrorMessage();
		}
		return validValue;
	}

	/**
	 * Checks whether the first name value is missing.
	 * 
	 * @param firstNameValue 
	 * First Name value in data type String.
	 * @return boolean
	 * Returns true, if the value is null or empty, else false.
	 */
	private boolean validateFirstNameRequired(String firstNameValue)
	{
		// True here means missing, i.e. null or empty.
		boolean valid =
				validator.IsItemNullOrEmpty(firstNameValue);
		if (valid)
		{
			firstNameItem.ShowInlineErrorMessage(
					GetString("registrationbasicinformation_message_FIRSTNAME_ERROR_REQUIRED"));
		}
		else
		{
			firstNameItem.HideInlineErrorMessage();
		}
		return valid;
	}

	/**
	 * Validates the middle name value based on field format and 
	 * given value is empty string or not.
	 * 
	 * @param middleNameValue 
	 * Middle Name value in data type String.
	 * @return boolean
	 * Returns true, if valid. Success or returns false.
	 */
	private boolean validateMiddleName(String middleNameValue)
	{
		middleNameValid = false;
		// Middle name is optional, so a null or empty value counts as valid without a format
		// check.
		if (stringService.IsNullOrEmpty(middleNameValue))
		{
			middleNameValid = true;
			middleNameItem.HideInlineErrorMessage();
		}
		else
		{
			middleNameValid = validateMiddleNameFormat(middleNameValue);
		}
		return middleNameValid;
	}

	/**
	 * Validates the middle name value based on field format.
	 * 
	 * @param middleNameValue 
	 * Middle Name value in data type String.
	 * @return boolean
	 * Returns true, if valid. Success or returns false.
	 */
	private boolean validateMiddleNameFormat(String middleNameValue)
	{
		boolean validValue =
				validator.ValidateUserFirstNickAndLastName(middleNameValue);
		if (!validValue)
		{
			middleNameItem.ShowInlineErrorMessage(
					GetString("registrationbasicinformation_message_MIDDLENAME_ERROR_INVALID"));
		}
		else
		{	
			middleNameItem.HideInlineErrorMessage();
		}
		return validValue;
	}

	/**
	 * Validates the last name value based on field required and
	 * field format.
	 * 
	 * @param lastNameValue 
	 * Last Name value in data type String.
	 * @return boolean
	 * Returns true, if valid. Success or returns false.
	 */
	private boolean validateLastName(String lastNameValue)
	{
		lastNameValid = false;
		// Check the field is required or not.
		if (!validateLastNameRequired(lastNameValue))
		{
			//Check the field format.
			lastNameValid = validateLastNameFormat(lastNameValue);
		}
		return lastNameValid;
	}

	/**
	 * Validates the last name value based on field format, if field
	 * is not empty.
	 * 
	 * @param lastNameValue 
	 * Last Name value in data type String.
	 * @return boolean
	 * Returns true, if valid. Success or returns false.
	 */
	private boolean validateLastNameFormat(String lastNameValue)
	{
		boolean validValue =
				validator.ValidateUserFirstNickAndLastName(lastNameValue);
		if (!validValue)
		{
			lastNameItem.ShowInlineErrorMessage(
					GetString("registrationbasicinformation_message_LASTNAME_ERROR_INVALID"));
		}
		else
		{	
			lastNameItem.HideInlineErrorMessage();
		}
		return validValue;
	}

	/**
	 * Checks whether the last name value is missing.
	 * 
	 * @param lastNameValue 
	 * Last Name value in data type String.
	 * @return boolean
	 * Returns true, if the value is null or empty, else false.
	 */
	private boolean validateLastNameRequired(String lastNameValue)
	{
		boolean valid =
				validator.IsItemNullOrEmpty(lastNameValue);
		if (valid)
		{
			lastNameItem.ShowInlineErrorMessage(
					GetString("registrationbasicinformation_message_LASTNAME_ERROR_REQUIRED"));
		}
		else
		{
			lastNameItem.HideInlineErrorMessage();
		}
		return valid;
	}

	/**
	 * Validates the date value based on field required.
	 * 
	 * @param dobValue 
	 * Date value in data type String.
	 * @return boolean
	 * Returns true, if valid. Success or returns false.
	 */
	private boolean validateDateOfBirth(String dobValue)
	{
		// Checks the current date item; only emptiness is tested, not the date itself.
		dateOfBirthValid =
				!validator.IsItemNullOrEmpty(dobValue);
		if (dateOfBirthValid == false)
		{
			currentDateItem.ShowInlineErrorMessage(
					GetString("registrationbasicinformation_message_DATEOFBIRTH_ERROR_REQUIRED"));
		}
		else
		{
			currentDateItem.HideInlineErrorMessage();
		}
		return dateOfBirthValid;
	}

	/**
	 * Triggers on user clicks I Agree button and validates all user controls,
	 * if valid, assigns values to DTO else shows error messages to user.
	 */
	public void OnIAgreeButtonClick()
	{
		// These locals shadow the fields of the same names. The validate methods still update the
		// fields, which OnEditComplete relies on.
		boolean firstNameValid = validateFirstName(firstNameItem.GetValue());
		boolean middleNameValid = validateMiddleName(middleNameItem.GetValue());
		boolean lastNameValid = validateLastName(lastNameItem.GetValue());
		boolean dateOfBirthValid = validateDateOfBirth(currentDateItem.GetValue());

		// If any field is invalid, nothing is written to the request. Because the method returns
		// nothing, the inline messages are the only result.
		if(firstNameValid && middleNameValid && lastNameValid && dateOfBirthValid)
		{
			boolean flowFromExternalToken = !(stringService.
					IsNullOrEmpty(registrationRequest.ExternalToken));
			// With an external token the top-level names are kept as they are, while the HIPAA
			// detail always takes the names entered here.
			if(flowFromExternalToken == false)
			{
				registrationRequest.FirstName = firstNameItem.GetValue();
				registrationRequest.LastName = lastNameItem.GetValue();
			}
			registrationRequest.HipaaAuthDetail.FirstName = firstNameItem.
					GetValue();
			registrationRequest.HipaaAuthDetail.LastName = lastNameItem.
					GetValue();
			registrationRequest.HipaaAuthDetail.MiddleName = middleNameItem.
					GetValue();
			IDateTime dateAsString = mMobilePlatformFactory.CreateFormatDataType()
					.FormatStringToDateTime(
					currentDateItem.GetValue(), 
					"MMM d, yyyy", 
					"UTC", 0);
			// The stored value is the milliseconds of the parsed date, which is midnight UTC of
			// the shown day since the pattern has no time part.
			registrationRequest.HipaaAuthDetail.AuthorizedDate = 
					dateAsString.GetTimeInMilliseconds();
		}
	}

	/**
	 * Triggers on edit complete event of view for tick image display
	 * and enables/disables next button as per the validation results 
	 * 
	 * @param controlId view identifier.
	 * @param value view content in String.
	 */
	public void OnEditComplete(int controlId, String value)
	{
		// Only the edited field is validated here. The other flags keep their last values and
		// start false, so a name field never edited still counts as invalid for Next.
		switch (controlId) {
		case 5:
			validateFirstName(value);
			if (firstNameValid)
			{
				firstNameItem.ShowTickImage();
			}
			break;
		case 19:
			validateMiddleName(value);
			if (middleNameValid)
			{
				// An empty middle name is valid but gets no tick.
				if (!stringService.IsNullOrEmpty(value))
				{
					middleNameItem.ShowTickImage();
				}
			}
			break;
		case 6:
			validateLastName(value);
			if (lastNameValid)
			{
				lastNameItem.ShowTickImage();
			}
			break;
		case 38:
			validateDateOfBirth(value);
			if (dateOfBirthValid)
			{
				currentDateItem.ShowTickImage();
			}
			break;
		}
		// The date is revalidated on every edit, so its result is current even though the user
		// never edits that field.
		boolean currentDateValid = validateDateOfBirth(
				currentDateItem.GetValue());

		// The middle name is not part of this condition; being optional, it does not affect Next.
		if(firstNameValid && lastNameValid && currentDateValid)
		{
			registrationView.EnableNextButton();
		}
		else
		{
			registrationView.DisableNextButton();
		}
		hippaView.RefreshScreen();
	}

	/**
	 * Triggers before Presenter controller gets destroyed and release
	 * all the references for garbage collection of objects.
	 */
	@Override
	public void OnDestroy()
	{
		// The handlers dereference these views, so none of them may run after destroy.
		hippaView = null;
		firstNameItem = null;
		middleNameItem = null;
		lastNameItem = null;
		currentDateItem = null;
		registrationView = null;
		validator = null;
		super.OnDestroy();
	}

	/**
	 * Retrieves and returns constant value of the name of the
	 * controller class.
	 *
	 * @return String - name of the class being called.
	 */
	@Override
	public String GetClassName() {
		return TAG;
	}

}
