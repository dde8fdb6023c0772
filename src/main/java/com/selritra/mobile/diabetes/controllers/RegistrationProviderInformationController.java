package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.ProviderInformationDTO;
import com.selritra.mobile.diabetes.sync.dtos.ProviderSearchDTO;
import com.selritra.mobile.diabetes.sync.dtos.ProviderSearchRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.mobile.diabetes.views.IRegistrationProviderInformationView;
import com.selritra.mobile.diabetes.views.IRegistrationView;

/**
 * Presenter for the provider registration step. It has three modes: the search form
 * (mIsSearchView), manual entry (mIsEntryView), and the search result list, which is the state
 * where both flags are false. Search results arrive as notification 50.
 */
public class RegistrationProviderInformationController extends Presenter implements INotificationListener
{
	public static final String TAG = "RegistrationProviderInformationController";
	private IRegistrationProviderInformationView view;
	private IResourceProvider resourceProvider;
	private IStringDictionary stateCodes;
	private IStringService stringService;
	private IIntStringDictionary intStringDictionary;
	private INotificationCenter notificationCenter;
	private IWDObjectList searchResults;
	
	private IRegistrationItemView firstNameView;
	private IRegistrationItemView lastNameView;
	private IRegistrationItemView stateView;
	private IRegistrationItemView phoneView;
	
	public boolean mIsEntryView;
	public boolean mIsSearchView;
	
	private IRegistrationView registrationView;
	private RegistrationValidator validator;
	private RegistrationRequestDTO registrationRequest;
	private String selectedStateName;
	private ProviderSearchDTO selectedProvider;
	
	private IStringList stateNames;
	
	/**
	 * Index 0 is the prompt label inserted at the head of stateNames, and also the default before
	 * any selection. Either way it means no state is chosen.
	 */
	private int selectedStateIndex;
	
	public RegistrationProviderInformationController(IRegistrationProviderInformationView view)
	{
		super(view);
		this.view = view;
		OnCreate();
	}
	
	@Override
	/**
	 * This method is called on OnCreate. It calls the method to initialize all the objects, and register for notifications.
	 */
	public void OnCreate()
	{
		super.OnCreate();
		resourceProvider = mMobilePlatformFactory.GetResourceProvider();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		stringService = mMobilePlatformFactory.CreateStringService();
		intStringDictionary = mMobilePlatformFactory.CreateIntStringDictionary();
		stateCodes = mMobilePlatformFactory.CreateStringDictionary();
		validator = new RegistrationValidator();
		
		// The listener is registered here for the presenter's whole life and removed in OnDestroy.
		populateStates();
		registerForProviderResults();
	}
	
	@Override
	/**
	 * This method initializes the view items
	 */
	public void OnViewLoaded()
	{
		super.OnViewLoaded();
		registrationView = (IRegistrationView) GetParentPresenter().GetView();
		registrationRequest = ((RegistrationController) GetParentPresenter()).GetRegistrationRequestDTO();

		/*****Set up module views*****/
		firstNameView = view.GetFirstNameItemView(5);
		// The first ids match the cases in OnRegistrationItemEditCompleted (5, 6, 10).
		firstNameView.SetValidationId(5, 1);
		lastNameView = view.GetLastNameItemView(6);
		lastNameView.SetValidationId(6, 1);
		
		// Full state names are sorted for display, and the prompt is put at index 0. A picker
		// index therefore maps directly to stateNames.
		stateNames = stateCodes.GetKeys().GetAlphabeticallySortedList();
		stateNames.AddItemAtIndex(GetString("registrationproviderinformation_label_STATE"), 0);
		stateView = view.GetStateItemView(20, stateNames);
		stateView.SetValueList(5, stateNames);
		stateView.SetValidationId(20, 5);
		phoneView = view.GetOfficePhoneNumberItemView(10);
		phoneView.SetValidationId(10, 6);
		
		view.ShowSearchViewAndHideOthers();
		mIsSearchView = true;
	}
	
