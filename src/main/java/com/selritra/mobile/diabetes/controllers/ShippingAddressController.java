/*
 * Drives a shipping-address form. It fills a state picker from the local state table, requests
 * street suggestions from an address web service as the user types, looks up the zip code of a
 * picked suggestion, and then either validates and keeps the address or places a meter order. The
 * four state lists are parallel and indexed by the picker position the view reports, so
 * OnViewLoaded must fill them before any save or order. Requests go through the net request queuer
 * and are answered later in OnNotificationEvent, which dispatches on the event id. Listeners are
 * registered during construction and removed in OnDestroy.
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
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.PatientShippingAddressListLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.AccessDetailsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.MeterOrderRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MeterOrderResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ModifyShipmentAddressRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientShippingAddressLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ShipmentAddressDTO;
import com.selritra.mobile.diabetes.sync.dtos.ShippingAddressValidationResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.StateLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.AddressAutoCompleteModel;
import com.selritra.mobile.diabetes.views.IShippingAdressView;

/**
 * Presenter for the shipping address screen. In LAUNCH_MODE_ORDER_METER it places a meter order
 * for deviceId. Otherwise it hands the edited address back to stripsSubscriptionController, or
 * keeps it for Order test strips, which registers none. Server replies arrive as notification
 * events, never as return values.
 */
