/*
 * Drives the test strip subscription screen, which is opened in one of three launch modes:
 * subscription, settings or order strips. The launch mode decides the button labels, which panels
 * are shown and where the buttons navigate. OnViewUpdate reloads the stored subscription and
 * refreshes the usage text, the strip count text and the next-shipment text. A cancel-order
 * request goes through the network queuer. Its reply arrives as notification 238, 239 or 240,
 * which hides the progress overlay and either refreshes the labels or shows an error dialog. The
 * launch mode and the cached subscription, stored in testStripSubscription, are the state shared
 * across these calls.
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
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.PatientShippingAddressLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionRequestDTO;
import com.selritra.mobile.diabetes.views.ITestStripsSubscriptionView;

public class TestStripsSubscriptionController   extends Presenter implements INotificationListener{

	public static final String TAG = "TestStripsSubscriptionController";
	/**
	 * Launch mode values are compared against launchMode to pick labels, visibility and navigation
	 * targets.
	 */
	public static final int LAUNCHMODE_SUBSCRIPTION_VIEW
	= 1;
	public static final int LAUNCHMODE_SETTINGS_VIEW = 2;
	public static final int
	LAUNCHMODE_ORDER_STRIPS_VIEW = 3;

	private ITestStripsSubscriptionView view;
	/**
	 * Set when the user is sent to the postpone-shipment view.
	 */
	private boolean postponeRequested;
	private int launchMode; // subscription, settings, order strips view
	/**
	 * Stays null until OnViewUpdate reads it. Until then, every count and date falls back to its
	 * empty-subscription branch.
	 */
	private TestStripSubscriptionLookUpDTO testStripSubscription;
	private DataAccessObjectFactory daoFactory;
	private IStringService stringService;
	private INotificationCenter notificationCenter;
	private IDiabetesNetRequestQueuer requestQueuer;
	private IFormatDataType formatDataType;

	public TestStripsSubscriptionController(ITestStripsSubscriptionView view, int launchMode) {
		super(view);
		this.launchMode = launchMode;
		this.view = view;
		// OnCreate runs from the constructor, so the services and listeners exist before the view
		// loads.
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		stringService = mMobilePlatformFactory.CreateStringService();
		daoFactory =
				DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		requestQueuer =
				(IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		registerListeners();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		// At first load testStripSubscription is normally still null, so the usage count shows 0
		// and the strip-count text shows 100.
		updateUsageInfo();
		
		if(launchMode == LAUNCHMODE_SUBSCRIPTION_VIEW){
			// Only the subscription launch mode hides the back button. The settings and
			// order-strips modes show it.
			view.HideTeststripSubscriptionViewBackButton();
		}else{
			view.ShowTeststripSubscriptionViewBackButton();
		}
	}

	public void OnViewUpdate() {
		testStripSubscription = daoFactory.getTestStripSubscriptionLookUpDAO().Read(null, false);
		updateUsageInfo();
		updateShipmentInfo();
	}

	private void updateUsageInfo() {
		String stripsAndLancetUsageInfoText = GetString("strips_and_lancet_usage_info_text");
		int stripsCount = 0;
		// A value of -1 for the last-delivery date means nothing has been delivered yet, so the
		// count stays 0.
		if(testStripSubscription != null && testStripSubscription.LastDeliveredShipmentDateInMillis != (-1)) {

			ICalendarAdapter todayDate = mMobilePlatformFactory.CreateCalendarAdapter(
					mMobilePlatformFactory.CreateDateTime(), null, 0);
			IDateTime currentDate = todayDate.GetDateWithOutTime();

			ICalendarAdapter lastDeliveryShipmentDateCalAdapter = mMobilePlatformFactory.CreateCalendarAdapter(
					mMobilePlatformFactory.CreateDateTime(testStripSubscription.LastDeliveredShipmentDateInMillis), null, 0);
			IDateTime lastDeliveryShipmentDate = lastDeliveryShipmentDateCalAdapter.GetDateWithOutTime();

			// Both dates have their time stripped first, so the count is in whole calendar days,
			// whatever the time of day.
			int daysCount = formatDataType.GetNoOfDaysBetweenTwoDates(lastDeliveryShipmentDate, currentDate);

			// This is the estimated number of strips used since the last delivery. For example, 10
			// days × 4 tests a day = 40.
			stripsCount = daysCount * testStripSubscription.DailyTestFrequency;
		}

		stripsAndLancetUsageInfoText = stringService.ReplaceAll(stripsAndLancetUsageInfoText, "$stripsCount", stringService.GetStringValueOfInt(stripsCount));

		FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);

		if(launchMode == LAUNCHMODE_SUBSCRIPTION_VIEW) {
			view.SetPostPoneShipmentButtonText(GetString("postpone_scheduled_shipment_button_text"));
			view.SetOrderStripsAndLancetsNowButtonText(GetString("global_label_DONE"));
			view.HideStripsAndLancetUsageView();
		} else if(launchMode == LAUNCHMODE_SETTINGS_VIEW) {
			view.ShowStripsAndLancetUsageView();
			// In settings mode the button offers cancel when either the subscription allows
			// cancelling (CancelOrderOptionApplicable == 1) or an order is flagged as placed. This
			// matches the test in OnPostponeScheduledShipmentButtonClick, so the label agrees with
			// the action taken.
			if((testStripSubscription != null && testStripSubscription.CancelOrderOptionApplicable == 1) || flagManagerLookUpDTO.GetBoolean("FLAG_IS_ORDER_PLACED", false)) {
				view.SetPostPoneShipmentButtonText(GetString("cancel_order_button_text"));
			} else {
				view.SetPostPoneShipmentButtonText(GetString("postpone_scheduled_shipment_button_text"));
			}
			view.SetStripsAndLancetUsageInfoText(stripsAndLancetUsageInfoText);
			view.SetOrderStripsAndLancetsNowButtonText(GetString("order_strips_and_lancets_now_button_text"));
		} else { // LAUNCHMODE_ORDER_STRIPS_VIEW
			view.ShowStripsAndLancetUsageView();
			// In order-strips mode only the order-placed flag decides the label.
			if(flagManagerLookUpDTO.GetBoolean("FLAG_IS_ORDER_PLACED", false)) {
				view.SetPostPoneShipmentButtonText(GetString("cancel_order_button_text"));
			} else {
				view.SetPostPoneShipmentButtonText(GetString("postpone_scheduled_shipment_button_text"));
			}
			view.SetStripsAndLancetUsageInfoText(stripsAndLancetUsageInfoText);
			view.HideOrderStripsAndLancetsNowButton();
		}
		// Each refresh also rebuilds the strip-count text and the shipment text, so a single call
		// to updateUsageInfo updates every text area.
		PrepareTestStripsAndLancetsSubscriptionInfoText();
		updateShipmentInfo();
	}

	private void updateShipmentInfo() {
		String formattedNextShipmentDate = null;

		if(testStripSubscription != null) { 
			IDateTime nextShipmentDate = mMobilePlatformFactory.CreateCalendarAdapter(
					mMobilePlatformFactory.CreateDateTime(testStripSubscription.NextShipmentDateInMilis), null, 0).GetDateWithOutTime();
			formattedNextShipmentDate = formatDataType.FormatDateTime(nextShipmentDate, "MMM d, yyyy", null, 0);
		}

		PatientShippingAddressLookUpDTO shippingAddress = findShippingAddress(daoFactory.getPatientShippingAddressListLookUpDAO().Read(null, false));
		IMutableString shippingAddressString = mMobilePlatformFactory.CreateMutableString();
		// The text is the date, then, when a matching address exists, two more lines, for example
		// "<date>\nto Line1, Line2\nCity, State, Country, Zip.".
		shippingAddressString.AppendString(formattedNextShipmentDate);
		if(shippingAddress != null) {
			shippingAddressString.AppendString("\n");
			shippingAddressString.AppendString("to " + shippingAddress.AddressLine1);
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
		}
		view.SetNextShipmentScheduledInfoText(shippingAddressString.ReturnString());
	}

	/**
	 * Returns the first stored address whose AddressID equals the subscription's AddressID. It
	 * returns null when the list is null, empty or has no match. The address list is read again
	 * inside this method, and the subscription lookup is read again for each record.
	 */
	private PatientShippingAddressLookUpDTO findShippingAddress(IWDObjectList listContent) {
		IWDObjectList shippingList = daoFactory.getPatientShippingAddressListLookUpDAO().Read(null,false);
		PatientShippingAddressLookUpDTO record = null;
		if(shippingList!=null) {
			for(int recordIndex=0;recordIndex<shippingList.Count();recordIndex++) {
				record = (PatientShippingAddressLookUpDTO)shippingList.GetItem(recordIndex);
				TestStripSubscriptionLookUpDTO testStripDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getTestStripSubscriptionLookUpDAO().Read(null, false);
				long addressDTOAddressId = record.AddressID;
				long testStripDTOAddressId = testStripDTO.AddressID;
				if(addressDTOAddressId==testStripDTOAddressId) {
					return record;
				}
			}
		}
		return null;
	}

	public void PrepareTestStripsAndLancetsSubscriptionInfoText() {
		TestStripSubscriptionRequestDTO testStripSubscriptionRequest = getSubscriptionRequest();
		int daysCount;
		int stripsCount;
		String testStripsAndLancetsSubscriptionInfoText = GetString("strip_count_details_text");
		if(testStripSubscription != null) {
			// OrderDeliveryFrequency is multiplied by the daily tests, so it is treated as a
			// number of days. For example, 4 tests a day × 28 days = 112 strips.
			stripsCount = testStripSubscription.DailyTestFrequency * testStripSubscription.OrderDeliveryFrequency;
			// Integer division gives whole weeks: 28 / 7 = 4, and 30 / 7 also gives 4. The result
			// fills the "$daysCount" placeholder even though it is a week count.
			daysCount = testStripSubscription.OrderDeliveryFrequency / 7; // number of weeks
			testStripsAndLancetsSubscriptionInfoText = stringService.ReplaceAll(testStripsAndLancetsSubscriptionInfoText, "$daysCount", stringService.GetStringValueOfInt(daysCount));
		} else if(testStripSubscriptionRequest != null) {
			daysCount = 7;
			stripsCount = testStripSubscriptionRequest.DailyTestFrequency * 7 * daysCount;
			testStripsAndLancetsSubscriptionInfoText = stringService.ReplaceAll(testStripsAndLancetsSubscriptionInfoText, "$daysCount", stringService.GetStringValueOfInt(daysCount));
		} else {
			// When no data is available, "$daysCount" is left unreplaced in the text, and the
			// strip count falls to the lowest tier.
			stripsCount = 0;
		}
		int roundedStripsCount = 0;
		// The count snaps to one of three tiers. Below 150 becomes 100, 150 to 249 becomes 200,
		// and 250 or more becomes 300. So 112 shows 100, and 150 shows 200.
		if(stripsCount < 150) {
			roundedStripsCount = 100;
		} else if(stripsCount < 250) {
			roundedStripsCount = 200;
		} else {
			roundedStripsCount = 300;
		}

		testStripsAndLancetsSubscriptionInfoText = stringService.ReplaceAll(testStripsAndLancetsSubscriptionInfoText, "$stripCount", stringService.GetStringValueOfInt(roundedStripsCount));
		view.SetTestStripsAndLancetsSubscriptionInfoText(testStripsAndLancetsSubscriptionInfoText);
	}


	public void OnBackButtonClick() {
		view.NavigateToPreviousView();
	}

	public void OnPostponeScheduledShipmentButtonClick() {
		FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
		// A cancel popup is shown in settings mode when cancelling is allowed, or in any mode when
		// an order is flagged as placed. Otherwise the user goes to the postpone view.
		if((launchMode == LAUNCHMODE_SETTINGS_VIEW && testStripSubscription != null && testStripSubscription.CancelOrderOptionApplicable == 1 ) || flagManagerLookUpDTO.GetBoolean("FLAG_IS_ORDER_PLACED", false)) {
			ShowCancelOrderPopUp();
		} else {
			view.NavigateToPostPoneShipmentView();
			postponeRequested = true;
		}
	}

	public void ShowCancelOrderPopUp() {

		String title = GetString("cancel_order_popup_title");
		String message = GetString("cancel_order_popup_description");
		String formattedNextShipmentDateString = formatNextShipmentDate();
		// The date in the popup comes from formatNextShipmentDate, which falls back to ten days
		// from today when no subscription is loaded.
		message = stringService.ReplaceAll(message, "$date", formattedNextShipmentDateString);

		IStringList buttonsList = mMobilePlatformFactory.CreateStringList();

		buttonsList.AddItem(GetString("cancel_order_button_text"));
		buttonsList.AddItem(GetString("never_mind_button_text"));

		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes(title, message, buttonsList);
		dialogAttributes.SetLogoToBeVisible(true);  
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogAttributes.setTitleAlignment(IDialogAttributes.TITLE_ALIGNMENT_LEFT);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		// The dialog is typed as success even though it uses the failure background image.
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
		view.ShowCancelOrderPopUp(dialogAttributes);

	}

	private String formatNextShipmentDate() {
		IFormatDataType formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		String formattedNextShipmentDateString = null;
		if (testStripSubscription != null) {
			IDateTime nextShipmentDate = mMobilePlatformFactory
					.CreateDateTime(testStripSubscription.NextShipmentDateInMilis);
			formattedNextShipmentDateString = formatDataType.FormatDateTime(nextShipmentDate, "MMM d, yyyy", null, 0);
		} else {
			ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(
					mMobilePlatformFactory.CreateDateTime(), null, 0);
			// With no subscription loaded, the date shown is today plus 10 days, taken without its
			// time.
			calendarAdapter.AddDaysOfMonth(10);
			IDateTime nextShipmentDate = calendarAdapter.GetDateWithOutTime();
			formattedNextShipmentDateString = formatDataType.FormatDateTime(nextShipmentDate, "MMM d, yyyy", null, 0);
		}
		return formattedNextShipmentDateString;
	}

	public void OnModifySubscriptionButtonClick() {
		view.NavigateToModifySubscriptionView();
	}

	public void OnOrderStripsAndLancetsNowButtonClick() {
		// In subscription mode this button is labelled done and only goes back. The other modes
		// open the order-strips view.
		if(launchMode == LAUNCHMODE_SUBSCRIPTION_VIEW) {
			view.NavigateToPreviousView();
		} else {
			view.NavigateToOrderStripsView();
		}
	}

	public void OnCancelOrderButtonClick() {
		view.ShowCancelOrderDialog(GetString("cancel_order_dialog_message"));
	}

	public void OnNeverMindButtonClick() {
		view.NavigateToPreviousView();
	}

	public void OnCancelOrderYesButtonClick() {
		view.ShowProgressOverLay(GetString("global_label_PLEASE_WAIT"));
		// The overlay shown here stays up until OnNotificationEvent hides it when any of 238, 239
		// or 240 arrives.
		requestQueuer.FireCancelOrderStripsRequest();
	}

	public void OnCancelOrderNoButtonClick() {
		view.NavigateToPreviousView();
	}

	// 238: cancel order succeeded, 239: server error, 240: no network
	private void registerListeners() {
		notificationCenter.RegisterNotificationListener(238, this);
		notificationCenter.RegisterNotificationListener(239, this);
		notificationCenter.RegisterNotificationListener(240, this);
	}

	private void unregisterListeners() {
		notificationCenter.UnRegisterNotificationListener(238, this);
		notificationCenter.UnRegisterNotificationListener(239, this);
		notificationCenter.UnRegisterNotificationListener(240, this);
	}

	@Override
	public void OnNotificationEvent(int eventId, IWDObject object) {
		// The overlay is hidden first for every listened event, so no path leaves it showing.
		view.HideProgressOverLay();
		switch(eventId) {

		case 238:
			FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
			// The order-placed flag is cleared on the lookup just read. The following
			// updateUsageInfo then turns the button label from cancel back to postpone.
			flagManagerLookUpDTO.PutBoolean("FLAG_IS_ORDER_PLACED", false);
			updateUsageInfo();
			break;

		case 239:
			showServerErrorDialog();
			break;

		case 240:
			showNoNetworkDialog();
			break;

		}
	}

	private void showNoNetworkDialog() {
		String message = GetString("global_message_NO_NETWORK");
		IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
		buttonsList.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes("", message, buttonsList);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNoNetworkDialog(dialogAttributes);
	}

	private void showServerErrorDialog() {
		IResourceProvider resourceProvider = mMobilePlatformFactory
				.GetResourceProvider();
		String title, message;

		title = resourceProvider.GetString("LBL_SERVER_ERROR");
		// The title is looked up by a literal key, and the message by a StringResource constant.
		// Both are shown through the same view method as the no-network dialog.
		message =  resourceProvider.GetString(StringResource.MSG_SERVER_ERROR);

		IStringList buttonsList = mMobilePlatformFactory
				.CreateStringList();
		buttonsList.AddItem(mResourceProvider.GetString("global_label_OK"));

		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(title, message, buttonsList);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNoNetworkDialog(dialogAttributes);

	}

	@Override
	public void OnDestroy() {
		// Listeners are removed before fields are nulled and before the parent is torn down, so a
		// late 238 to 240 reply cannot reach the nulled view.
		unregisterListeners();
		view = null;
		formatDataType = null;
		requestQueuer = null;
		notificationCenter = null;
		stringService = null;
		daoFactory = null;
		testStripSubscription = null;
		requestQueuer = null;
		super.OnDestroy();
	}

	/**
	 * Always returns null, so PrepareTestStripsAndLancetsSubscriptionInfoText uses either the
	 * cached subscription or the zero fallback.
	 */
	private TestStripSubscriptionRequestDTO getSubscriptionRequest() {
		return null;
	}

	@Override
	public String GetClassName() {
		return TAG;
	}

}
