package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.views.IRegistrationContactInformationView;

/**
 * <b>RegistrationContactInformationController</b><br><br>
 * 
 * Presenter for the registration contact information screen, a child
 * presenter of RegistrationController.
 * 
 */
public class RegistrationContactInformationController extends Presenter{

    public static final String TAG = "RegistrationContactInformationController";
	/**
	 * String service from the platform factory.
	 */
	private IStringService stringService;

	/**
	 * Object to hold error messages to display it to the user.
	 */
	private String errorMessage;
	/**
	 * view interface for contact information screen.
	 */
	private IRegistrationContactInformationView contactView;
	/**
	 * Selected call time.
	 */
	private int selectedCallTimeIndex;
	/**
	 * List of call time options to show for the user in User Control.
	 */
	private IStringList callTimeOptions;
	/**
	 * Registration request shared by the parent RegistrationController.
	 */
	private RegistrationRequestDTO registrationRequest;
	/**
	 * Represents the validation parser.
	 */
	private RegistrationValidator validator;
	/**
	 * Defines a constant value to be considered when user has not selected any
	 * preferred contact time.
	 */
	public static final int PREFERRED_CALL_TIME_NONE = 0;
	/**
	 * Defines a constant value to be considered for morning call time selected
	 * by user.
	 */
	public static final int INDEX_CALL_TIME_MORNING = 1;
	/**
	 * Defines a constant value to be considered for afternoon call time 
	 * selected by user.
	 */
	public static final int INDEX_CALL_TIME_AFTERNOON = 2;
	/**
	 * Defines a constant value to be considered for evening call time selected
	 * by user.
	 */
	public static final int INDEX_CALL_TIME_EVENING = 3;

	/**
	 * Constructor for RegistrationContactInformationController.
	 * 
	 * @param view reference to the contact information view.
	 */	
	public RegistrationContactInformationController(IRegistrationContactInformationView view)
	{
		super(view);
		contactView = view;
		OnCreate();
	}

	/**
	 * Lifecycle method for when controller is first created.
	 */
	@Override
	public void OnCreate()
	{
		super.OnCreate();
		stringService = mMobilePlatformFactory.CreateStringService();
		validator = new RegistrationValidator();
	}

