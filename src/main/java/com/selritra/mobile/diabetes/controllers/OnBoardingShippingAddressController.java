/*
 * Runs the shipping-address step of onboarding, from the state lookup and address autocomplete
 * through to saving the address. Typed street text triggers a suggestion search, and picking a
 * suggestion triggers a zip-code lookup. Results of both, and of the save, come back through
 * OnNotificationEvent. The street, city, state and zip code taken from the chosen suggestion are
 * kept in fields, and OnNextButtonClick accepts the form only while the view still shows those
 * exact values. The constructor calls OnCreate, which registers the notification listeners, and
 * OnDestroy removes them. OnViewLoaded must fill the state lists before any state index from the
 * view is looked up.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.AddressAutoPopulateRequestDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.AccessDetailsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ShipmentAddressDTO;
import com.selritra.mobile.diabetes.sync.dtos.StateLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.AddressAutoCompleteModel;
import com.selritra.mobile.diabetes.views.IOnBoardingShippingAddressView;

public class OnBoardingShippingAddressController extends Presenter implements INotificationListener
{
	public static final String TAG = "OnBoardingShippingAddressController";
	private INotificationCenter notificationCenter;
	/**
	 * Query text carried in item 1 of the last suggestion result; a later tap on a suggestion
	 * passes it back to the view to get the matching autocomplete model.
	 */
	private String lastSearchQuery;
	/**
	 * Street, city, state and zip code are set only from a chosen suggestion and the zip lookup,
	 * never from typing, and OnNextButtonClick compares the view's fields against them.
	 */
	private String streetLine;
	private String city;
	private String state;
	private String zipCode;
	/**
	 * Created once in OnCreate, filled by OnNextButtonClick and sent as-is by OnDoneButtonClick,
	 * so Done sends whatever Next last stored.
	 */
	private ShipmentAddressDTO shipmentAddress;

	/**
	 * These four lists are parallel: OnViewLoaded appends to all of them in the same loop, so one
	 * index picks the name, country, code and id of the same state.
	 */
	private IStringList stateNames;
	private IIntList countryIds;
	private IStringList stateCodes;
	private IIntList stateIds;

	private IStringService stringService;

	/**
	 * Tags each autocomplete request so a suggestion search can be told apart from the zip-code
	 * lookup for a chosen suggestion.
	 */
	public static final String REQUEST_ID_ADDRESS_AUTO_SEARCH = "1";
	public static final String REQUEST_ID_GET_ZIPCODE = "2";
	
	private DataAccessObjectFactory dataAccessFactory;

	private final IOnBoardingShippingAddressView view;

	public OnBoardingShippingAddressController(final IOnBoardingShippingAddressView view_)
	{
		super(view_);
		view = view_;
		// OnCreate runs inside the constructor, so the listeners are registered before the view
		// has loaded.
		OnCreate();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.mobile.core.mvp.Presenter#OnCreate()
	 */
	@Override
	public void OnCreate()
	{
		super.OnCreate();
		dataAccessFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		stringService=mMobilePlatformFactory.CreateStringService();

		stateNames = mMobilePlatformFactory.CreateStringList();
		countryIds=mMobilePlatformFactory.CreateIntList();
		stateCodes=mMobilePlatformFactory.CreateStringList();
		stateIds=mMobilePlatformFactory.CreateIntList();
		shipmentAddress = new ShipmentAddressDTO();		
		// Must follow the notification center lookup above, because registerListeners uses that
		// field.
		registerListeners();	

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.mobile.core.mvp.Presenter#OnViewLoaded()
	 */
	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();

		// Reads the whole state lookup; its order becomes the order of the view's state list and
		// of the index that GetStateID later returns.
		IWDObjectList stateList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getStateListLookUpDAO().Read(null, false);

		for(int i=0;i<stateList.Count();i++)
		{
			StateLookUpDTO stateLookUp= (StateLookUpDTO)stateList.GetItem(i);
			stateNames.AddItem(stateLookUp.StateDisplayName);
			countryIds.AddItem(stateLookUp.CountryID);
			stateIds.AddItem(stateLookUp.StateID);
			stateCodes.AddItem(stateLookUp.StateCode);
		}
		view.SetStatesList(stateNames);
		// Next stays disabled until OnTextFieldEditComplete finds every required field filled in.
		view.DisableNextButton();
	}

	public void OnNextButtonClick()
	{
		boolean isValid=false;
		// The first field that differs from the value taken from the chosen suggestion and zip
		// lookup leaves isValid false, and the error is shown; only all four matching reaches the
		// save branch.
		if(!stringService.IsEqual(streetLine,view.GetAddressLineOne() ))
		{ 
			isValid=false;
		}
		else if(!stringService.IsEqual(zipCode, view.GetZipCode()))
		{
			isValid=false;
		}
		else if(!stringService.IsEqual(city, view.GetCity()))
		{
			isValid=false;
		}
		else if(!stringService.IsEqual(state, view.GetState()))
		{
			isValid=false;
		}
		else isValid=true;

		if(isValid)
		{
			shipmentAddress.AddressLine1 = view.GetAddressLineOne();
			shipmentAddress.AddressLine2=view.GetAddressLineTwo();
			shipmentAddress.City = view.GetCity();
			// The view's selected state index is used directly on the parallel lists from
			// OnViewLoaded, so it must lie between zero and the number of states minus one.
			shipmentAddress.StateID = stateIds.GetItem(view.GetStateID());
			shipmentAddress.ZipCode = view.GetZipCode();
			shipmentAddress.CountryID = countryIds.GetItem(view.GetStateID());
			shipmentAddress.StateCode = stateCodes.GetItem(view.GetStateID());
			shipmentAddress.CountryID = countryIds.GetItem(view.GetStateID());
			String stateName = stateNames.GetItem(view.GetStateID());
			// Only fills shipmentAddress; nothing is sent to the server until OnDoneButtonClick.
			view.NavigateToShippingConfirmationScreen();
		}
		else
		{
			view.ShowAddressSaveError();
		}
	}

	public void OnTextFieldEditComplete() 
	{
		updateNextButtonState();
	}

	private void updateNextButtonState()
	{
		if(IsValidAddress())
		{
			view.EnableNextButton();
		}
		else
		{
			view.DisableNextButton();
		}
	}

	/**
	 * Checks only that address line one, city, state and zip code are non-empty; address line two
	 * is optional.
	 */
	private boolean IsValidAddress()
	{
		boolean isValid=true;
		if(stringService.GetStringLength(view.GetAddressLineOne())<=0)
		{
			isValid=false;
		}		
		else if(stringService.GetStringLength(view.GetCity())<=0)
		{
			isValid=false;
		}
		else if(stringService.GetStringLength(view.GetState())<=0)
		{
			isValid=false;
		}
		else if(stringService.GetStringLength(view.GetZipCode())<=0)
		{
			isValid=false;
		}
		return isValid;

	}
	
	public void OnCancelButtonClick()
	{
		view.NavigateToPreviousScreen();
	} 
	
	/**
	 * For example, line one "12 Main St", an empty line two, city "Austin", state "Texas" and zip
	 * "78701" give "12 Main St \nAustin,  Texas 78701", with two spaces after the comma. The state
	 * name comes from the view's current selection, not from shipmentAddress.
	 */
	public String GetShippingAddress()
	{
		String shippingAddress ="";
		String stateName = stateNames.GetItem(view.GetStateID());
		shippingAddress = shipmentAddress.AddressLine1 	+" "+shipmentAddress.AddressLine2
				+"\n"+shipmentAddress.City +",  "+stateName +" "+shipmentAddress.ZipCode; 
		return shippingAddress;
	}

	/**
	 * The overlay stays until a notification arrives; OnNotificationEvent hides it for every id it
	 * handles.
	 */
	public void OnDoneButtonClick() 
	{
		view.ShowProgressOverLay(GetString("ADDRESS_VALIDATION_TEXT"));
		IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		diabetesNetRequestQueuer.FireOnBoardingShippingAddressRequest(shipmentAddress);
	}

	/**
	 * Failure-style dialog with a single OK option and no title.
	 */
	private void showNoNetworkDialog() 
	{	
		String message = GetString("global_message_NO_NETWORK");
		IStringList options = mMobilePlatformFactory.CreateStringList();
		options.AddItem(GetString("global_label_OK"));

		IDialogAttributes dialogAttr = mMobilePlatformFactory.CreateDialogAttributes("", message, options);
		dialogAttr.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttr.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);		
		view.ShowNoNetworkDialog(dialogAttr);
	}

	/**
	 * Uses the same view method as the no-network dialog, styled as a failure with a single OK
	 * option.
	 */
	private void showErrorDialog(String message, String title) 
	{
		IStringList options = mMobilePlatformFactory.CreateStringList();
		options.AddItem(mResourceProvider.GetString("global_label_OK"));

		IDialogAttributes errorDialogAttr = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(title, message, options);	
		errorDialogAttr.SetDialogBackgroundImage("failure_dialog_background_image");
		errorDialogAttr.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);			
		view.ShowNoNetworkDialog(errorDialogAttr);
	}

	 /* (non-Javadoc)
	 * @see com.selritra.mobile.core.notification.INotificationListener#OnNotificationEvent(int, com.selritra.framework.IWDObject)
	 */
	@Override
	public void OnNotificationEvent(int notificationId_, IWDObject entityObject_) 
	{
		// Hidden for every notification, including suggestion and zip results, so no overlay is
		// left over whichever reply comes back.
		view.HideProgressOverLay();

		switch(notificationId_)
		{		
		// shipping address saved
		case 261:
		{
			view.HideProgressOverLay();
			OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
			// Without a flow manager, or when completeShippingAddress returns false, nothing more
			// happens and the screen stays as it is.
			if(onboardingFlowManager != null && onboardingFlowManager.completeShippingAddress())
			{
				view.AddressSavedSuccess(true);				
				onboardingFlowManager.NavigateToNextStep();
			}	
			break;		
		}
		// errors whose message is carried in item 1 of the string list
		case 262:
		case 268:
		{
			// The payload is expected to be a string list whose item 1 is the server's message.
			IStringList stringdata=(IStringList)entityObject_;
			IResourceProvider reourceProvider = mMobilePlatformFactory.GetResourceProvider();
			showErrorDialog(stringdata.GetItem(1),reourceProvider.GetString("LBL_SERVER_ERROR"));
			break;
		}
		// address rejected, shown in the address save alert popup
		case 334:
		{
			IStringList stringdata=(IStringList)entityObject_;					
			IResourceProvider reourceProvider = mMobilePlatformFactory.GetResourceProvider();
			IStringList options = mMobilePlatformFactory.CreateStringList();
			options.AddItem(GetString("global_label_OK"));
			IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(reourceProvider.GetString("LBL_SERVER_ERROR"), stringdata.GetItem(1), options);
			dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
			view.ShowAddressSaveAlertPopup(dialogAttributes);
			break;
		}
		case 263:
		case 269:
		{
			showNoNetworkDialog();
			break;
		}
		// address suggestions received
		case 267:
		{
			IStringList stringdata=(IStringList)entityObject_;
			if(stringdata!=null && stringdata.Count()>0)
			{
				// The view turns the query text in item 1 into the suggestions to show; the query
				// is then kept so a later tap can ask for the same model.
				IStringList addressSearchList = view.GetAutoCompleteAddressSearchList(stringdata.GetItem(1));
				showAddressSuggestions(addressSearchList);
				lastSearchQuery = stringdata.GetItem(1);
			}			
			break;
		}		
		// zip code lookup for the selected suggestion received
		case 270:
		{
			IStringList populateElements = (IStringList)entityObject_;
			if(populateElements != null && populateElements.Count() > 0)
			{								
				// The view extracts the zip code from item 1 of the payload; an empty result goes
				// to the invalid-address path in applyZipCode.
				applyZipCode(view.GetZipCode(populateElements.GetItem(1)));
			}
			break;
		}
		}

	}
	/* (non-Javadoc)
	 * @see com.selritra.mobile.core.mvp.Presenter#OnDestroy()
	 */
	@Override
	public void OnDestroy() 
	{
		// Removing the listeners before the base teardown stops the notification center from
		// calling this presenter after it is destroyed.
		unregisterListeners();
		super.OnDestroy();
	}
	/**
	 * A non-empty zip code goes to both the view and the field that OnNextButtonClick compares
	 * against. An empty one clears the view's zip field, shows an error and re-checks the form,
	 * which disables Next because the zip code is now empty.
	 */
	private void applyZipCode(String zipCode)
	{
		if(!stringService.IsNullOrEmpty(zipCode))
		{
			view.SetZipCode(zipCode);
			this.zipCode = zipCode;
		}
		else
		{
			view.SetZipCode("");
			String message = GetString("INVALID_ADDRESS_MESSAGE");
			String title = GetString("eligibility_check_more_info_popup_dialog_title_bs");
			showErrorDialog(message,title);
			OnTextFieldEditComplete();
		}
	}
	/**
	 * These ids must stay in step with the cases in OnNotificationEvent and with
	 * unregisterListeners.
	 */
	private void registerListeners() 
	{
		notificationCenter.RegisterNotificationListener(261, this);
		notificationCenter.RegisterNotificationListener(262, this);
		notificationCenter.RegisterNotificationListener(263, this);
		notificationCenter.RegisterNotificationListener(267, this);
		notificationCenter.RegisterNotificationListener(268, this);
		notificationCenter.RegisterNotificationListener(269, this);
		notificationCenter.RegisterNotificationListener(270, this);
		notificationCenter.RegisterNotificationListener(334, this);
	}

	private void unregisterListeners() 
	{
		notificationCenter.UnRegisterNotificationListener(261, this);
		notificationCenter.UnRegisterNotificationListener(262, this);
		notificationCenter.UnRegisterNotificationListener(263, this);
		notificationCenter.UnRegisterNotificationListener(267, this);
		notificationCenter.UnRegisterNotificationListener(268, this);
		notificationCenter.UnRegisterNotificationListener(269, this);
		notificationCenter.UnRegisterNotificationListener(270, this);
		notificationCenter.UnRegisterNotificationListener(334, this);
	}	

	/**
	 * The index selects the same entry in the street, city and state suggestion lists. The street
	 * list must be non-empty; an empty city or state list leaves the previous city or state in
	 * place. The zip lookup for the chosen address is queued before the view is updated.
	 */
	public void OnAddressSuggestionItemClicked(int index) 
	{
		AddressAutoCompleteModel addressAutoCompleteModel = view.GetAddressAutoCompleteModel(lastSearchQuery);

		if(addressAutoCompleteModel != null)
		{
			if(addressAutoCompleteModel.streetNamesList != null && addressAutoCompleteModel.streetNamesList.Count() > 0)
			{
				streetLine = addressAutoCompleteModel.streetNamesList.GetItem(index);

				if(addressAutoCompleteModel.cityNamesList != null && addressAutoCompleteModel.cityNamesList.Count() > 0)
					city = addressAutoCompleteModel.cityNamesList.GetItem(index);

				if(addressAutoCompleteModel.stateNamesList != null && addressAutoCompleteModel.stateNamesList.Count() > 0)
				{
					// The suggestion carries a state code; it is matched against the codes from
					// OnViewLoaded to get the display name, and an unknown code gives an empty
					// state.
					int stateIndex = stateCodes.IndexOfObject(addressAutoCompleteModel.stateNamesList.GetItem(index));
					state = stateIndex >= 0 ? stateNames.GetItem(stateIndex) : "";
				}

				AccessDetailsLookUpDTO accessDetailsLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetAccessDetails();
				IMutableString autoCompleteString = mMobilePlatformFactory.CreateMutableString();
				autoCompleteString.AppendString(accessDetailsLookUpDTO.ValidAddressURL);
				autoCompleteString.AppendString("auth-id=");
				autoCompleteString.AppendString(accessDetailsLookUpDTO.SmartyStreetAuthID);
				autoCompleteString.AppendString("&auth-token=");
				autoCompleteString.AppendString(accessDetailsLookUpDTO.SmartyStreetAuthToken);
				autoCompleteString.AppendString("&street=");
				// The street has # and & encoded so they are not read as a URL fragment or a
				// parameter separator; for example "Unit #4" becomes "Unit %234". City and state
				// get no such encoding.
				autoCompleteString.AppendString(stringService.ReplaceAll(stringService.ReplaceAll(streetLine, "#", "%23"), "&", "%26"));
				autoCompleteString.AppendString("&city=");
				autoCompleteString.AppendString(city);
				autoCompleteString.AppendString("&state=");
				autoCompleteString.AppendString(state);

				// The request URL is the validation URL from the access details, followed by
				// auth-id, auth-token, street, city and state query parameters.
				String autoCompleteString1 = autoCompleteString.ReturnString();
				// Spaces are encoded after the whole URL is built, so spaces in street, city and
				// state all become %20. For example "12 Main St" becomes "12%20Main%20St". Apart
				// from # and & in the street, no other character is encoded.
				String autoCompleteURL = stringService.ReplaceAll(autoCompleteString1, " ", "%20");

				AddressAutoPopulateRequestDTO autoAddressPopulateItemSearch = new AddressAutoPopulateRequestDTO();
				autoAddressPopulateItemSearch.AddressAutoPopulateUrl = autoCompleteURL;
				autoAddressPopulateItemSearch.RequestId = REQUEST_ID_GET_ZIPCODE;
				IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
				diabetesNetRequestQueuer.FireReadAddressAutoPopulateItemSearchRequest(autoAddressPopulateItemSearch);

				// Address line two is cleared because the suggestion replaces the whole address.
				view.SetStreetCityAndStateText(streetLine,city,state);
				view.SetAddressLineTwo("");
			}
		}		
	}

	/**
	 * Text is trimmed before its length is compared with the minimum from the access details. With
	 * a minimum of 3, "12" sends nothing, while "12 M" sends a search with prefix "12%20M". Spaces
	 * are encoded first, then # and &; since "%20" contains neither # nor &, the order does not
	 * change the result.
	 */
	public void OnStreetTextFieldTextEntered(String streetText) 
	{
		streetText = stringService.TrimString(streetText);		

		AccessDetailsLookUpDTO accessDetailsLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetAccessDetails();
		// Passes when the text is long enough or when the API address-validation feature is on.
		if(stringService.GetStringLength(streetText) >= accessDetailsLookUpDTO.AddressAutoCompleteMinCharacters || AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.ADDRESS_VALIDATION_THROUGH_API)) 
		{

			streetText = stringService.TrimString(streetText);
			String autoCompleteString = stringService.ReplaceAll(streetText, " ", "%20");
			autoCompleteString = stringService.ReplaceAll(autoCompleteString, "#", "%23");
			autoCompleteString = stringService.ReplaceAll(autoCompleteString, "&", "%26");

			IMutableString autoCompleteStringBuilder = mMobilePlatformFactory.CreateMutableString();
			autoCompleteStringBuilder.AppendString(accessDetailsLookUpDTO.AutoAddressURL);
			autoCompleteStringBuilder.AppendString("auth-id=");
			autoCompleteStringBuilder.AppendString(accessDetailsLookUpDTO.SmartyStreetAuthID);
			autoCompleteStringBuilder.AppendString("&auth-token=");
			autoCompleteStringBuilder.AppendString(accessDetailsLookUpDTO.SmartyStreetAuthToken);
			autoCompleteStringBuilder.AppendString("&prefix=");
			autoCompleteStringBuilder.AppendString(autoCompleteString);

			String autoCompleteURL = autoCompleteStringBuilder.ReturnString();

			AddressAutoPopulateRequestDTO autoAddressPopulateItemSearch = new AddressAutoPopulateRequestDTO();
			autoAddressPopulateItemSearch.AddressAutoPopulateUrl = autoCompleteURL;
			autoAddressPopulateItemSearch.RequestId = REQUEST_ID_ADDRESS_AUTO_SEARCH;
			IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
			// The length is measured on the typed text, before encoding.
			if(stringService.GetStringLength(streetText)>=accessDetailsLookUpDTO.AddressAutoCompleteMinCharacters)
				diabetesNetRequestQueuer.FireReadAddressAutoPopulateItemSearchRequest(autoAddressPopulateItemSearch);
		}	
	}
	
	/**
	 * Null or empty suggestion lists leave the progress bar and the current suggestions untouched.
	 */
	private void showAddressSuggestions(IStringList addreessSuggestions)
	{
		if(addreessSuggestions != null && addreessSuggestions.Count() > 0)
		{
			view.HideProgressBar();
			view.SetAutoCompleteSuggestins(addreessSuggestions);
		}
	}

	/**
	 * Sends the view back to the address entry screen.
	 */
	public void AddressSaveDialogOkButtonClick()
	{		
		view.NavigateToShippingAddressEntryScreen();
	}

	@Override
	public String GetClassName() 
	{
		return TAG;
	}	
}
