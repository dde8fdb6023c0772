/*
 * Drives the test-strip subscription screen. It loads the frequency lookup into parallel name and
 * value lists, keeps the chosen daily test and delivery frequencies, and writes a strip-count and
 * delivery-date summary plus a shipping address line to the view. The launch mode fixed in the
 * constructor decides the title, the right-button label and action (create or modify request), and
 * how the strip count is worked out. Requests go out through the network request queuer; answers
 * come back as notifications that hide the progress overlay and then set a flag or show an error
 * dialog. OnDestroy unregisters the listeners before it clears the references.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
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
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.TestStripSubscriptionLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.PatientShippingAddressLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SubscriptionFrequencyLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionRequestDTO;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;
import com.selritra.mobile.diabetes.views.IStripsSubscriptionView;

/**
 * Controller class for the StripsSubscriptionView.
 */
public class StripsSubscriptionController extends Presenter implements INotificationListener
{
	public static final String TAG = "StripsSubscriptionController";
	/**
	 * Launch modes accepted by the constructor; with any other value every launch-mode switch
	 * below does nothing.
	 */
	public static final int LAUNCHMODE_SUBSCRIPTION_POPUP = 1;
	public static final int LAUNCHMODE_MODIFY_SUBSCRIPTION = 2;
	
	/**
	 * Position in the test-frequency lists shown as preselected in the picker; it starts at 0,
	 * matching the initial value taken from the first lookup entry.
	 */
	private int testFrequencyIndex;
	private IStringList testFrequencyNames;
	private IIntList dailyTestFrequencies;

	/**
	 * Position in the delivery-frequency lists preselected in the picker; it starts at 0 like the
	 * test index.
	 */
	private int dailyOrderFrequencyIndex;
	private IStringList dailyOrderFrequencyNames;
	private IIntList orderDeliveryFrequencies;

	/**
	 * Current values used both for the strip count and for the request sent to the server; only
	 * the picker handlers change them after OnViewLoaded.
	 */
	private int dailyTestFrequency;
	private int orderDeliveryFrequency;
	
	private IStripsSubscriptionView view;
	private int launchMode;
	/**
	 * Set to 1 by the test-frequency picker and to 2 by the delivery-frequency picker, so
	 * OnPickerButtonClick knows which list the chosen index refers to; it stays 0 until a picker
	 * is opened.
	 */
	private int pickerMode;
	private INotificationCenter notificationCenter;
	private IStringService stringService;
	/**
	 * Address last shown by refreshDeliveryAddress; null when none could be found.
	 */
	private PatientShippingAddressLookUpDTO shippingAddress;
	private DataAccessObjectFactory dataAccessObjectFactory;
	private IDiabetesNetRequestQueuer requestQueuer;
	
	/**
	 * Runs OnCreate itself, so the lists, services and notification registrations exist as soon as
	 * the controller is built.
	 */
	public StripsSubscriptionController(IStripsSubscriptionView view, int launchMode)
	{
		super(view);
		this.view = view;
		this.launchMode = launchMode;
		OnCreate();
	}