	/**
	 * This method populates the state codes.
	 */
	private void populateStates()
	{
		// The keys are display names and the values are the codes sent in the search request
		// (looked up by name in FireSearchProviderRequest).
		stateCodes.AddItem("Alaska", "AK");
		stateCodes.AddItem("Alabama", "AL");
		stateCodes.AddItem("Arkansas", "AR");
		stateCodes.AddItem("Arizona", "AZ");
		stateCodes.AddItem("California", "CA");
		stateCodes.AddItem("Colorado", "CO");
		stateCodes.AddItem("Connecticut", "CT");
		stateCodes.AddItem("District Of Columbia", "DC");
		stateCodes.AddItem("Delaware", "DE");
		stateCodes.AddItem("Florida", "FL");
		stateCodes.AddItem("Georgia", "GA");
		stateCodes.AddItem("Hawaii", "HI");
		stateCodes.AddItem("Iowa", "IA");
		stateCodes.AddItem("Idaho", "ID");
		stateCodes.AddItem("Illinois", "IL");
		stateCodes.AddItem("Indiana", "IN");
		stateCodes.AddItem("Kansas", "KS");
		stateCodes.AddItem("Kentucky", "KY");
		stateCodes.AddItem("Louisiana", "LA");
		stateCodes.AddItem("Massachusetts", "MA");
		stateCodes.AddItem("Maryland", "MD");
		stateCodes.AddItem("Maine", "ME");
		stateCodes.AddItem("Michigan", "MI");
		stateCodes.AddItem("Minnesota", "MN");
		stateCodes.AddItem("Missouri", "MO");
		stateCodes.AddItem("Mississippi", "MS");
		stateCodes.AddItem("Montana", "MT");
		stateCodes.AddItem("North Carolina", "NC");
		stateCodes.AddItem("North Dakota", "ND");
		stateCodes.AddItem("Nebraska", "NE");
		stateCodes.AddItem("New Hampshire", "NH");
		stateCodes.AddItem("New Jersey", "NJ");
		stateCodes.AddItem("New Mexico", "NM");
		stateCodes.AddItem("Nevada", "NV");
		stateCodes.AddItem("New York", "NY");
		stateCodes.AddItem("Ohio", "OH");
		stateCodes.AddItem("Oklahoma", "OK");
		stateCodes.AddItem("Oregon", "OR");
		stateCodes.AddItem("Pennsylvania", "PA");
		stateCodes.AddItem("Rhode Island", "RI");
		stateCodes.AddItem("South Carolina", "SC");
		stateCodes.AddItem("South Dakota", "SD");
		stateCodes.AddItem("Tennessee", "TN");
		stateCodes.AddItem("Texas", "TX");
		stateCodes.AddItem("Utah", "UT");
		stateCodes.AddItem("Virginia", "VA");
		stateCodes.AddItem("Vermont", "VT");
		stateCodes.AddItem("Washington", "WA");
		stateCodes.AddItem("Wisconsin", "WI");
		stateCodes.AddItem("West Virginia", "WV");
		stateCodes.AddItem("Wyoming", "WY");
	}
	
	/**
	 * This method formats the search result address for display
	 */
	private void formatSearchResultAddresses()
	{
		if(searchResults != null)
		{
			IMutableString practiceDetails = mMobilePlatformFactory.CreateMutableString();
			for(int i=0;i<searchResults.Count();i++)
			{
				ProviderSearchDTO resultItem = (ProviderSearchDTO) searchResults.GetItem(i);
				// Each item restarts the shared buffer with SetMutableString. Address2 and fax are
				// optional lines. The result looks like "Addr1\nAddr2\nCity, ST, Zip\nPhone:
				// n\nFax: n".
				practiceDetails.SetMutableString(resultItem.PracticeAddress1);
				if(resultItem.PracticeAddress2 != null)
				{
					practiceDetails.AppendString("\n").AppendString(resultItem.PracticeAddress2);
				}
				practiceDetails.AppendString("\n").AppendString(resultItem.PracticeCity).AppendString(", ").AppendString(resultItem.PracticeState)
					.AppendString(", ").AppendString(resultItem.PracticeZip)
					.AppendString("\n").AppendString(GetString("registrationproviderinformation_label_PHONE")).AppendString(": ").AppendString(resultItem.PracticePhone);
				if(resultItem.PracticeFax != null)
				{
					practiceDetails.AppendString("\n").AppendString(GetString("registrationproviderinformation_label_FAX")).AppendString(": ").AppendString(resultItem.PracticeFax);
				}
				resultItem.PracticeDetails = practiceDetails.ReturnString();
			}
		}
	}
	
