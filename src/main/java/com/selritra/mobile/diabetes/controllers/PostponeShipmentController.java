/*
 * Lets the user push back a test-strip shipment by a chosen number of months or days, shows the
 * resulting date and submits it. The constructor runs OnCreate, which creates the empty option
 * lists and registers for notifications 241, 242 and 243. OnViewLoaded fills the month and day
 * options from the stored schedule lookup. Each picker choice updates postponeByMonths and
 * selectedIndex and recomputes shipmentDateMillis. OnSaveButtonClick queues that date and keeps
 * one stored copy of the request, and OnNotificationEvent later either navigates back or deletes
 * the stored copy and shows a failure dialog.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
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
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.PostponeShipmentRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ScheduleDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripPostponseScheduleLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.LinkedString;
import com.selritra.mobile.diabetes.views.IPostponeShipmentView;

public class PostponeShipmentController extends Presenter implements INotificationListener {

	public static final String TAG = "PostponeShipmentController";
	private DataAccessObjectFactory dataAccessFactory;
	private IStringList stripNames;
	private IStringService stringService;
	private IStringList dayLabels;
	private IStringList monthLabels;
	private IIntList monthCounts;
	private IIntList dayCounts;
	private IPostponeShipmentView view;
	private IFormatDataType formatter;
	/**
	 * Chooses which list selectedIndex indexes: true means monthCounts and monthLabels, false
	 * means dayCounts and dayLabels.
	 */
	private boolean postponeByMonths;
	private int selectedIndex;
	/**
	 * The date last computed by buildNextShipmentText; OnSaveButtonClick sends it, and it is
	 * handed back to the previous screen on success.
	 */
	private long shipmentDateMillis;
	private IDiabetesNetRequestQueuer requestQueuer;
	private INotificationCenter notificationCenter;

	public PostponeShipmentController(IPostponeShipmentView view) {
		super(view);
		this.view = view;
		// OnCreate is called here, so the notification listeners are registered as soon as the
		// controller is constructed.
		OnCreate();

	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		stripNames = mMobilePlatformFactory.CreateStringList();
		dayLabels = mMobilePlatformFactory.CreateStringList();
		monthLabels = mMobilePlatformFactory.CreateStringList();
		dayCounts = mMobilePlatformFactory.CreateIntList();
		monthCounts = mMobilePlatformFactory.CreateIntList();
		stringService = mMobilePlatformFactory.CreateStringService();
		formatter = mMobilePlatformFactory.CreateFormatDataType();
		dataAccessFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		// The cast requires the platform's queuer to implement IDiabetesNetRequestQueuer; any
		// other type throws ClassCastException here.
		requestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		registerNotificationListeners();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		TestStripPostponseScheduleLookUpDTO lookUpDto;
		IWDObjectList scheduleList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getTestStripPostponseScheduleListLookUpDAO().Read(null, false);
		// Walks the lookup list from last to first, so stripNames holds the names in reverse read
		// order. OnPickerDoneButtonClick treats the name at index 0 as the months entry.
		for (int i = scheduleList.Count() - 1; i >= 0; i--) {
			lookUpDto = (TestStripPostponseScheduleLookUpDTO) scheduleList.GetItem(i);
			stripNames.AddItem(lookUpDto.Name);

			for (int j = 0; j < lookUpDto.ScheduleList.Count(); j++) {
				ScheduleDTO dto = (ScheduleDTO) lookUpDto.ScheduleList.GetItem(j);
				// Only lookup ID 2 adds month options and ID 1 adds day options; any other ID
				// contributes a name but no options.
				if (lookUpDto.ID == 2) { // months
					monthLabels.AddItem(stringService.GetStringValueOfInt(dto.value));
					monthCounts.AddItem(dto.value);
				} else if (lookUpDto.ID == 1) { // days
					dayLabels.AddItem(stringService.GetStringValueOfInt(dto.value));
					dayCounts.AddItem(dto.value);
				}

			}
		}
		// Starts on the first month option, so monthLabels.GetItem(0) below needs at least one
		// month entry.
		postponeByMonths = true;
		selectedIndex = 0;
		view.SetNextShipmentDate(buildNextShipmentText());
		view.SetNumberOfDaysMonthsPostponedText(monthLabels.GetItem(0) + " " + stripNames.GetItem(0));
	}

	/**
	 * Uses the subscription's next shipment date as the base, or today plus 10 days when no
	 * subscription record exists, then adds the selected months or days. For example, with no
	 * subscription and 15 days chosen, the date is 25 days from now. The result is stored in
	 * shipmentDateMillis and replaces the "dateString" token in the text.
	 */
	private LinkedString buildNextShipmentText() {
		String text = GetString("next_shipment_details_text");
		TestStripSubscriptionLookUpDTO dto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getTestStripSubscriptionLookUpDAO()
				.Read(null, false);
		// This local formatter shadows the field of the same name.
		IFormatDataType formatter = mMobilePlatformFactory.CreateFormatDataType();
		if (dto != null) {
			IDateTime shipDate = mMobilePlatformFactory.CreateDateTime(dto.NextShipmentDateInMilis);
			ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(shipDate, null, 0);
			if (postponeByMonths) {
				calendarAdapter.AddMonthsOfYear(monthCounts.GetItem(selectedIndex));
			} else {
				calendarAdapter.AddDaysOfMonth(dayCounts.GetItem(selectedIndex));
			}
			// Overwritten on every call, so saving always sends the date for the latest picker
			// choice.
			shipmentDateMillis = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
			text = stringService.ReplaceAll(text, "dateString",
					formatter.FormatDateTime(calendarAdapter.GetDateTime(), "MMM d, yyyy", null, 0));
		} else {
			// no subscription data: start from ten days after today
			IDateTime currentDate = mMobilePlatformFactory.CreateDateTime();
			ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(currentDate, null, 0);
			calendarAdapter.AddDaysOfMonth(10);
			if (postponeByMonths) {
				calendarAdapter.AddMonthsOfYear(monthCounts.GetItem(selectedIndex));
			} else {
				calendarAdapter.AddDaysOfMonth(dayCounts.GetItem(selectedIndex));
			}
			shipmentDateMillis = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
			text = stringService.ReplaceAll(text, "dateString",
					formatter.FormatDateTime(calendarAdapter.GetDateTime(), "MMM d, yyyy", null, 0));
		}
		return parseLinkedText(text);
	}

	/**
	 * "$" marks where the linked text starts and "#" where it ends. For example, in "Go $here#
	 * now" "$" is at 3 and "#" is at 8, so endIndex is 7. After both marks are removed, "here"
	 * occupies 3..6 in "Go here now", so the end is one past its last character.
	 */
	private LinkedString parseLinkedText(String text) {
		IStringService stringService = mMobilePlatformFactory.CreateStringService();
		LinkedString linkedString = new LinkedString();

		linkedString.startIndex = stringService.IndexOf(text, "$");
		linkedString.endIndex = stringService.IndexOf(text, "#") - 1;
		linkedString.content = stringService.ReplaceAll(stringService.ReplaceAll(text, "$", ""), "#", "");

		return linkedString;
	}

	public void OnPostponeByDaysOrMonthsDropDownButtonClick() {
		view.SetPickerData(dayLabels, monthLabels, stripNames);
	}

	/**
	 * A modifiedIndex of 0 selects months; any other value selects days. The position indexes the
	 * chosen list. For example, modifiedIndex 1 with position 2 shows dayLabels[2] with
	 * stripNames[1] and adds dayCounts[2] days.
	 */
	public void OnPickerDoneButtonClick(int position, int modifiedIndex) {
		if (modifiedIndex == 0) {
			postponeByMonths = true;
			view.SetNumberOfDaysMonthsPostponedText(monthLabels.GetItem(position) + " " + stripNames.GetItem(modifiedIndex));
		} else {
			postponeByMonths = false;
			view.SetNumberOfDaysMonthsPostponedText(dayLabels.GetItem(position) + " " + stripNames.GetItem(modifiedIndex));
		}
		// Must be set before buildNextShipmentText, which reads it to pick the count.
		selectedIndex = position;
		view.SetNextShipmentDate(buildNextShipmentText());

	}

	/**
	 * The progress overlay shown here is hidden in OnNotificationEvent when the result
	 * notification arrives.
	 */
	public void OnSaveButtonClick() {
		PostponeShipmentRequestDTO requestDto = new PostponeShipmentRequestDTO();
		view.ShowProgressOverLay(GetString("global_label_PLEASE_WAIT"));
		IDateTime currDate = mMobilePlatformFactory.CreateDateTime(shipmentDateMillis);
		requestDto.ModifiedShipmentDate = shipmentDateMillis;
		// The offset is taken for the new shipment date rather than the current moment.
		requestDto.TimeZoneOffsetInMins = mMobilePlatformFactory.GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(currDate);
		requestDto.OlsonId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		requestQueuer.FirePostponeShipmentRequest(requestDto);
		// Deleting all records before creating this one leaves a single stored request. The
		// failure branches in OnNotificationEvent remove it again.
		dataAccessFactory.getPostponeShipmentRequestDAO().DeleteAll();
		dataAccessFactory.getPostponeShipmentRequestDAO().CreateRecord(requestDto);
	}

	public void OnCancelButtonClick() {
		view.NavigateToPreviousScreen(0);

	}

	// 241: postpone succeeded, 242: server error, 243: no network
	private void registerNotificationListeners() {
		notificationCenter.RegisterNotificationListener(241, this);
		notificationCenter.RegisterNotificationListener(242, this);
		notificationCenter.RegisterNotificationListener(243, this);
	}

	/**
	 * Mirrors registerNotificationListeners. It must run while notificationCenter is still set,
	 * which is why OnDestroy calls it first.
	 */
	private void unregisterNotificationListeners() {
		notificationCenter.UnRegisterNotificationListener(241, this);
		notificationCenter.UnRegisterNotificationListener(242, this);
		notificationCenter.UnRegisterNotificationListener(243, this);
	}

	@Override
	public void OnNotificationEvent(int notificationID, IWDObject domainObject) {
		// Hides the overlay before branching, whichever registered notification arrived.
		view.HideProgressOverLay();
		switch (notificationID) {
		case 241:
			// Returns the new date to the previous screen; cancel passes 0 instead.
			view.NavigateToPreviousScreen(shipmentDateMillis);
			break;
		case 242:
			// Deletes the stored request so a failed postponement does not stay recorded.
			dataAccessFactory.getPostponeShipmentRequestDAO().DeleteAll();
			showServerErrorDialog();
			break;
		case 243:
			dataAccessFactory.getPostponeShipmentRequestDAO().DeleteAll();
			showNoNetworkDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a failure-styled dialog with a single OK button and shows it through the same view
	 * method as the no-network dialog; only the title and message differ.
	 */
	private void showServerErrorDialog() {
		IResourceProvider LocalisationProvider = mMobilePlatformFactory.GetResourceProvider();
		String title = LocalisationProvider.GetString("LBL_SERVER_ERROR");
		String message = LocalisationProvider.GetString(StringResource.MSG_SERVER_ERROR);
		IStringList list = mMobilePlatformFactory.CreateStringList();
		list.AddItem(mResourceProvider.GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(title, message, list);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNoNetworkDialog(dialogAttributes);
	}

	private void showNoNetworkDialog() {
		String networkPopUpDialogMessage = GetString("global_message_NO_NETWORK");
		String networkPopUpDialogTitle = "";
		IStringList list = mMobilePlatformFactory.CreateStringList();
		list.AddItem(GetString("global_label_OK"));
		IDialogAttributes popUpDialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(networkPopUpDialogTitle, networkPopUpDialogMessage, list);
		popUpDialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		popUpDialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNoNetworkDialog(popUpDialogAttributes);
	}

	/**
	 * Unregisters before nulling notificationCenter, because the unregister calls go through it.
	 */
	@Override
	public void OnDestroy() {
		unregisterNotificationListeners();
		view = null;
		stripNames = null;
		dayLabels = null;
		monthLabels = null;
		dayCounts = null;
		monthCounts = null;
		stringService = null;
		formatter = null;
		notificationCenter = null;
		requestQueuer = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}

}