	@Override
	public void OnCreate()
	{
		super.OnCreate();
		testFrequencyNames = mMobilePlatformFactory.CreateStringList();
		dailyOrderFrequencyNames = mMobilePlatformFactory.CreateStringList();
		dailyTestFrequencies = mMobilePlatformFactory.CreateIntList();
		orderDeliveryFrequencies = mMobilePlatformFactory.CreateIntList();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		stringService = mMobilePlatformFactory.CreateStringService();
		dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		// The cast requires the platform's queuer to implement the diabetes-specific queuer
		// interface; otherwise construction fails here.
		requestQueuer = (IDiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		// Registration happens at creation and is undone only in OnDestroy, so notifications reach
		// this controller for its whole lifetime.
		registerNotificationListeners();
	}

	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();
		
		
		// The four lists are filled in the same loop, so index i of a name list always pairs with
		// index i of its value list; the picker's chosen index is used that way later.
		IWDObjectList frequencyList = 
				DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getSubscriptionFrequencyListLookUpDAO()
				.Read(null, false);
		
		SubscriptionFrequencyLookUpDTO currDTO;
		for(int i = 0; i<frequencyList.Count(); i++)
		{
			currDTO = (SubscriptionFrequencyLookUpDTO) frequencyList.GetItem(i);
			testFrequencyNames.AddItem(currDTO.DailyTestFrequencyDisplayName);
			dailyTestFrequencies.AddItem(currDTO.DailyTestFrequencyValue);
			dailyOrderFrequencyNames.AddItem(currDTO.DeliveryTestFrequencyDisplayName);
			orderDeliveryFrequencies.AddItem(currDTO.DeliveryTestFrequencyValue);
		}
		
		// The first lookup entry gives the initial daily test and order delivery frequencies. This
		// requires the lookup list to hold at least one item.
		dailyTestFrequency = dailyTestFrequencies.GetItem(0);
		orderDeliveryFrequency = orderDeliveryFrequencies.GetItem(0);
		
		switch(launchMode)
		{
		case StripsSubscriptionController.LAUNCHMODE_SUBSCRIPTION_POPUP:
		{
		}
		break;
		case StripsSubscriptionController.LAUNCHMODE_MODIFY_SUBSCRIPTION:
		{
			
		}
		break;
		}
		
		// Passing false lets modify mode show the stored subscription's count instead of the
		// default frequencies.
		PrepareStripsCountAndDeliveryDateDetailsText(false);
		
		// Runs before the title switch, so the address line is on the view before the title and
		// button text are set.
		refreshDeliveryAddress();
		
		switch (launchMode)
		{
			case LAUNCHMODE_SUBSCRIPTION_POPUP:
				view.SetTitle(GetString("your_subscription_screen_title_text"));
				view.SetRightButtonText(GetString("subscribe_text"));
			break;
			case LAUNCHMODE_MODIFY_SUBSCRIPTION:
				view.SetTitle(GetString("modify_subscription"));
				view.SetRightButtonText(GetString("LBL_SAVE"));
			break;
		}
	}
	
	/**
	 * Called when the view comes back into focus, for example after the shipping-address screen,
	 * so a newly saved address is picked up.
	 */
	public void OnViewUpdate()
	{
		refreshDeliveryAddress();
	}
	
	private void refreshDeliveryAddress()
	{
		FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getFlagManagerLookUpDAO().Read(null, false);
		// When the flag is set, it is reset to false on the looked-up DTO and the first stored
		// address is shown; otherwise the address tied to the subscription, or the default one, is
		// used.
		boolean shippingAddressSaved = flagManagerLookUpDTO.GetBoolean("FLAG_IS_SHIP_TO_DIFFERENT_ADDRESS_SAVED", false);
		if(shippingAddressSaved)
		{
			flagManagerLookUpDTO.PutBoolean("FLAG_IS_SHIP_TO_DIFFERENT_ADDRESS_SAVED", false);
			shippingAddress = getDefaultShippingAddress();
		}
		else
		{
			shippingAddress = findSelectedShippingAddress();
		}
		
		// With no address the text is cleared rather than left showing an earlier one.
		if(shippingAddress == null)
		{
			view.SetStripsDeliveryAddressText("");
			return;
		}
		
		// Builds "AddressLine1, AddressLine2" then a newline and "City, State, Country, ZipCode.";
		// for example "1 Main St, Apt 2\nSpringfield, IL, USA, 62701.".
		IMutableString currShippingAddressValue = mMobilePlatformFactory.CreateMutableString();
		
		currShippingAddressValue.AppendString(shippingAddress.AddressLine1);
		currShippingAddressValue.AppendString(", ");
		currShippingAddressValue.AppendString(shippingAddress.AddressLine2);
		currShippingAddressValue.AppendString("\n");
		currShippingAddressValue.AppendString(shippingAddress.City);
		currShippingAddressValue.AppendString(", ");
		currShippingAddressValue.AppendString(shippingAddress.State);
		currShippingAddressValue.AppendString(", ");
		currShippingAddressValue.AppendString(shippingAddress.Country);
		currShippingAddressValue.AppendString(", ");
		currShippingAddressValue.AppendString(shippingAddress.ZipCode);
		currShippingAddressValue.AppendString(".");
		
		view.SetStripsDeliveryAddressText(currShippingAddressValue.ReturnString());
	}
	