	/**
	 * This method updates the registration request DTO with the currently selected provider details
	 */
	public void UpdateRegistrationRequestDTO()
	{
		ProviderInformationDTO providerInformation = new ProviderInformationDTO();
		// Outside entry view, selectedProvider must be non-null. Only a searched provider carries
		// a ProviderID, and manual entry leaves it unset.
		if(!mIsEntryView)
		{
			providerInformation.ProviderID = selectedProvider.ProviderID;
			providerInformation.FirstName = selectedProvider.ProviderFirstName;
			providerInformation.LastName = selectedProvider.ProviderLastName;
			providerInformation.OfficePhoneNumber = selectedProvider.PracticePhone;
		}
		else
		{
			providerInformation.FirstName = stringService.TrimString(firstNameView.GetValue());
			providerInformation.LastName = stringService.TrimString(lastNameView.GetValue());
			providerInformation.OfficePhoneNumber = stringService.TrimString(phoneView.GetValue());
		}
		
		registrationRequest.ProviderInformation = providerInformation;
	}
	
	/**
	 * This method registers this object for provider result notifications
	 */
	private void registerForProviderResults()
	{
		notificationCenter.RegisterNotificationListener(50, this);
	}

	/**
	 * This method unregisters this object for provider result notifications
	 */
	private void unregisterFromProviderResults()
	{
		notificationCenter.UnRegisterNotificationListener(50, this);
	}
	
	// *********************************** View click and listener methods ***********************************
	
	/**
	 * This method is fired when the user clicks the search link. It shows 
	 * the search view and sets the flags accordingly.
	 */
	public void OnSearchLinkClick()
	{
		// Inline errors are cleared when leaving entry view.
		if(mIsEntryView)
		{
			view.HideInlineErrorMessage();
			firstNameView.HideInlineErrorMessage();
			lastNameView.HideInlineErrorMessage();
			stateView.HideInlineErrorMessage();
		}
		view.ShowSearchViewAndHideOthers();
		mIsSearchView = true;
		mIsEntryView = false;
	}
	
	/**
	 * This method is fired when user clicks the enter provider information link. 
	 * It shows the enter provider information view and sets the flags accordingly.
	 */
	public void OnEnterInformationLinkClick()
	{
		// Set the label
		String label = GetString("registrationproviderinformation_label_REQUIRED_INFORMATION");
		// Unlike the pregnancy screen, "#" is located after "$" has been removed. For example, "A
		// $B# C" gives 2 and then 3-1 = 2, an inclusive end index for "B".
		int attributeStartLocation = stringService.IndexOf(label, "$");
		label = stringService.ReplaceAll(label, "$", "");
		int attributeEndLocation = stringService.IndexOf(label, "#");
		label = stringService.ReplaceAll(label, "#", "");
		view.ShowEntryViewAndHideOthers(label, attributeStartLocation, attributeEndLocation - 1);
		view.HideInlineErrorMessage();
		firstNameView.HideInlineErrorMessage();
		lastNameView.HideInlineErrorMessage();
		phoneView.HideInlineErrorMessage();
		// Clears any earlier pick so it cannot be submitted with manually entered data.
		selectedProvider = null;
		mIsEntryView = true;
		mIsSearchView = false;
	}
	
	/**
	 * This method is fired when user clicks the search button. It validates 
	 * data entered and fires a search request.
	 */
	public void OnSearchButtonClick()
	{
		view.HideInlineErrorMessage();
		boolean isValid = true;
		
		// Validate name and state fields
		isValid = validateName(firstNameView.GetValue(), lastNameView.GetValue()) && isValid;
		isValid = validateStateSelected() && isValid;
		
		if(isValid)
		{
			if(mIsSearchView)
			{
				FireSearchProviderRequest();
				
				// With both flags now false, the screen is treated as the result list before any
				// result arrives.
				mIsSearchView = false;
			}
			else
			{
				selectedProvider = null;
				view.ShowSearchViewAndHideOthers();
				mIsSearchView = true;
			}
		}
		
		view.RefreshScreen();
	}
	
	/**
	 * This method caches the selected state
	 */
	public void OnStateItemSelected(int index)
	{
		selectedStateIndex = index;
		// The index counts the prompt at 0, so it lines up with stateNames.
		selectedStateName = stateNames.GetItem(index);
		
		stateView.HideInlineErrorMessage();
	}
	
	/**
	 * This method caches the selected provider
	 */
	public void OnProviderItemSelected(int index)
	{
		// The index refers to the list from the most recent notification 50.
		selectedProvider = (ProviderSearchDTO) searchResults.GetItem(index);
		view.HideInlineErrorMessage();
	}
	