public class ShippingAddressController extends Presenter implements
		INotificationListener {

	public static final String TAG = "ShippingAddressController";

	private IShippingAdressView view;

	/**
	 * The address handed on after a save. It starts as an empty DTO in OnCreate, and
	 * buildShipmentAddress overwrites it from the form. The same instance is given to the
	 * subscription controller.
	 */
	private ShipmentAddressDTO shipmentAddress;

	/**
	 * Parallel lists filled together in OnViewLoaded, one entry per state row, so index i in each
	 * refers to the same state. The view's GetStateID result is used as that index.
	 */
	private IStringList stateNames;
	private IStringList stateCodes;
	private IIntList countryIds;
	private IIntList stateIds;

	private INotificationCenter notificationCenter;
	private IDiabetesNetRequestQueuer netRequestQueuer;
	private IStringService stringService;
	private DataAccessObjectFactory dataAccessObjectFactory;
	/**
	 * Read once in OnCreate and not re-read afterwards. Its AddressID selects the saved patient
	 * address that buildShipmentAddress compares against.
	 */
	private TestStripSubscriptionLookUpDTO testStripSubscription;

	/**
	 * Street, city and state name of the last picked suggestion, plus the zip code from its
	 * lookup. OnSaveButtonClick compares the form to them to decide whether server validation can
	 * be skipped. They are set only by a suggestion click and by applyZipCode.
	 */
	private String streetName;
	private String cityName;
	private String stateName;
	private String zipCode;
	/**
	 * Item 1 of the last suggestions reply. OnAddressSuggestionItemClicked rebuilds the suggestion
	 * model from it, so a click position refers to the lists of that same reply.
	 */
	private String addressSearchQuery;

	/**
	 * May be null. keepShipmentAddress treats null as the Order test strips case and saves the
	 * address through the server instead.
	 */
	private MyStripsSubscriptionController stripsSubscriptionController;

	/**
	 * Tags the shared auto-populate request: "1" for street suggestions while typing, "2" for the
	 * zip code lookup after a suggestion is picked.
	 */
	public static final String REQUEST_ID_ADDRESS_AUTO_SEARCH = "1";

	public static final String REQUEST_ID_GET_ZIPCODE = "2";

	/**
	 * Only this value is ever tested. Any other launchMode means editing a subscription or order
	 * address.
	 */
	public static final int LAUNCH_MODE_ORDER_METER = 1;

	private int launchMode;
	private int deviceId;

	/**
	 * Calls OnCreate itself, so listeners are registered and the subscription record read as soon
	 * as the presenter exists, before the view loads.
	 */
	public ShippingAddressController(IShippingAdressView view, MyStripsSubscriptionController stripsSubscriptionController, int launchMode, int deviceId) {
		super(view);
		this.view = view;
		this.stripsSubscriptionController = stripsSubscriptionController;
		this.launchMode = launchMode;
		this.deviceId = deviceId;
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		stateNames = mMobilePlatformFactory.CreateStringList();
		countryIds = mMobilePlatformFactory.CreateIntList();
		stateIds = mMobilePlatformFactory.CreateIntList();
		stateCodes = mMobilePlatformFactory.CreateStringList();
		shipmentAddress = new ShipmentAddressDTO();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		// The cast is needed because the platform returns a general queuer, while the Fire methods
		// used here belong to the diabetes queuer.
		netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer();
		dataAccessObjectFactory = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory();
		testStripSubscription = dataAccessObjectFactory
				.getTestStripSubscriptionLookUpDAO().Read(null, false);
		stringService = mMobilePlatformFactory.CreateStringService();
		// Registration comes last, so every field an event handler reads is already set.
		registerNotificationListeners();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		// The meter order header and Order now button appear only in meter order mode.
		if(launchMode == LAUNCH_MODE_ORDER_METER) {
			view.ShouldOrderMeterHeaderAndButtonViewVisible(true);
		} else {
			view.ShouldOrderMeterHeaderAndButtonViewVisible(false);
		}
		// Each state row adds one entry to all four lists in the same step, keeping them aligned.
		// For example, the row at position 3 supplies name, country id, state id and code at index
		// 3 of each list.
		IWDObjectList stateListFromDb = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getStateListLookUpDAO().Read(null, false);
		for (int i = 0; i < stateListFromDb.Count(); i++) {
			StateLookUpDTO state = (StateLookUpDTO) stateListFromDb.GetItem(i);
			stateNames.AddItem(state.StateDisplayName);
			countryIds.AddItem(state.CountryID);
			stateIds.AddItem(state.StateID);
			stateCodes.AddItem(state.StateCode);
		}
		view.SetStatesList(stateNames);
		// Done starts disabled; updateDoneButtonState enables it once the required fields are
		// filled.
		view.DisableDoneButton();
	}

	/**
	 * Skips the server check when the form still holds exactly the picked suggestion and its
	 * looked-up zip code, with line two empty. Otherwise it shows the overlay and sends the form
	 * for validation.
	 */
	public void OnSaveButtonClick() {
		if(stringService.IsEqual(streetName, view.GetAddressLineOne()) && stringService.IsEqual(zipCode, view.GetZipCode()) &&
				stringService.IsEqual(cityName, view.GetCity()) &&
				stringService.IsNullOrEmpty(view.GetAddressLineTwo()) &&
				stringService.IsEqual(stateName, view.GetState())) {
			// buildShipmentAddress returns null when no saved address matches the subscription, or
			// when shipmentAddress already equals it. keepShipmentAddress then sends no modify
			// request.
			keepShipmentAddress(buildShipmentAddress());
		} else {
			view.ShowProgressOverLay(GetString("ADDRESS_VALIDATION_TEXT"));
			IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler()
					.GetNetRequestQueuer();
			ShipmentAddressDTO request = buildShipmentAddress();
			// The validation reply arrives as event 261, or 262 or 263 on failure. On a valid
			// result the address is built from the form again.
			netRequestQueuer.FireValidateShippingAddressRequest(request);
		}
	}

	/**
	 * Sends the form fields with deviceId as a meter order, with no separate validation call. The
	 * reply in event 348 states whether the address was valid.
	 */
	public void OnOrderNowButtonClick() {
		view.ShowProgressOverLay(GetString("ADDRESS_VALIDATION_TEXT"));
		MeterOrderRequestDTO reqDTO = new MeterOrderRequestDTO();
		reqDTO.ShipmentAddress = new ShipmentAddressDTO();
		reqDTO.DeviceID = deviceId;
		reqDTO.ShipmentAddress.AddressLine1 = view.GetAddressLineOne();
		reqDTO.ShipmentAddress.AddressLine2 = view.GetAddressLineTwo();
		reqDTO.ShipmentAddress.City = view.GetCity();
		// The picker index selects state id, country id and state code from the same position of
		// the parallel lists.
		reqDTO.ShipmentAddress.StateID = stateIds.GetItem(view.GetStateID());
		reqDTO.ShipmentAddress.ZipCode = view.GetZipCode();
		reqDTO.ShipmentAddress.CountryID = countryIds.GetItem(view.GetStateID());
		reqDTO.ShipmentAddress.StateCode = stateCodes.GetItem(view.GetStateID());
		
		IDiabetesNetRequestQueuer orderMeterQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.
				GetNetworkTaskHandler().GetNetRequestQueuer();
		orderMeterQueuer.FireCreateMeterOrder(reqDTO);
	}

	/**
	 * Shows the suggestions only when the list has entries. A null or empty list leaves the
	 * progress bar untouched.
	 */
	private void showAddressSuggestions(IStringList autoSearchStreetAddresses) {

		if ((autoSearchStreetAddresses != null)
				&& (autoSearchStreetAddresses.Count() > 0)) {
			view.HideProgressBar();
			view.SetAutoCompleteSuggestins(autoSearchStreetAddresses);
		}
	}

	/**
	 * Acts only in meter order mode, and advances the shared onboarding flow only when
	 * skipMeterPairing returns true; otherwise the click does nothing here.
	 */
	public void OnOrderMeterSuccessDialogExploreOTRButtonClick() {
		if (launchMode == LAUNCH_MODE_ORDER_METER) {
			OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
			if (onboardingFlowManager.skipMeterPairing()) {
				onboardingFlowManager.NavigateToNextStep();
			}
		}
	}

	public void OnCancelButtonClick() {
		view.NavigateToPreviousScreen();
	}

	@Override
	public void OnDestroy() {
		// Removes the same ids that were registered during construction.
		unregisterNotificationListeners();
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}

	/**
	 * Returns the address to keep, or null. It finds the saved patient address whose AddressID
	 * equals the subscription's. If one exists and any of its five parts differs from
	 * shipmentAddress (the state is compared by display name), the form values are copied into
	 * shipmentAddress and that instance is returned.
	 */
	private ShipmentAddressDTO buildShipmentAddress() {

		PatientShippingAddressLookUpDTO patientShippingAddresss = findSavedShippingAddress(dataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Read(null, false));
		IStringService stringService = mMobilePlatformFactory.CreateStringService();
		// On the first call shipmentAddress is the empty DTO from OnCreate, so a saved address
		// with any filled part differs and the form gets copied.
		if ((patientShippingAddresss != null)
				&& ((!stringService.IsEqual(
						patientShippingAddresss.AddressLine1,
						shipmentAddress.AddressLine1))
				|| (!stringService.IsEqual(
						patientShippingAddresss.AddressLine2,
						shipmentAddress.AddressLine2))
				|| (!stringService.IsEqual(patientShippingAddresss.City,
						shipmentAddress.City))
				|| (!stringService.IsEqual(patientShippingAddresss.State, stateNameForStateId(shipmentAddress.StateID)))
				|| (!stringService.IsEqual(patientShippingAddresss.ZipCode,
						shipmentAddress.ZipCode)))) {
			shipmentAddress.AddressLine1 = view.GetAddressLineOne();
			shipmentAddress.AddressLine2 = view.GetAddressLineTwo();
			shipmentAddress.City = view.GetCity();
			// Same index rule as in OnOrderNowButtonClick: state id, country id and code come from
			// one row position.
			shipmentAddress.StateID = stateIds.GetItem(view.GetStateID());
			shipmentAddress.ZipCode = view.GetZipCode();
			shipmentAddress.CountryID = countryIds.GetItem(view.GetStateID());
			shipmentAddress.StateCode = stateCodes.GetItem(view.GetStateID());
			// Also passes the chosen state's display name to the subscription controller.
			if (stripsSubscriptionController != null)
				stripsSubscriptionController.mChangedState = stateNames.GetItem(view.GetStateID());
			return shipmentAddress;
		}

		return null;
	}

	/**
	 * Hands the checked address to My subscription. Order test strips registers no subscription
	 * controller: there a changed address is kept as one of the patient's (event 244, 245 or 246),
	 * which the order screen then shows and sends.
	 */
	private void keepShipmentAddress(ShipmentAddressDTO address) {
		// Builds a modify-address request marked as not the default address. The overlay stays up
		// and navigation back waits for the success event instead of happening here.
		if (stripsSubscriptionController == null && address != null) {
			ModifyShipmentAddressRequestDTO request = new ModifyShipmentAddressRequestDTO();
			request.AddressLine1 = address.AddressLine1;
			request.AddressLine2 = address.AddressLine2;
			request.City = address.City;
			request.StateID = address.StateID;
			request.CountryID = address.CountryID;
			request.ZipCode = address.ZipCode;
			request.IsDefaultAddress = ModifyShipmentAddressRequestDTO.IS_DEFAULT_ADDRESS_NO;
			view.ShowProgressOverLay(GetString("global_label_PLEASE_WAIT"));
			netRequestQueuer.FireModifyShippmentAddressRequest(request);
			return;
		}
		// Stores the address, which may be null, and enables the subscription's Save button; no
		// server call is made from here. With a null controller and a null address neither branch
		// runs, and the screen just closes.
		if (stripsSubscriptionController != null) {
			stripsSubscriptionController.mShipmentAddressDTO = address;
			stripsSubscriptionController.mShouldSaveButtonBeEnabled = true;
		}
		view.NavigateToPreviousScreen();
	}

	/**
	 * Returns the first saved address whose AddressID equals the subscription's, or null when the
	 * list is null or nothing matches.
	 */
	private PatientShippingAddressLookUpDTO findSavedShippingAddress(
			IWDObjectList patientShippingAddressList) {
		PatientShippingAddressListLookUpDAO patientShippingAddressLookUpDAO = dataAccessObjectFactory
				.getPatientShippingAddressListLookUpDAO();
		IWDObjectList shippingAddressList = patientShippingAddressLookUpDAO
				.Read(null, false);
		if (shippingAddressList != null) {
			for (int i = 0; i < shippingAddressList.Count(); i++) {
				PatientShippingAddressLookUpDTO address = (PatientShippingAddressLookUpDTO) shippingAddressList
						.GetItem(i);
				if (address.AddressID == testStripSubscription.AddressID) {
					return address;
				}
			}
		}
		return null;
	}

	/**
	 * Reverse lookup through the parallel lists. For example, with stateIds [5, 9] and stateNames
	 * [A, B], id 9 gives B; an unknown id gives null.
	 */
	private String stateNameForStateId(int stateId) {
		for (int i = 0; i < stateIds.Count(); i++) {
			if (stateIds.GetItem(i) == stateId) {
				return stateNames.GetItem(i);
			}
		}
		return null;
	}

	// address validation, address auto-populate and meter order events
	private void registerNotificationListeners() {
		notificationCenter.RegisterNotificationListener(244, this);
		notificationCenter.RegisterNotificationListener(245, this);
		notificationCenter.RegisterNotificationListener(246, this);
		notificationCenter.RegisterNotificationListener(261, this);
		notificationCenter.RegisterNotificationListener(262, this);
		notificationCenter.RegisterNotificationListener(263, this);
		notificationCenter.RegisterNotificationListener(267, this);
		notificationCenter.RegisterNotificationListener(268, this);
		notificationCenter.RegisterNotificationListener(269, this);
		notificationCenter.RegisterNotificationListener(270, this);
		notificationCenter.RegisterNotificationListener(348, this);
		notificationCenter.RegisterNotificationListener(349, this);
		notificationCenter.RegisterNotificationListener(350, this);
	}

	/**
	 * Must remove exactly the 13 ids registered above; an id added to one list has to be added to
	 * the other.
	 */
	private void unregisterNotificationListeners() {
		notificationCenter.UnRegisterNotificationListener(244, this);
		notificationCenter.UnRegisterNotificationListener(245, this);
		notificationCenter.UnRegisterNotificationListener(246, this);
		notificationCenter.UnRegisterNotificationListener(261, this);
		notificationCenter.UnRegisterNotificationListener(262, this);
		notificationCenter.UnRegisterNotificationListener(263, this);
		notificationCenter.UnRegisterNotificationListener(267, this);
		notificationCenter.UnRegisterNotificationListener(268, this);
		notificationCenter.UnRegisterNotificationListener(269, this);
		notificationCenter.UnRegisterNotificationListener(270, this);
		notificationCenter.UnRegisterNotificationListener(348, this);
		notificationCenter.UnRegisterNotificationListener(349, this);
		notificationCenter.UnRegisterNotificationListener(350, this);
	}

	/**
	 * Hides the overlay first for every event, then dispatches. Most reply groups pair a success
	 * id with an error id and an id that shows the no-network dialog.
	 */
	@Override
	public void OnNotificationEvent(int eventId, IWDObject eventData) {
		view.HideProgressOverLay();
		
		switch (eventId) {
		// shipping address validation response
		case 261: {
			ShippingAddressValidationResponseDTO response = (ShippingAddressValidationResponseDTO) eventData;
			if (response != null) {
				// Only a value of 1 counts as valid. The address is then built and kept just as
				// after an unchanged save.
				if (response.IsValidAddress == 1) {
					keepShipmentAddress(buildShipmentAddress());
				} else {
					showFailureDialog(GetString("INVALID_ADDRESS_MESSAGE"), GetString("eligibility_check_more_info_popup_dialog_title_bs"));
				}
			}
		}
			break;
		// the different address kept for Order test strips
		case 244: {
			// Sets the flag in the flag store before closing the screen.
			dataAccessObjectFactory.getFlagManagerLookUpDAO().Read(null, false).PutBoolean("FLAG_IS_SHIP_TO_DIFFERENT_ADDRESS_SAVED", true);
			view.NavigateToPreviousScreen();
		}
			break;
		case 245:
		case 262: {
			// Error events carry a string list whose item 1 is the message shown; the title comes
			// from the resource provider.
			IStringList exceptionMsgList = (IStringList) eventData;
			IResourceProvider resourceprovider = mMobilePlatformFactory.GetResourceProvider();
			showFailureDialog(exceptionMsgList.GetItem(1),
					resourceprovider.GetString("LBL_SERVER_ERROR"));

		}
			break;
		case 246:
		case 263: {
			showNoNetworkDialog();
		}
			break;
		// street address suggestions
		case 267: {

			// Item 1 of the reply is handed to the view, which turns it into display strings. The
			// same item is kept so that a later click can be mapped back to its street, city and
			// state.
			IStringList autoSearchStreetAddresses = (IStringList) eventData;
			if ((autoSearchStreetAddresses != null)
					&& (autoSearchStreetAddresses.Count() > 0)) {
				showAddressSuggestions(view
						.GetAutoCompleteAddressSearchList(autoSearchStreetAddresses
								.GetItem(1)));
				addressSearchQuery = autoSearchStreetAddresses.GetItem(1);
			}
		}

			break;
		case 268: {
			IStringList exceptionMsgList = (IStringList) eventData;
			IResourceProvider resourceprovider = mMobilePlatformFactory.GetResourceProvider();
			showFailureDialog(exceptionMsgList.GetItem(1),
					resourceprovider.GetString("LBL_SERVER_ERROR"));
		}
			break;
		case 269: {
			showNoNetworkDialog();
		}
			break;
		// zip code lookup for the selected suggestion
		case 270: {

			IStringList autoSearchStreetAddresses = (IStringList) eventData;
			if ((autoSearchStreetAddresses != null)
					&& (autoSearchStreetAddresses.Count() > 0)) {
				// The view extracts the zip code from item 1; applyZipCode handles an empty
				// result.
				applyZipCode(view.GetZipCode(autoSearchStreetAddresses
						.GetItem(1)));
			}
		}
			break;
		// meter order response
		case 348: {
			// On a valid address it shows the success dialog, posts notification 230 with no data
			// and stores a success flag. An invalid address gets the meter-order invalid message
			// instead.
			MeterOrderResponseDTO response = (MeterOrderResponseDTO) eventData;
			if (response.IsValidAddress == 1) {				
				showMeterOrderSuccessDialog();
				mMobilePlatformFactory.GetNotificationCenter().PostNotification(230, null);
				DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
						.Read(null, false).PutBoolean("Flag_ONETOUCH_METER_ORDER_SUCCESS", true);
			} else {
				showFailureDialog(GetString("METER_ORDERING_INVALID_ADDRESS_MESSAGE"), GetString("eligibility_check_more_info_popup_dialog_title_bs"));
			}
		}
			break;
		case 349: {
			IStringList exceptionMsgList = (IStringList) eventData;
			IResourceProvider resourceprovider = mMobilePlatformFactory.GetResourceProvider();
			showFailureDialog(exceptionMsgList.GetItem(1),
					resourceprovider.GetString("LBL_SERVER_ERROR"));
		}
			break;
		case 350: {
			showNoNetworkDialog();
		}
			break;
		}
	}

	/**
	 * Builds a success dialog with one button. The "$CustomerCareNumber" placeholder in the
	 * message is replaced by a phone number chosen below.
	 */
	private void showMeterOrderSuccessDialog() {
		IStringList listOfButtons = mMobilePlatformFactory.CreateStringList();
		listOfButtons.AddItem(GetString("explore_onetouch_reveal_plus_button_title"));
		
		DiabetesQueryEnricher diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.
				GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		
		String dialogMessage = GetString("meter_order_success_dialog_description");
		String contactNumber = diabetesQueryEnricher.ReadCustomerSupportDetails().ContactNumber;
		String customerCareNumber = contactNumber;
		
		// In meter order mode DCLHelpLineNumber is used, with ContactNumber as the fallback when
		// it is null. In every other mode ContactNumber is used.
		if (launchMode == LAUNCH_MODE_ORDER_METER) {
			customerCareNumber = diabetesQueryEnricher.ReadCustomerSupportDetails().DCLHelpLineNumber != null 
					? diabetesQueryEnricher.ReadCustomerSupportDetails().DCLHelpLineNumber
					: contactNumber;
		}
		dialogMessage = stringService.ReplaceAll(dialogMessage, "$CustomerCareNumber", customerCareNumber);
		
		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(
				GetString("meter_order_success_dialog_header"), dialogMessage, listOfButtons);
		
		dialogAttributes.SetDialogBackgroundImage("success_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		// The message is rendered as HTML, so the resource text may carry markup.
		dialogAttributes.setContentTypeToHtml(true);
		view.ShowMeterOrderSuccessFullPopup(dialogAttributes);
	}
	
	/**
	 * Failure dialog with a single OK button. It is shown through the view's ShowNoNetworkDialog,
	 * the same method the no-network dialog uses; only title and message differ.
	 */
	private void showFailureDialog(String message, String title) {
		IStringList listOfButtons = mMobilePlatformFactory.CreateStringList();
		listOfButtons.AddItem(mResourceProvider.GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.CreateDialogAttributes(
						title,
						message,
						listOfButtons);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNoNetworkDialog(dialogAttributes);
	}

	private void showNoNetworkDialog() {
		String message = GetString("global_message_NO_NETWORK");
		IStringList listOfButtons = mMobilePlatformFactory.CreateStringList();
		listOfButtons.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes(
						"", // empty title
						message, listOfButtons);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNoNetworkDialog(dialogAttributes);
	}

	public void OnTextFieldEditComplete() {
		updateDoneButtonState();
	}

	/**
	 * Enables Done only when address line one, city, zip code and state are all non-empty; address
	 * line two is optional.
	 */
	private void updateDoneButtonState() {
		if ((stringService.GetStringLength(view.GetAddressLineOne()) > 0)
				&& (stringService.GetStringLength(view.GetCity()) > 0)
				&& (stringService.GetStringLength(view.GetZipCode()) > 0)
				&& (stringService.GetStringLength(view.GetState()) > 0)) {
			view.EnableDoneButton();
		} else {
			view.DisableDoneButton();
		}
	}

	/**
	 * The position indexes the street, city and state lists of the model rebuilt from the last
	 * suggestions reply. City and state change only when their lists are non-empty; otherwise the
	 * earlier values stay. The picked address is then sent for its zip code and the form is
	 * filled.
	 */
	public void OnAddressSuggestionItemClicked(int position) {
		AddressAutoCompleteModel model = view.GetAddressAutoCompleteModel(addressSearchQuery);
		if ((model != null) && (model.streetNamesList != null)
				&& (model.streetNamesList.Count() > 0)) {
			streetName = model.streetNamesList.GetItem(position);
			if ((model.cityNamesList != null)
					&& (model.cityNamesList.Count() > 0)) {
				cityName = model.cityNamesList.GetItem(position);
			}
			if ((model.stateNamesList != null)
					&& (model.stateNamesList.Count() > 0)) {
				// The suggestion's state is treated as a code and mapped to the picker's display
				// name through stateCodes. A code found at index 4 gives stateNames item 4; an
				// unknown code (index -1) is kept as it is.
				int stateIndex = stateCodes.IndexOfObject(model.stateNamesList.GetItem(position));
				stateName = stateIndex >= 0 ? stateNames.GetItem(stateIndex) : model.stateNamesList.GetItem(position);
			}
			AccessDetailsLookUpDTO accessDetailsDataObject = DiabetesQueuryEnricherFactoryLocator
					.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
					.GetAccessDetails();
			IMutableString addressURL = mMobilePlatformFactory.CreateMutableString();
			addressURL
					.AppendString(accessDetailsDataObject.ValidAddressURL);
			addressURL.AppendString("auth-id=");
			addressURL.AppendString(accessDetailsDataObject.SmartyStreetAuthID);
			addressURL.AppendString("&auth-token=");
			addressURL
					.AppendString(accessDetailsDataObject.SmartyStreetAuthToken);
			addressURL.AppendString("&street=");
			// Only "#" and "&" in the street are encoded before joining, since raw they would
			// start a fragment or a new query parameter. Spaces are encoded later across the whole
			// URL.
			addressURL.AppendString(stringService.ReplaceAll(stringService.ReplaceAll(streetName, "#", "%23"), "&", "%26"));
			addressURL.AppendString("&city=");
			addressURL.AppendString(cityName);
			addressURL.AppendString("&state=");
			addressURL.AppendString(stateName);
			String urlString = addressURL.ReturnString();
			// Spaces anywhere in the joined URL become "%20", including in city and state. For
			// example, "Two Words" becomes "Two%20Words".
			urlString = stringService.ReplaceAll(urlString, " ", "%20");

			AddressAutoPopulateRequestDTO autoPopulateRequestDTO = new AddressAutoPopulateRequestDTO();
			autoPopulateRequestDTO.AddressAutoPopulateUrl = urlString;
			autoPopulateRequestDTO.RequestId = REQUEST_ID_GET_ZIPCODE;
			IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
					.GetNetworkTaskHandler().GetNetRequestQueuer();
			netRequestQueuer
					.FireReadAddressAutoPopulateItemSearchRequest(autoPopulateRequestDTO);
			// The form gets street, city and state at once and line two is cleared. The zip code
			// field is set later, when the lookup reply arrives.
			view.SetStreetCityAndStateText(streetName, cityName, stateName);
			view.SetAddressLineTwo("");
		}
	}

	/**
	 * A non-empty zip is shown and stored for the save comparison. An empty one clears the field
	 * and shows the invalid-address dialog for the current mode. Either way the Done state is
	 * rechecked, since the zip field changed.
	 */
	private void applyZipCode(String zipCode) {
		if (!stringService.IsNullOrEmpty(zipCode)) {
			view.SetZipCode(zipCode);
			this.zipCode = zipCode;
		} else {
			view.SetZipCode("");
			if (launchMode == LAUNCH_MODE_ORDER_METER) {
				showFailureDialog(GetString("METER_ORDERING_INVALID_ADDRESS_MESSAGE"),
					GetString("eligibility_check_more_info_popup_dialog_title_bs"));
			} else {
				showFailureDialog(GetString("INVALID_ADDRESS_MESSAGE"),
						GetString("eligibility_check_more_info_popup_dialog_title_bs"));	
			}
		}
		OnTextFieldEditComplete();
	}

	/**
	 * Called with the typed street text. Sends a suggestions request once the trimmed text reaches
	 * AddressAutoCompleteMinCharacters characters.
	 */
	public void OnStreetTextFieldTextEntered(String streetText) {
		streetText = stringService.TrimString(streetText);
		AccessDetailsLookUpDTO accessDetailsDTO = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
				.GetAccessDetails();

		// Either condition enters the block, but only the length test below fires the request.
		// With the feature flag alone, the URL is built and nothing is sent.
		if ((stringService.GetStringLength(streetText) >= accessDetailsDTO
				.AddressAutoCompleteMinCharacters)
				|| (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.ADDRESS_VALIDATION_THROUGH_API))) {

			streetText = stringService.TrimString(streetText);
			int streetTextLength = stringService.GetStringLength(streetText);
			// Percent signs, ampersands, number signs and spaces are encoded, for example
			// "12 Main St" becomes "12%20Main%20St". Replies come back as events 267, 268 and 269.
			streetText = stringService.ReplaceAll(streetText, "%", "%25");
			streetText = stringService.ReplaceAll(streetText, "&", "%26");
			streetText = stringService.ReplaceAll(streetText, "#", "%23");
			streetText = stringService.ReplaceAll(streetText, " ", "%20");
			IMutableString addressURL = mMobilePlatformFactory.CreateMutableString();
			addressURL.AppendString(accessDetailsDTO.AutoAddressURL);
			addressURL.AppendString("auth-id=");
			addressURL.AppendString(accessDetailsDTO.SmartyStreetAuthID);
			addressURL.AppendString("&auth-token=");
			addressURL.AppendString(accessDetailsDTO.SmartyStreetAuthToken);
			addressURL.AppendString("&prefix=");
			addressURL.AppendString(streetText);
			String urlString = addressURL.ReturnString();
			AddressAutoPopulateRequestDTO autoPopulateRequestDTO = new AddressAutoPopulateRequestDTO();
			autoPopulateRequestDTO.AddressAutoPopulateUrl = urlString;
			autoPopulateRequestDTO.RequestId = REQUEST_ID_ADDRESS_AUTO_SEARCH;
			IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
					.GetNetworkTaskHandler().GetNetRequestQueuer();
			// streetTextLength was measured before encoding, so the threshold counts typed
			// characters. For example, "a b" counts 3 even though it is sent as "a%20b".
			if (streetTextLength >= accessDetailsDTO
					.AddressAutoCompleteMinCharacters){
				netRequestQueuer
						.FireReadAddressAutoPopulateItemSearchRequest(autoPopulateRequestDTO);
			}
		}
	}
}