	/*
	 * Find the selected shipping address. If a subscription exists, find the address
	 * using the address id of the same. If not find the default address.
	 */
	private PatientShippingAddressLookUpDTO findSelectedShippingAddress()
	{
		// A null list returns null. Otherwise the first address whose AddressID equals the
		// subscription's AddressID is returned, or, with no subscription, the first one whose
		// IsDefaultAddress is 1. Null is returned when nothing matches.
		IWDObjectList shippingAddresses = dataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Read(null, false);
		
		if(shippingAddresses != null)
		{
			for(int i = 0; i < shippingAddresses.Count(); i++)
			{
				PatientShippingAddressLookUpDTO dto = (PatientShippingAddressLookUpDTO) shippingAddresses.GetItem(i);
				TestStripSubscriptionLookUpDTO testStripSubscriptionLookUpDTO = 
						DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getTestStripSubscriptionLookUpDAO().Read(null, false);
				if(testStripSubscriptionLookUpDTO != null && dto.AddressID == testStripSubscriptionLookUpDTO.AddressID)
				{
					return dto;
				}
				else if(testStripSubscriptionLookUpDTO == null && dto.IsDefaultAddress == 1)
				{
					return dto;
				}
			}
		}
		
		return null;
	}
	
	private PatientShippingAddressLookUpDTO getDefaultShippingAddress()
	{
		
		IWDObjectList list = dataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Read(null, false);
		// Takes the first entry of the stored address list, so the list must hold at least one
		// item.
		IWDObject defaultAddress = list.GetItem(0);

		return (PatientShippingAddressLookUpDTO) defaultAddress;
	}

	public void OnCancelButtonClick()
	{
		
	}
	
	public void OnTestFrequencyItemClick()
	{
		// The info dialog has a single-space title, no message and no buttons, and its content is
		// set to HTML below.
		IDialogAttributes infoDialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(" ", null, null);
		// Must be set before the picker opens so that the later OnPickerButtonClick updates the
		// test frequency.
		pickerMode = 1;
		
		PickerAttributes testFrequencyPicker = new PickerAttributes(
				GetString("test_frequency_text"), 
				testFrequencyNames, 
				this.testFrequencyIndex, 
				false, 
				infoDialogAttributes);
		testFrequencyPicker.infoDialogAttributes.setContentTypeToHtml(true);
		OnPickerItemClicked(testFrequencyPicker);
	}

	public void OnDailyOrderDeliveryFrequencyItemClick()
	{
		IDialogAttributes infoDialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(" ", null, null);
		// Mode 2 makes the later OnPickerButtonClick update the delivery frequency.
		pickerMode = 2;
		
		PickerAttributes dailyOrderDeliveryFrequencyPicker = new PickerAttributes(
				GetString("daily_order_delivery_frequency_text"), 
				dailyOrderFrequencyNames, 
				this.dailyOrderFrequencyIndex, 
				false, 
				infoDialogAttributes);
		dailyOrderDeliveryFrequencyPicker.infoDialogAttributes.setContentTypeToHtml(true);
		
		OnPickerItemClicked(dailyOrderDeliveryFrequencyPicker);

	}

	public void OnPickerItemClicked(PickerAttributes pickerAttributes)
	{

	}
	
	/**
	 * Restores the title and right-button text for the launch mode, then applies the chosen index
	 * through the current picker mode.
	 */
	public void OnTestOrDailyOrderFrequencySelect(int value)
	{
		switch(launchMode)
		{
		case StripsSubscriptionController.LAUNCHMODE_SUBSCRIPTION_POPUP:
		{
			view.SetTitle(GetString("your_subscription_screen_title_text"));
			view.SetRightButtonText(GetString("subscribe_text"));
			
		}
		break;
		case StripsSubscriptionController.LAUNCHMODE_MODIFY_SUBSCRIPTION:
		{
			view.SetTitle(GetString("modify_subscription"));
			view.SetRightButtonText(GetString("LBL_SAVE"));
		}
		break;
		}
		
		OnPickerButtonClick(value);
	}
	