	/**
	 * This method is called on click of next button. It validates the entered data and 
	 * returns a boolean indicating whether the data moved forward successfully or not. It also updates the
	 * registration request DTO with the provider information if it can move forward.
	 */
	public boolean OnNextButtonClicked()
	{
		boolean isValid = false;
		boolean nameValid = false;
		boolean phoneValid = false;
		if(mIsSearchView)
		{
			// From the search form, Next only starts a search and returns false, because no flag
			// here becomes true.
			OnSearchButtonClick();
		}
		else if(mIsEntryView)
		{
			String firstName = firstNameView.GetValue();
			nameValid = validateFirstName(firstName);
			String lastName = lastNameView.GetValue();
			// validateLastName runs first so its error shows even when the first name already
			// failed.
			nameValid = validateLastName(lastName) && nameValid;
			
			String phone = phoneView.GetValue();
			phoneValid = validatePhone(phone);	
		}
		else
		{
			if(selectedProvider != null)
			{
				isValid = true;
			}
			if(!isValid)
			{
				view.ShowInlineErrorMessage(resourceProvider.GetString("registrationproviderinformation_message_PROVIDER_ERROR_REQUIRED"));
			}
		}
		
		// Returns true only after the provider data has been written to the registration request.
		if ((nameValid && phoneValid) || isValid)
		{
			UpdateRegistrationRequestDTO();
			isValid = true;
		}
		else
		{
			isValid = false;
			view.RefreshScreen();
		}
		return isValid;
	}
	
	/**
	 * This method is called on edit completion of registration fields
	 * @param validationId
	 * @param value
	 */
	public void OnRegistrationItemEditCompleted(int validationId, String value)
	{
		// Outside entry view, edits trigger no validation, only a refresh.
		if(mIsEntryView)
		{
			switch(validationId)
			{
				case 5:
				{
					validateFirstName(value);
					break;
				}
				case 6:
				{
					validateLastName(value);
					break;
				}
				case 10:
				{
					validatePhone(value);
					break;
				}
				default:
					break;
			}
		}
		view.RefreshScreen();
	}
	
	/**
	 * This method is called for retrying search when there is no network
	 */
	public void OnNoNetworkDialogRetryButtonClick()
	{
		// The retry reuses the current name fields and selected state.
		FireSearchProviderRequest();
	}
	
	
	/*  
	 * (non-Javadoc)
	 * @see com.selritra.mobile.core.notification.INotificationListener#OnNotificationEvent(int, com.selritra.framework.IWDObject)
	 */
	@Override
	/**
	 * This method is called when a notification that this object is registered for is posted. It displays the 
	 * results of provider search based on the response. 
	 */
	public void OnNotificationEvent(int notificationId, IWDObject data)
	{
		switch(notificationId)
		{
			case 50:
			{
				// The payload for notification 50 is the result list. PracticeDetails is built
				// before the list is shown.
				searchResults = (IWDObjectList) data;
				formatSearchResultAddresses();
				String title = GetString("registrationproviderinformation_label_SELECT_YOUR_PROVIDER");
				int startIndex = stringService.IndexOf(title, "$");
				title = stringService.ReplaceAll(title, "$", "");
				int endIndex = stringService.IndexOf(title, "#");
				title = stringService.ReplaceAll(title, "#", "");
				
				view.ShowSearchResultViewAndHideOthers(title, startIndex, endIndex-1, searchResults);
				break;
			}
			default:
				break;
				
		}
	}
	