	/**
	 * Attach initial UI component data after the view controller is launched.
	 */
	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();
		// The parent presenter must be a RegistrationController, and the handlers write their
		// choices into the request object it returns. This must run before any button handler,
		// since they all dereference registrationRequest.
		registrationRequest = ((RegistrationController)GetParentPresenter()).GetRegistrationRequestDTO();
		contactView.SetEmailItemSelected();
		//set the default value as Email so something is selected by default.
		registrationRequest.PreferredContactType = 1;
		contactView.SetEmailId(registrationRequest.EmailAddress);
		contactView.SetMessagePhoneNo(registrationRequest.PhoneNumber, false);
		contactView.SetPhoneCallNo(registrationRequest.PhoneNumber, false);
		loadCallTimeOptions();
	}

	/**
	 * Load call time options list into string list to display it SelectorView.
	 */
	private void loadCallTimeOptions()
	{
		// The item order must match the INDEX_CALL_TIME_* constants, because
		// OnCallTimingItemSelect maps the tapped position straight to them.
		callTimeOptions = mMobilePlatformFactory.CreateStringList();
		callTimeOptions.AddItem(GetString("registrationcontactinformation_label_SELECT_CALL_TIME"));
		callTimeOptions.AddItem(GetString("registrationcontactinformation_label_CONTACT_TIME_MORNING"));
		callTimeOptions.AddItem(GetString("registrationcontactinformation_label_CONTACT_TIME_AFTERNOON"));
		callTimeOptions.AddItem(GetString("registrationcontactinformation_label_CONTACT_TIME_EVENING"));
	}

	/**
	 * Method invoked when user selects the E-Mail button.<br>
	 * 
	 * It hides the phone number error messages, shows the phone numbers
	 * as non-editable and hides the call time list.
	 */
	public void OnEmailIdButtonSelect()
	{
		//clear phone validation error message 
		contactView.HideMessagePhoneNoInlineErrorMessage();
		contactView.HidePhoneCallNoInlineErrorMessage();
		//always show the phone number as-received from the service.
		contactView.SetMessagePhoneNo(registrationRequest.PhoneNumber, false);
		contactView.SetPhoneCallNo(registrationRequest.PhoneNumber, false); 
		registrationRequest.PreferredContactType = 1;
		contactView.HideContactTimingList();
	}

	/**
	 * Method invoked when user selects the Text Message button.<br>
	 * 
	 * It makes the message phone number editable and hides the call time
	 * list.
	 */
	public void OnTextMessageButtonSelect()
	{
		contactView.HidePhoneCallNoInlineErrorMessage();
		// Only the number field of the chosen mode is made editable; the other is reset to the
		// stored number.
		contactView.SetMessagePhoneNo(registrationRequest.PhoneNumber, true);
		contactView.SetPhoneCallNo(registrationRequest.PhoneNumber, false);
		registrationRequest.PreferredContactType = 2;
		contactView.HideContactTimingList();
	}

	/**
	 * Method invoked when user selects the Phone Call button.<br>
	 * 
	 * It makes the phone call number editable and shows the call time
	 * list.
	 */
	public void OnPhoneCallButtonSelect()
	{
		//clear text message phone validation error message 
		contactView.HideMessagePhoneNoInlineErrorMessage();
		contactView.SetMessagePhoneNo(registrationRequest.PhoneNumber, false);
		contactView.SetPhoneCallNo(registrationRequest.PhoneNumber, true);
		registrationRequest.PreferredContactType = 3;
		contactView.ShowContactTimingList(callTimeOptions);
	}

	/**
	 * Method invoked when user clicks on Selector item to save the
	 * selected time and refresh the screen.
	 * 
	 * @param index index of selected call time.
	 */
	public void OnCallTimingItemSelect(int index)
	{
		// Choosing the index already selected is ignored, so the call time isn't revalidated and
		// the screen isn't refreshed. selectedCallTimeIndex starts at 0, so choosing the prompt
		// entry first does nothing and PreferredCallTime keeps its current value.
		if(selectedCallTimeIndex == index)
		{
			return;
		}
		selectedCallTimeIndex = index;
		// The index is the position in callTimeOptions. Position 0 is the "select call time"
		// prompt and falls to the default, so choosing it clears the preference to
		// PREFERRED_CALL_TIME_NONE. Any index outside 1 to 3 does the same.
		switch (index)
		{
		case INDEX_CALL_TIME_MORNING:
			registrationRequest.PreferredCallTime = 1;
			break;
		case INDEX_CALL_TIME_AFTERNOON:
			registrationRequest.PreferredCallTime = 2;
			break;
		case INDEX_CALL_TIME_EVENING:
			registrationRequest.PreferredCallTime = 3;
			break;
		default:
			registrationRequest.PreferredCallTime = PREFERRED_CALL_TIME_NONE;
		}
		validateCallTime();
		contactView.RefreshScreen();
	}

	/**
	 * Register method validates the phone number if it is selected by
	 * the user.<br>
	 * 
	 * It calls the call preference validation if it is already mandatory.
	 * 
	 * @return returns true if valid or returns false.
	 */
	public boolean OnRegisterButtonClick()
	{
		//if Email is set then information is already valid.
		if(registrationRequest.PreferredContactType == 1)
		{
			return true;
		}
		//we have phoneNumber so check if user has changed the preferred mechanism of reachability
		else if(!stringService.IsNullOrEmpty(registrationRequest.PhoneNumber))
		{			
			if(registrationRequest.PreferredContactType == 3)
			{
				return validateCallTime();
			}
			else 
			{
				return true;
			}
		}//else we don't have any phoneNumber,  so check if user has entered any 
		else if((stringService.IsNullOrEmpty(registrationRequest.PhoneNumber)
				&& validateSelectedPhoneNumber()))
		{
			//use the entered phone number for the preferred mechanism of reachability
			if(registrationRequest.PreferredContactType == 2)
			{
				registrationRequest.PhoneNumber = contactView.GetMessagePhoneNo();
				return true;
			}
			else if(registrationRequest.PreferredContactType == 3)
			{
				// For phone call both the number and a call time must be valid, and the number is
				// copied only when both pass.
				if(validateCallTime())
				{
					registrationRequest.PhoneNumber = contactView.GetPhoneCallNo();
					return true; 
				}
				return false;
			}
		}
		// Also reached when PreferredContactType is none of 1, 2 or 3.
		return false; //when phone number from text field has a problem
	}

	/**
	 * Validates the selected phone number if it is available.
	 * 
	 * @return boolean validated or not of valid content.
	 */
	private boolean validateSelectedPhoneNumber()
	{
		String phoneOrMobileNumber = null;

		if(registrationRequest.PreferredContactType == 2)
		{
			phoneOrMobileNumber = contactView.GetMessagePhoneNo();
		}
		else if(registrationRequest.PreferredContactType == 3)
		{
			phoneOrMobileNumber = contactView.GetPhoneCallNo();
		}

		boolean validated = false;
		// Preset to the "required" message so that a null or empty number, which skips both
		// checks, still shows a message.
		errorMessage = GetString("global_message_PHONE_NUMBER_REQUIRED_ERROR");
		if(!stringService.IsNullOrEmpty(phoneOrMobileNumber))
		{
			// Length is checked before format, so only the first failing check sets errorMessage.
			validated = validatePhoneLength(phoneOrMobileNumber);
			if(validated)
			{
				validated = validatePhoneFormat(phoneOrMobileNumber);
			}
		}
		if(validated)
		{
			if(registrationRequest.PreferredContactType == 2)
			{
				contactView.HideMessagePhoneNoInlineErrorMessage();
			}
			else if(registrationRequest.PreferredContactType == 3)
			{
				contactView.HidePhoneCallNoInlineErrorMessage();
			}
		}
		else
		{
			if(registrationRequest.PreferredContactType == 2)
			{
				contactView.ShowMessagePhoneNoInlineErrorMessage(errorMessage);
			}
			else if(registrationRequest.PreferredContactType == 3)
			{
				contactView.ShowPhoneCallNoInlineErrorMessage(errorMessage);
			}
		}
		return validated;
	}

	/**
	 * Validates the length of a phone number.
	 * @param phoneOrMobileNumber
	 * @return true if valid else false.
	 */
	private boolean validatePhoneLength(String phoneOrMobileNumber)
	{
		boolean validated = false;
		// Exactly 10 characters are accepted, e.g. "4105551234". A formatted "410-555-1234" has 12
		// characters and fails here, so the format check never runs.
		if(stringService.GetStringLength(phoneOrMobileNumber) == 10)
		{
			validated = true;
		}
		if(!validated)
		{
			errorMessage = GetString("global_message_PHONE_NUMBER_REQUIRED_ERROR");
		}
		return validated;
	}

	/**
	 * Validates the format of a phone number.
	 * @param phoneOrMobileNumber
	 * @return true if valid else false.
	 */
	private boolean validatePhoneFormat(String phoneOrMobileNumber)
	{
		boolean validated = validator.ValidateContactNumber(phoneOrMobileNumber);

		if(!validated)
		{
			errorMessage = GetString("global_message_PHONE_NUMBER_INVALID_FORMAT_ERROR");
		}
		return validated;
	}

	/**
	 * Checks whether the user has selected a preferred call time.
	 * 
	 * @return true if valid else false.
	 */
	private boolean validateCallTime()
	{
		if(registrationRequest.PreferredCallTime == PREFERRED_CALL_TIME_NONE)
		{
			errorMessage = GetString("registrationcontactinformation_label_PLEASE_SELECT_CALL_TIME");
			contactView.ShowPhoneCallTimeInlineErrorMessage(errorMessage);
			return false;
		}
		contactView.HidePhoneCallTimeInlineErrorMessage();
		return true;
	}

	/**
	 * Performs the destroy of all retained references to views and
	 * objects to allow the resources to be released.
	 */
	@Override
	public void OnDestroy()
	{
		// The handlers dereference these fields, so none of them may run after destroy.
		contactView = null;
		registrationRequest = null;
		callTimeOptions = null;
		super.OnDestroy();
	}

	/**
	 * Returns the string containing the name of the class.
	 * 
	 * @return
	 */
	@Override
	public String GetClassName()
	{
		return TAG;
	}
}