	public void OnPickerButtonClick(int value)
	{
		// Any other picker mode, including 0 before a picker was opened, ignores the value.
		switch(pickerMode)
		{
		case 1:
			selectTestFrequency(value);
		break;
		case 2:
			selectDailyOrderFrequency(value);
		break;
		}
	}
	
	private void selectTestFrequency(int value)
	{
		this.testFrequencyIndex = value;
		// The value must be a valid index into the lists built in OnViewLoaded; the summary text
		// is then rebuilt with isFrequencySelected true, so modify mode uses the newly chosen
		// values.
		dailyTestFrequency = dailyTestFrequencies.GetItem(value);
		PrepareStripsCountAndDeliveryDateDetailsText(true);
	}

	private void selectDailyOrderFrequency(int value)
	{
		this.dailyOrderFrequencyIndex = value;
		orderDeliveryFrequency = orderDeliveryFrequencies.GetItem(value);
		PrepareStripsCountAndDeliveryDateDetailsText(true);
	}
	
	/**
	 * Subscribe mode sends a create request and modify mode sends a modify request; other modes do
	 * nothing.
	 */
	public void OnNavigationBarRightButtonClick()
	{
		switch(launchMode)
		{
		case StripsSubscriptionController.LAUNCHMODE_SUBSCRIPTION_POPUP:
		{
			OnSubscribeButtonClick();
		}
		break;
		case StripsSubscriptionController.LAUNCHMODE_MODIFY_SUBSCRIPTION:
		{
			OnSaveButtonClick();
		}
		break;
		}
	}
	
	/**
	 * The progress overlay stays up until OnNotificationEvent hides it when any registered
	 * notification arrives.
	 */
	public void OnSubscribeButtonClick()
	{
		view.ShowProgressOverLay(GetString("global_label_PLEASE_WAIT"));
		TestStripSubscriptionRequestDTO testStripSubscriptionRequestDTO = new TestStripSubscriptionRequestDTO();
		// Only the daily test frequency is put on the request; the delivery frequency is not sent.
		testStripSubscriptionRequestDTO.DailyTestFrequency = dailyTestFrequency;
		
		ICalendarAdapter calendar = mMobilePlatformFactory.CreateCalendarAdapter(
				mMobilePlatformFactory.CreateDateTime(), null, 0);
		IDateTime todayWithNoTime = calendar.GetDateWithOutTime();
		
		// The offset is taken for today's date at midnight, so it reflects the zone's rule on that
		// day, and the zone id goes along with it.
		int minutes = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(todayWithNoTime);
		String olsonId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		testStripSubscriptionRequestDTO.TimeZoneOffsetInMins = minutes;
		testStripSubscriptionRequestDTO.OlsonId = olsonId;
		requestQueuer.FireCreateStipSubscriptionRequest(testStripSubscriptionRequestDTO);
	}
	
	/**
	 * Builds the same request as OnSubscribeButtonClick but queues it as a modification.
	 */
	public void OnSaveButtonClick()
	{
		view.ShowProgressOverLay(GetString("global_label_PLEASE_WAIT"));
		TestStripSubscriptionRequestDTO testStripSubscriptionRequestDTO = new TestStripSubscriptionRequestDTO();
		testStripSubscriptionRequestDTO.DailyTestFrequency = dailyTestFrequency;
		
		ICalendarAdapter calendar = mMobilePlatformFactory.CreateCalendarAdapter(
				mMobilePlatformFactory.CreateDateTime(), null, 0);
		IDateTime todayWithNoTime = calendar.GetDateWithOutTime();
		
		int minutes = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(todayWithNoTime);
		String olsonId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		testStripSubscriptionRequestDTO.TimeZoneOffsetInMins = minutes;
		testStripSubscriptionRequestDTO.OlsonId = olsonId;
		requestQueuer.FireModifyStripSubscriptionRequest(testStripSubscriptionRequestDTO);
	}