	/**
	 * This method fires the search provider request
	 */
	public void FireSearchProviderRequest()
	{
		String firstName = firstNameView.GetValue();
		// Empty names are sent as null and others are trimmed. validateName requires only one of
		// the two.
		if(stringService.IsNullOrEmpty(firstName))
		{
			firstName = null;
		}
		else
		{
			firstName = stringService.TrimString(firstNameView.GetValue());
		}
		
		String lastName = lastNameView.GetValue();
		if(stringService.IsNullOrEmpty(lastName))
		{
			lastName = null;
		}
		else
		{
			lastName = stringService.TrimString(lastNameView.GetValue());
		}
		ProviderSearchRequestDTO search = new ProviderSearchRequestDTO();
		search.FirstName = firstName;
		search.LastName = lastName;
		search.StateCode = stateCodes.GetItem(selectedStateName);
		
		registrationView.ShowProgressOverLay(resourceProvider.GetString("registration_progressoverlaytext_RETRIEVE_PROVIDER"));
		((IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer()).FireSearchProviderRequest(search);
	}
	
	/**
	 * This method is called to validate the provider's name fields
	 * @param firstName
	 * @param lastName
	 * @return boolean indicating the success of validation
	 */
	private boolean validateName(String firstName, String lastName)
	{
		boolean isValid = false;
		boolean isFirstNameEmpty = validator.IsItemNullOrEmpty(firstName);
		boolean isLastNameEmpty = validator.IsItemNullOrEmpty(lastName);
		
		// At least one of first or last name is required, and the error is shown on the first name
		// field only.
		if(isFirstNameEmpty && isLastNameEmpty)
		{
			firstNameView.ShowInlineErrorMessage(resourceProvider.GetString("registrationproviderinformation_message_FIRST_OR_LASTNAME_ERROR_REQUIRED"));
		}
		else
		{
			firstNameView.HideInlineErrorMessage();
		}
		
		if(isFirstNameEmpty && isLastNameEmpty)
		{
			isValid = false;
		}
		else
		{
			isValid = true;
		}
		return isValid;
	}
	
	/**
	 * This method is called to validate the first name
	 * @param firstName
	 * @return boolean indicating the validation success
	 */
	private boolean validateFirstName(String firstName)
	{
		boolean isValid = false;
		// checkFirstNameRequired returns true when the name is empty, so the format check runs
		// only on a non-empty name.
		if(!checkFirstNameRequired(firstName))
		{
			isValid = validateFirstNameFormat(firstName);
		}
		return isValid;
	}
	
	/**
	 * This method is called to check if first name is empty
	 * @param firstName
	 * @return boolean indicating the success of the operation
	 */
	private boolean checkFirstNameRequired(String firstName)
	{
		boolean isFirstNameEmpty = validator.IsItemNullOrEmpty(firstName);
		
		if(isFirstNameEmpty)
		{
			firstNameView.ShowInlineErrorMessage(resourceProvider.GetString("registrationbasicinformation_message_FIRSTNAME_ERROR_REQUIRED"));
		}
		else
		{
			firstNameView.HideInlineErrorMessage();
		}
		return isFirstNameEmpty;
	}
	
	/**
	 * This method validates the format of first name using the validator
	 * @param firstName
	 * @return boolean indicating the success of the operation
	 */
	private boolean validateFirstNameFormat(String firstName)
	{
		// A true result is treated as acceptable, and the error shows only on false.
		boolean isFirstNameInvalid = validator.ValidateUserFirstNickAndLastName(firstName);
		
		// Check format else show error message
		if(!isFirstNameInvalid)
		{
			firstNameView.ShowInlineErrorMessage(resourceProvider.GetString("registrationbasicinformation_message_FIRSTNAME_ERROR_INVALID"));
		}
		else
		{
			firstNameView.HideInlineErrorMessage();
		}
		
		return isFirstNameInvalid;
	}
	
	/**
	 * This method is called to validate last name
	 * @param lastName
	 * @return boolean indicating the success of the operation
	 */
	private boolean validateLastName(String lastName)
	{
		boolean isValid = false;
		if(!checkLastNameRequired(lastName))
		{
			isValid = validateLastNameFormat(lastName);
		}
		return isValid;
	}
	
	/**
	 * This method is called to check if last name is empty
	 * @param lastName
	 * @return boolean indicating the success of the operation
	 */
	private boolean checkLastNameRequired(String lastName)
	{
		boolean isLastNameEmpty = validator.IsItemNullOrEmpty(lastName);
		
		if(isLastNameEmpty)
		{
			lastNameView.ShowInlineErrorMessage(resourceProvider.GetString("registrationbasicinformation_message_LASTNAME_ERROR_REQUIRED"));
		}
		else
		{
			lastNameView.HideInlineErrorMessage();
		}
		return isLastNameEmpty;
	}
	
	/**
	 * This method validates the format of last name using the validator
	 * @param lastName
	 * @return boolean indicating the success of the operation
	 */
	private boolean validateLastNameFormat(String lastName)
	{
		boolean isLastNameInvalid = validator.ValidateUserFirstNickAndLastName(lastName);
		
		// Check format else show error message
		if(!isLastNameInvalid)
		{
			lastNameView.ShowInlineErrorMessage(resourceProvider.GetString("registrationbasicinformation_message_LASTNAME_ERROR_INVALID"));
		}
		else
		{
			lastNameView.HideInlineErrorMessage();
		}
		
		return isLastNameInvalid;
	}
	
	/**
	 * This method is called to validate phone
	 * @param phone
	 * @return boolean indicating the success of the operation
	 */
	private boolean validatePhone(String phone)
	{
		boolean isValid = false;
		// The checks run in order: empty, then length, then format. Each one replaces the previous
		// inline message.
		if(!checkPhoneRequired(phone))
		{
			isValid = checkPhoneLength(phone);
			if(isValid)
			{
				isValid = validatePhoneFormat(phone);
			}
		}
		return isValid;
	}
	
	/**
	 * This method is called to check if the phone is empty
	 * @param phone
	 * @return boolean indicating the success of the operation
	 */
	private boolean checkPhoneRequired(String phone)
	{
		boolean isPhoneEmpty = validator.IsItemNullOrEmpty(phone);
		
		if(isPhoneEmpty)
		{
			phoneView.ShowInlineErrorMessage(resourceProvider.GetString("global_message_PHONE_NUMBER_REQUIRED_ERROR"));
		}
		else
		{
			phoneView.HideInlineErrorMessage();
		}
		return isPhoneEmpty;
	}
	
	/**
	 * This method checks the length of phone number
	 * @param phone
	 * @return boolean indicating the success of the operation
	 */
	private boolean checkPhoneLength(String phone)
	{
		boolean isPhoneValid = false;
		// The number must be exactly 10 characters, so any separators count toward the length. A
		// wrong length shows the same message as an empty field.
		if(stringService.GetStringLength(phone) == 10)
		{
			isPhoneValid = true;
		}
		
		if(!isPhoneValid)
		{
			phoneView.ShowInlineErrorMessage(resourceProvider.GetString("global_message_PHONE_NUMBER_REQUIRED_ERROR"));
		}
		else
		{
			phoneView.HideInlineErrorMessage();
		}
		return isPhoneValid;
	}
	
	/**
	 * This method validates the format of the phone number
	 * @param phone
	 * @return boolean indicating the success of the operation
	 */
	private boolean validatePhoneFormat(String phone)
	{
		boolean isValid = validator.ValidateContactNumber(phone);
		if(!isValid)
		{
			phoneView.ShowInlineErrorMessage(resourceProvider.GetString("global_message_PHONE_NUMBER_INVALID_FORMAT_ERROR"));
		}
		else
		{
			phoneView.HideInlineErrorMessage();
		}
		return isValid;
	}
	
	/**
	 * This method is called to validate whether state is selected
	 * @return boolean indicating the success of the operation
	 */
	private boolean validateStateSelected()
	{
		boolean isValid = true;
		
		if(selectedStateIndex == 0)
		{
			isValid = false;
			stateView.ShowInlineErrorMessage(GetString("registrationproviderinformation_message_PROVIDER_STATE_ERROR_REQUIRED"));
		}
		else
		{
			stateView.HideInlineErrorMessage();
		}
		
		return isValid;
	}
	
	/**
	 * This method is called to go back to the provider search view
	 */
	public void OnBackButtonClick() 
	{
		// Back acts only in result-list mode. It drops the pick and returns to the search form.
		if(!(mIsSearchView || mIsEntryView))
		{
			selectedProvider = null;
			view.ShowSearchViewAndHideOthers();
			mIsSearchView = true;
		}
	}
	
	/*  
	 * (non-Javadoc)
	 * @see com.selritra.mobile.core.mvp.Presenter#OnDestroy()
	 */
	@Override
	/**
	 * This method sets the objects to null to remove all references
	 */
	public void OnDestroy()
	{
		// Unregistering must come before notificationCenter is cleared below.
		unregisterFromProviderResults();
		
		view = null;
		registrationView = null;
		
		firstNameView = null;
		lastNameView = null;
		stateView = null;
		phoneView = null;
		
		resourceProvider = null;
		stateCodes = null;
		stringService = null;
		intStringDictionary = null;
		notificationCenter = null;
		searchResults = null;
		validator = null;
		registrationRequest = null;
		selectedProvider = null;
		stateNames = null;
		selectedStateName = null;
		super.OnDestroy();
	}

	@Override
	/**
	 * This method returns the class name
	 */
	public String GetClassName()
	{
		return "RegistrationProviderInformationController";
	}
}
