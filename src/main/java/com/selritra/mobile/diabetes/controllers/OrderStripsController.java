/*
 * Drives the test-strip reorder screen: it fills the strip-count choices from the manual order
 * lookup table, shows the next shipment date and a shipping address, and sends an order request
 * built from the user's choices. The constructor runs OnCreate, which creates the services and
 * registers for notification events. OnViewLoaded then loads the choices and sets defaults, and
 * OnViewUpdate repeats the date and address refresh. Placing an order shows a progress overlay and
 * queues a network request; the outcome comes back through OnNotificationEvent, which hides the
 * overlay and shows a success, server error or no network dialog. OnDestroy unregisters the
 * listeners and drops the references.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.OrderStripsRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientShippingAddressLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripManualOrderLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionLookUpDTO;
import com.selritra.mobile.diabetes.views.IOrderStripsView;

public class OrderStripsController extends Presenter implements INotificationListener{
	
	/**Class Name*/
	public static final String TAG = "OrderStripsController";
	
	/** The view on which this Presenter works for */
	private IOrderStripsView view;
	
	/*List of strips count to be shown for selection*/
	private IStringList stripsCountList;
	
	/**
	 * Converts between strip counts and their display strings, both when filling the choice list
	 * and when parsing the selected entry.
	 */
	private IStringService stringService;

	private IFormatDataType formatDataType;
	
	/**
	 * Address last chosen by refreshShippingAddress and sent with the order; null when no saved
	 * address matched, in which case the order falls back to the first saved address.
	 */
	private PatientShippingAddressLookUpDTO shippingAddress;
	
	/**
	 * Count sent as NumberOfOrderedStrips; it is parsed from the same list entry whose text is
	 * shown as the selection, so the two stay in step.
	 */
	private int stripsCount;
	
	/**
	 * 1-TRUE, 
	 * 2-FALSE
	 * This is to identify whether Next Shipment has to be 
	 * cancelled or not.
	 */
	private int cancelNextShipmentFlag;
	
	/** Dao Factory to read the database*/
	private DataAccessObjectFactory dataAccessFactory;
	
	/**
	 * Kept so OnDestroy can unregister the same listeners that OnCreate registered.
	 */
	private INotificationCenter notificationCenter;
	
	/**
	 * Cast to the diabetes queuer type so FirePlaceOrderStripsRequest can be called on it.
	 */
	private IDiabetesNetRequestQueuer netRequestQueuer;
	
	/**
	 * Calls OnCreate itself, so the services and listener registrations exist as soon as the
	 * controller is constructed, before the view loads.
	 */
	public OrderStripsController(IOrderStripsView orderStripsView) {
		super(orderStripsView);
		view = orderStripsView;
		OnCreate();
	}
	
	public void OnCreate(){
		super.OnCreate();
		stripsCountList = mMobilePlatformFactory.CreateStringList();
		stringService = mMobilePlatformFactory.CreateStringService();
		formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		dataAccessFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		// Registration comes last because it needs notificationCenter, which is set just above.
		registerNotificationListeners();
	}
	
	public void OnViewLoaded(){
		super.OnViewLoaded();
		IWDObjectList manualOrderList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getTestStripManualOrderListLookUpDAO().Read(null, false);
		// Each manual order entry's value becomes one selectable strip count, kept in the order
		// the lookup returns them.
		for(int i = 0; i<manualOrderList.Count(); i++){
			TestStripManualOrderLookUpDTO order = (TestStripManualOrderLookUpDTO) manualOrderList.GetItem(i);
			stripsCountList.AddItem(stringService.GetStringValueOfInt(order.value));
		}
		// The first entry is the default selection, so the lookup must hold at least one entry;
		// the same string is parsed into stripsCount and shown in the view.
		stripsCount = stringService.ParseInt(stripsCountList.GetItem(0));
		view.SetSelectedStripsCountText(stripsCountList.GetItem(0));
		// 1- TRUE and 2- FALSE
		// Default is TRUE
		cancelNextShipmentFlag = 1;
		// The date and address are refreshed after the defaults are set; OnViewUpdate repeats only
		// these two refreshes and leaves the strip count and flag as they are.
		refreshNextShipmentDate();
		refreshShippingAddress();
		
	}

	public void OnViewUpdate() {

		/** Refreshes the next shipment date shown in the view. */
		refreshNextShipmentDate();
		
		/**
		 * Refreshes the shipping address shown in the view.
		 */
		refreshShippingAddress();
	}
	
	/**
	 * Chooses which address to show: if the one-shot flag says a different address was saved, it
	 * clears the flag and takes the first entry of the saved address list; otherwise it looks up
	 * the address marked as default.
	 */
	private void refreshShippingAddress(){
		FlagManagerLookUpDAO flagManagerLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
		DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		FlagManagerLookUpDTO flagManagerLookUpDTO = flagManagerLookUpDAO.Read(null, false);
		boolean ifShippingAddressIsChanged = flagManagerLookUpDTO.GetBoolean("FLAG_IS_SHIP_TO_DIFFERENT_ADDRESS_SAVED", false);
		if(ifShippingAddressIsChanged){
			// Clearing the flag makes the next refresh return to the default address unless
			// another address is saved again.
			flagManagerLookUpDTO.PutBoolean("FLAG_IS_SHIP_TO_DIFFERENT_ADDRESS_SAVED", false);
			shippingAddress = getFirstShippingAddress();
		} else{
			shippingAddress = getDefaultShippingAddress();
		}
		// When no address is found the view is not updated, so it keeps whatever text it showed
		// before.
		if(shippingAddress!=null){
			// Builds two lines: for example, Line1 "A", Line2 "B", city "C", state "S", country
			// "N" and zip "Z" give "A, B" on the first line and "C, S, N, Z." on the second.
			IMutableString shippingAddressString = mMobilePlatformFactory.CreateMutableString();
			shippingAddressString.AppendString(shippingAddress.AddressLine1);
			shippingAddressString.AppendString(", ");
			shippingAddressString.AppendString(shippingAddress.AddressLine2);
			shippingAddressString.AppendString("\n");
			shippingAddressString.AppendString(shippingAddress.City);
			shippingAddressString.AppendString(", ");
			shippingAddressString.AppendString(shippingAddress.State);
			shippingAddressString.AppendString(", ");
			shippingAddressString.AppendString(shippingAddress.Country);
			shippingAddressString.AppendString(", ");
			shippingAddressString.AppendString(shippingAddress.ZipCode);
			shippingAddressString.AppendString(".");
			view.SetShippingAddress(shippingAddressString.ReturnString());
		}
		
		
	}
	
	/**
	 * Returns the address marked as default, or null if there is none.
	 */
	private PatientShippingAddressLookUpDTO getDefaultShippingAddress(){
		IWDObjectList patientShippingAddressList = dataAccessFactory.getPatientShippingAddressListLookUpDAO().Read(null, false);
		for(int i = 0; i<patientShippingAddressList.Count(); i++){
			PatientShippingAddressLookUpDTO patientShippingAddressLookUpDTO = (PatientShippingAddressLookUpDTO) patientShippingAddressList.GetItem(i);
			// IsDefaultAddress is an int flag; only the value 1 counts, and the first match in
			// list order wins.
			if(patientShippingAddressLookUpDTO.IsDefaultAddress == 1)
				return patientShippingAddressLookUpDTO;
		}
		return null;
	}
	
	private PatientShippingAddressLookUpDTO getFirstShippingAddress(){
		IWDObjectList patientShippingAddressList = dataAccessFactory.getPatientShippingAddressListLookUpDAO().Read(null, false);
		
		// Takes index 0 in the order the DAO returns. It is used after a different address is
		// saved, and also as the fallback when an order is placed.
		return (PatientShippingAddressLookUpDTO) patientShippingAddressList.GetItem(0);
	}

	private void refreshNextShipmentDate() {
		TestStripSubscriptionLookUpDTO testStripSubscriptionLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getTestStripSubscriptionLookUpDAO().Read(null, false);
		IFormatDataType formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		String shipmentDate;
		if(testStripSubscriptionLookUpDTO!=null){
			// Take it from DTO
			IDateTime nextShipmentDateTime = mMobilePlatformFactory.CreateDateTime(testStripSubscriptionLookUpDTO.NextShipmentDateInMilis);
			// The stored milliseconds are formatted as abbreviated month, day without a leading
			// zero, then a four-digit year.
			shipmentDate = formatDataType.FormatDateTime(nextShipmentDateTime, "MMM d, yyyy", null, 0);
		} else {
			// Take today's date and add 10 days
			ICalendarAdapter nextShipmentCalendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(), null, 0);
			nextShipmentCalendarAdapter.AddDaysOfMonth(10);
			shipmentDate = formatDataType.FormatDateTime(nextShipmentCalendarAdapter.GetDateWithOutTime(), "MMM d, yyyy", null, 0);
		}
		view.SetNextShipmentDate(shipmentDate);
	}

	/**
	 * The view gets the same list that OnNumberOfStripsSelectedFromStripCountList later indexes,
	 * so the view must report indices in this list's order.
	 */
	public void OnStripsCountDropDownButtonClick() {
		// Show list!!
		view.SetNumberOfStripsSelectionList(stripsCountList);
	}

	public void OnPlaceOrderButtonClick() {
		// Fire the request. Show spinner.
		view.ShowProgressOverLay(GetString("global_label_PLEASE_WAIT"));
		OrderStripsRequestDTO orderStripsRequestDTO = new OrderStripsRequestDTO();
		orderStripsRequestDTO.NumberOfOrderedStrips = stripsCount;
		// Either 1 or 2, as set by the toggle handler; it is 1 unless the user switched the toggle
		// off after the view loaded.
		orderStripsRequestDTO.SkipNextShipment = cancelNextShipmentFlag;
		// The address shown in the view is sent. Without one, the first saved address is sent,
		// which needs at least one saved address.
		if(shippingAddress!=null)
			orderStripsRequestDTO.AddressID = shippingAddress.AddressID;
		else
			orderStripsRequestDTO.AddressID = getFirstShippingAddress().AddressID;
		
		// Collecting Timezone Information
		ICalendarAdapter cA = mMobilePlatformFactory.CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(), null, 0);
		// The offset is taken for today's date with the time removed, so a zone whose offset
		// changes during the year reports the offset in effect today.
		IDateTime today = cA.GetDateWithOutTime();
		int timeZoneOffsetInMins = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(today);
		// The zone is sent alongside the numeric offset, either as a zone name or in a GMT-offset
		// form.
		String olsonId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		orderStripsRequestDTO.TimeZoneOffsetInMins = timeZoneOffsetInMins;
		orderStripsRequestDTO.OlsonId = olsonId;
		// Queued rather than awaited; this method returns at once, and the controller learns the
		// outcome only through the notifications it registered for.
		netRequestQueuer.FirePlaceOrderStripsRequest(orderStripsRequestDTO);
	}
	
	public void OnContinueButtonClick(){
		view.NavigateToTestStipSubscripTionView();
	}

	public void OnShipToDifferenceAddressLinkClick() {
		view.NavigateToShippingAddressView();
	}

	/**
	 * Maps the toggle onto the 1/2 encoding of cancelNextShipmentFlag; the value is read only when
	 * the order is placed.
	 */
	public void OnCancelNextShipmentToggleButtonClick(boolean isCancelShipment){
		if(isCancelShipment){
			// If the cancel shipment toggle is YES
			cancelNextShipmentFlag = 1;
		} else {
			// If the cancel shipment toggle is NO
			cancelNextShipmentFlag = 2;
		}
	}
	
	/**
	 * The index refers to stripsCountList; the entry's text is both parsed into the count sent
	 * with the order and shown as the current selection.
	 */
	public void OnNumberOfStripsSelectedFromStripCountList(int index){
		stripsCount = stringService.ParseInt(stripsCountList.GetItem(index));
		view.SetSelectedStripsCountText(stripsCountList.GetItem(index));
	}
	
	public void OnCancelButtonClick(){
		view.NavigateToHomeScreen();
	}
	
	public String GetClassName() {
		return OrderStripsController.TAG;
	}
	
	private void registerNotificationListeners() {
		// 235: order placed, 236: order failed, 237: no data connection, 40: app interrupt
		notificationCenter.RegisterNotificationListener(235, this);
		notificationCenter.RegisterNotificationListener(236, this);
		notificationCenter.RegisterNotificationListener(237, this);
		notificationCenter.RegisterNotificationListener(40, this);
	}

	/**
	 * Must mirror the registration set exactly, so that no listener remains registered after the
	 * controller is destroyed.
	 */
	private void unregisterNotificationListeners() {
		notificationCenter.UnRegisterNotificationListener(235, this);
		notificationCenter.UnRegisterNotificationListener(236, this);
		notificationCenter.UnRegisterNotificationListener(237, this);
		notificationCenter.UnRegisterNotificationListener(40, this);
	}

	@Override
	public void OnNotificationEvent(int event, IWDObject arg1) {

		// Hidden first for every event, including 40, which has no case below.
		view.HideProgressOverLay();
		switch(event) {
		case 236:
			showServerErrorDialog();
			break;
		case 235: {
			/*Create Order Part Finished. Set the IS ORDER PLACED Flag to TRUE*/
			DataAccessObjectFactory dataAccessFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
			FlagManagerLookUpDAO flagManagerDAO = dataAccessFactory.getFlagManagerLookUpDAO();
			FlagManagerLookUpDTO flagManagerDTO = flagManagerDAO.Read(null, false);
			// Records in the flag store that an order has been placed, before the confirmation
			// dialog is shown.
			flagManagerDTO.PutBoolean("FLAG_IS_ORDER_PLACED", true);
			showOrderConfirmationDialog();
			break;
		}
		case 237:
			showNoNetworkDialog();
			break;
		}
		
	}
	
	/**
	 * Builds a dialog with its title and message from the resource provider, one OK button and
	 * failure styling; it is displayed through the view's ShowNoNetworkDialog method.
	 */
	private void showServerErrorDialog(){
		IResourceProvider resourceProvider = mMobilePlatformFactory.GetResourceProvider();
		String alertTitle = resourceProvider.GetString("LBL_SERVER_ERROR");
		String alertMessage = resourceProvider.GetString(StringResource.MSG_SERVER_ERROR);
		IStringList buttonTitleList = mMobilePlatformFactory.CreateStringList();
		buttonTitleList.AddItem(mResourceProvider.GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(alertTitle, alertMessage, buttonTitleList);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNoNetworkDialog(dialogAttributes);
	}
	
	private void showNoNetworkDialog(){
		String alertMessage = GetString("global_message_NO_NETWORK");
		IStringList buttonTitleList = mMobilePlatformFactory.CreateStringList();
		buttonTitleList.AddItem(GetString("global_label_OK"));
		
		// This dialog has an empty title and carries only the message.
		String alertTitle = "";
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(alertTitle, alertMessage, buttonTitleList);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNoNetworkDialog(dialogAttributes);
	}

	/**
	 * The success text goes in the title with an empty message, centred, with the logo visible and
	 * a single Continue button.
	 */
	private void showOrderConfirmationDialog() {
		String title = GetString("your_order_has_been_successfully_placed_text");
		String message = "";
		IStringList buttonTitleList = mMobilePlatformFactory.CreateStringList();
		buttonTitleList.AddItem(GetString("LBL_CONTINUE"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, message, buttonTitleList);
		dialogAttributes.SetLogoToBeVisible(true);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		dialogAttributes.SetDialogBackgroundImage("success_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
		view.ShowOrderConfirmationDialog(dialogAttributes);
	}

	@Override
	public void OnDestroy() {
		// Unregistering must come before notificationCenter is set to null, because it uses that
		// reference.
		unregisterNotificationListeners();
		view = null;
		stripsCountList = null;
		stringService = null;
		formatDataType = null;
		shippingAddress = null;
		dataAccessFactory = null;
		notificationCenter = null;
		netRequestQueuer = null;
		super.OnDestroy();
	}
	
}