	/**
	 * Puts back the title and right-button text for the launch mode, the same values set in
	 * OnViewLoaded.
	 */
	public void OnBackButtonClick()
	{
		switch (launchMode)
		{
			case LAUNCHMODE_SUBSCRIPTION_POPUP:
				view.SetTitle(GetString("your_subscription_screen_title_text"));
				view.SetRightButtonText(GetString("subscribe_text"));

			break;
			case LAUNCHMODE_MODIFY_SUBSCRIPTION:
				view.SetTitle(GetString("modify_subscription"));
				view.SetRightButtonText(GetString("LBL_SAVE"));
				
				break;
		}
	}

	public void OnShipToDifferentAddressLinkClick()
	{
		view.NavigateToShippingAddressView();
	}
	
	
	/**
	 * The same four IDs are removed in unregisterNotificationListeners; both methods must list the
	 * same IDs so that no registration outlives the controller.
	 */
	private void registerNotificationListeners()
	{
		notificationCenter.RegisterNotificationListener(232,
				this);
		notificationCenter.RegisterNotificationListener(233,
				this);
		notificationCenter.RegisterNotificationListener(234,
				this);
		notificationCenter.RegisterNotificationListener(40,
				this);
	}
	
	private void unregisterNotificationListeners()
	{
		notificationCenter.UnRegisterNotificationListener(232,
				this);
		notificationCenter.UnRegisterNotificationListener(233,
				this);	
		notificationCenter.UnRegisterNotificationListener(234,
				this);
		notificationCenter.UnRegisterNotificationListener(40,
				this);
	}
	
	/**
	 * The overlay is hidden for every registered notification, including ID 40, which matches no
	 * case below and so does nothing more.
	 */
	@Override
	public void OnNotificationEvent(int notificationID, IWDObject obj)
	{
		view.HideProgressOverLay();
		switch (notificationID)
		{
			case 232:
			{
				FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
						.getFlagManagerLookUpDAO()
						.Read(null, false);
				// On notification 232 the subscribed flag is set to true on the looked-up flag
				// DTO.
				flagManagerLookUpDTO.PutBoolean("FLAG_IS_SUBSCRIBED_FOR_STRIPS", true);
				switch(launchMode)
				{
				case StripsSubscriptionController.LAUNCHMODE_SUBSCRIPTION_POPUP:
				{
				}
				break;
				}
			break;
			}
			case 233:
			{
				showServerErrorDialog();
			}
			break;
			case 234:
			{
				showNoNetworkError();
			}
			break;
		}
	}
	
	/**
	 * Builds a failure-styled dialog with a server-error title, message and a single OK button,
	 * and shows it through the same view method as the no-network case.
	 */
	private void showServerErrorDialog()
	{
		IResourceProvider resourceProvider = mMobilePlatformFactory.GetResourceProvider();
		String dialogTitle = resourceProvider.GetString("LBL_SERVER_ERROR");
		String dialogMessage = resourceProvider.GetString(StringResource.MSG_SERVER_ERROR);
		IStringList dialogButtonTitles = mMobilePlatformFactory.CreateStringList();
		dialogButtonTitles.AddItem(mResourceProvider.GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().
				CreateDialogAttributes(dialogTitle, dialogMessage, dialogButtonTitles);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNoNetworkDialog(dialogAttributes);
		
	}
	
	/**
	 * Same failure style as the server-error dialog, but with an empty title.
	 */
	private void showNoNetworkError()
	{
		String dialogMessage = GetString("global_message_NO_NETWORK");
		IStringList dialogButtonTitles = mMobilePlatformFactory.CreateStringList();
		dialogButtonTitles.AddItem(GetString("global_label_OK"));

		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes("", dialogMessage, dialogButtonTitles);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNoNetworkDialog(dialogAttributes);
	}

	
	/**
	 * Works out a strip count from the frequencies, rounds it to a pack size of 100, 200 or 300,
	 * and fills both placeholders of the detail string with that size and the delivery date.
	 */
	public void PrepareStripsCountAndDeliveryDateDetailsText(boolean isFrequencySelected)
	{
		TestStripSubscriptionRequestDTO subscriptionRequestDTO = 
				getCurrentSubscriptionRequest();
		
		TestStripSubscriptionLookUpDAO testStripSubscriptionLookUpDAO = 
				DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory()
				.getTestStripSubscriptionLookUpDAO();
		TestStripSubscriptionLookUpDTO currentTTestStripSubscriptionLookUpDTO = 
				testStripSubscriptionLookUpDAO.Read(null, false);
		
		// Stays 0 when no branch sets it, which then shows as 100 strips.
		int totalStripsCount = 0;
		
		IFormatDataType formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(
				mMobilePlatformFactory.CreateDateTime(), null, 0);
		/* Delivery date is ten days from today */
		calendarAdapter.AddDaysOfMonth(10);
		String deliveryDate = formatDataType.FormatDateTime(
				calendarAdapter.GetDateWithOutTime(), "MMM_d", null, 0);
		
		switch (launchMode)
		{
			case StripsSubscriptionController.LAUNCHMODE_SUBSCRIPTION_POPUP:
			{
				
				// In subscribe mode the count always comes from the current values, for example 4
				// tests a day times 30 gives 120.
				totalStripsCount = dailyTestFrequency * orderDeliveryFrequency;
				
			}
			break;
			case StripsSubscriptionController.LAUNCHMODE_MODIFY_SUBSCRIPTION:
			{
				// After a picker choice the current values are used. Without one, the stored
				// subscription's own frequencies are used. With no stored subscription the count
				// comes from the request, and since getCurrentSubscriptionRequest returns null,
				// the count stays 0.
				if (isFrequencySelected)
				{
					totalStripsCount = dailyTestFrequency * orderDeliveryFrequency;
				}
				else if (currentTTestStripSubscriptionLookUpDTO == null)
				{
					if(null != subscriptionRequestDTO)
					{
						totalStripsCount = subscriptionRequestDTO.DailyTestFrequency * 49;
					}
				}
				else
				{
					totalStripsCount = currentTTestStripSubscriptionLookUpDTO.DailyTestFrequency * currentTTestStripSubscriptionLookUpDTO.OrderDeliveryFrequency;
				}
			}
			break;
		}
		
		// Rounds to a pack size: below 150 gives 100, 150 to 249 gives 200, and 250 or more gives
		// 300. For example 4 times 30 is 120, which gives 100, and 5 times 40 is 200, which gives
		// 200.
		int displayStripsCount; 
		if(totalStripsCount < 150)
		{
			displayStripsCount = 100;
		}
		else if(totalStripsCount < 250)
		{
			displayStripsCount = 200;
		}
		else
		{
			displayStripsCount = 300;
		}
		
		String detailText = GetString("strip_count_and_delivery_date_details_text");
		// The placeholders "$stripCount" and "$StripsDeliveryDate" must match the resource text
		// exactly, or that part of the text stays unreplaced.
		String tempDetailText = stringService.ReplaceAll(detailText, "$stripCount", 
				stringService.GetStringValueOfInt(displayStripsCount));
		tempDetailText = stringService.ReplaceAll(tempDetailText, "$StripsDeliveryDate", deliveryDate);
		view.SetStripsDeliveryDetailsText(tempDetailText);
	}
	
	
	/*
	 * No current subscription request is available; always returns null.
	 */
	private TestStripSubscriptionRequestDTO getCurrentSubscriptionRequest()
	{
		return null;
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}

	@Override
	public void OnDestroy()
	{
		// Must run before notificationCenter is set to null, because unregistering uses it;
		// super.OnDestroy runs last, after this controller's own references are cleared.
		unregisterNotificationListeners();
		view = null;
		testFrequencyNames = null;
		dailyOrderFrequencyNames = null;
		dailyTestFrequencies = null;
		orderDeliveryFrequencies = null;
		notificationCenter = null;
		stringService = null;
		dataAccessObjectFactory = null;
		shippingAddress = null;
		requestQueuer = null;
		super.OnDestroy();
	}
}
