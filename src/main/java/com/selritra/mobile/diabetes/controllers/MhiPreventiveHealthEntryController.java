/*
 * Presenter for the screen that adds one dated preventive-health entry to the item selected in the
 * parent controller. At creation it takes that item from the parent, records the current time and
 * registers for notification types 100, 10 and 106. The user picks a date, bounded by the
 * patient's birth date and now. The add button, or Yes on the leave dialog, queues a save request
 * holding one entry. The type 106 reply may post dashboard notifications and then shows a success
 * dialog whose OK returns to the history view.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.HealthInfoSaveRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PreventiveHealthDTO;
import com.selritra.mobile.diabetes.sync.dtos.PreventiveHealthHistoryDTO;
import com.selritra.mobile.diabetes.views.IMhiPreventiveHealthEntryView;

/**
 * Presenter for PreventiveHealthEntry view.
 */

public class MhiPreventiveHealthEntryController extends Presenter implements
		INotificationListener {

	public static final String TAG = "MhiPreventiveHealthEntryController";
	/**
	 * Time taken at creation; OnBackButtonClick compares it with selectedDateTime to tell whether
	 * the user changed the date.
	 */
	private IDateTime initialDateTime;
	private IMhiPreventiveHealthEntryView view;
	private INotificationCenter notificationCenter;
	private IResourceProvider resourceProvider;
	private MhiPreventiveHealthController parentController;
	/**
	 * Date the entry is saved with; it starts as initialDateTime, is replaced by the picker result
	 * and is truncated to midnight by fillRecordedDate.
	 */
	private IDateTime selectedDateTime;
	/**
	 * Parent's selected history item; its ObservationId, InputMode and DisplayName feed the save
	 * request, the notification choice and the success message.
	 */
	private PreventiveHealthHistoryDTO historyDto;

	public MhiPreventiveHealthEntryController(
			IMhiPreventiveHealthEntryView view,
			MhiPreventiveHealthController controller) {

		super(view);
		this.view = view;
		this.parentController = controller;
		// OnCreate runs from the constructor only after view and parentController are set, because
		// it reads the parent's selection.
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		this.historyDto = parentController.GetSelectedPreventiveHealthHistoryDto();
		this.notificationCenter = this.mMobilePlatformFactory
				.GetNotificationCenter();
		this.resourceProvider = this.mMobilePlatformFactory
				.GetResourceProvider();
		this.initialDateTime = this.mMobilePlatformFactory.CreateDateTime();
		// Same object as initialDateTime, so the back-button check sees no change until the picker
		// or a save replaces selectedDateTime.
		this.selectedDateTime = this.initialDateTime;
		registerListeners();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}

	@Override
	public void OnViewLoaded() {
		showCurrentDate();
	}

	private void showCurrentDate() {
		// Formats a new current time, not selectedDateTime, using the MM_DD_YYYY string resource
		// as the pattern.
		IDateTime currentDate = mMobilePlatformFactory.CreateDateTime();
		String displayDate = mMobilePlatformFactory.CreateFormatDataType()
				.FormatDateTime(currentDate, GetString("MM_DD_YYYY"), null, 0);

		view.SetSelectedDate(displayDate);
	}

	public void OnDateTimeEdit() {
		// Guard so the picker always gets a start value; its range runs from the patient's birth
		// date up to now.
		if (this.selectedDateTime == null) {
			this.selectedDateTime = this.mMobilePlatformFactory.CreateDateTime();
		}
		view.ShowDateTimePicker(1, this.selectedDateTime, null, 0,
				LoadDateTimeLowerBoundInMillies(),
				LoadMaxAllowedDateTimeForPicker());
	}

	/**
	 * Builds the picker's lower bound from the enricher's patient date of birth, shifted by the
	 * user time-zone offset at that date; with an offset of 330 minutes, 330*60*1000 = 19,800,000
	 * ms is subtracted.
	 */
	public long LoadDateTimeLowerBoundInMillies() {
		PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory()
				.GetDiabetesQueryEnricher().GetPatient();
		IDateTime patientDOB = this.mMobilePlatformFactory
				.CreateDateTime(patientLookUpDTO.DateOfBirth);
		int patientTimeZoneOffset = this.mMobilePlatformFactory
				.GetTimeZoneProvider()
				.GetTimeZoneOffsetInMinutesForUserTimeZone(patientDOB);
		long dobInMillies = patientLookUpDTO.DateOfBirth - (patientTimeZoneOffset * 60 * 1000);
		return dobInMillies;
	}

	/**
	 * Upper bound is the current moment, so future dates can't be picked.
	 */
	public long LoadMaxAllowedDateTimeForPicker() {
		return this.mMobilePlatformFactory.CreateDateTime()
				.GetTimeInMilliseconds();
	}

	/**
	 * Keeps the picked value so both the back check and the save use it, and shows it on the view
	 * in the MM_DD_YYYY format.
	 */
	public void OnDateTimeSetButtonClick(IDateTime dateTime) {
		selectedDateTime = dateTime;
		String formattedDate = this.mMobilePlatformFactory
				.CreateFormatDataType().FormatDateTime(selectedDateTime,
						this.GetString("MM_DD_YYYY"), null, 0);
		view.SetSelectedDate(formattedDate);
	}

	private void fillRecordedDate(PreventiveHealthDTO preventiveHealthDTO) {
		DateTimeInfoDTO recordedDate = new DateTimeInfoDTO();
		// Drops the time of day first, so the offset below is read for that midnight and the
		// stored timestamp is day-based.
		this.selectedDateTime = this.mMobilePlatformFactory.CreateCalendarAdapter(selectedDateTime, null, 0).GetDateWithOutTime();
		int timeZoneOffsetInMins = PlatformFactoryLocator
				.GetPlatformFactory().GetTimeZoneProvider()
				.GetTimeZoneOffsetInMinutesForUserTimeZone(selectedDateTime);
		String timeZoneOlsonId = PlatformFactoryLocator
				.GetPlatformFactory().GetTimeZoneProvider()
				.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		// Adds the offset in milliseconds; an offset of -300 minutes adds -300*60*1000 =
		// -18,000,000 ms to the midnight value, and the offset and zone id are stored alongside.
		recordedDate.UnixTimeStampInMillis = selectedDateTime
				.GetTimeInMilliseconds() + timeZoneOffsetInMins*60*1000;
		recordedDate.TimeZoneOffsetInMins = timeZoneOffsetInMins;
		recordedDate.OlsonId = timeZoneOlsonId;
		preventiveHealthDTO.RecordedDate = recordedDate;
	}

	/**
	 * Registers for types 100, 10 and 106; unregisterListeners must drop the same three, which
	 * OnDestroy does.
	 */
	private void registerListeners() {
		this.notificationCenter.RegisterNotificationListener(100, this);
		this.notificationCenter.RegisterNotificationListener(10, this);
		this.notificationCenter.RegisterNotificationListener(106, this);
	}

	private void unregisterListeners() {
		this.notificationCenter.UnRegisterNotificationListener(100, this);
		this.notificationCenter.UnRegisterNotificationListener(10, this);
		this.notificationCenter.UnRegisterNotificationListener(106, this);
	}

	@Override
	public void OnNotificationEvent(int notificationType,
			IWDObject notificationObject) {
		// Runs for every notification, so a type 100 or 10 reply only ends the progress view on
		// this screen.
		view.HideProgressView();
		switch (notificationType) {
		case 100:
			break;
		case 10:
			break;
		case 106:
			int healthInfoTypeSpecificNotification = 0;
			int healthInfoTypeNotification = 0;
			// Only ObservationId 18 sets the two codes; for any other item both stay 0 and no 134
			// notification is posted.
			if (historyDto.ObservationId == 18)
			{
				healthInfoTypeSpecificNotification = 5;
				healthInfoTypeNotification = 10;
			}
			IStringService stringService = mMobilePlatformFactory
					.CreateStringService();

			// Post notification for specific MHI dashboard notification
			if (healthInfoTypeSpecificNotification != 0) {
				// Payload is a two-item string list, 20 then the code, e.g. ["20","5"] for item
				// 18.
				IStringList preventiveHealthEntryNotification = mMobilePlatformFactory
						.CreateStringList();
				preventiveHealthEntryNotification.AddItem(stringService
						.GetStringValueOfInt(20));
				preventiveHealthEntryNotification
						.AddItem(stringService
								.GetStringValueOfInt(healthInfoTypeSpecificNotification));
				this.notificationCenter.PostNotification(134,
						preventiveHealthEntryNotification);
			}

			// Post notification for MHI dashboard notification
			if (healthInfoTypeNotification != 0) {
				// Same shape with the second code, e.g. ["20","10"], posted after the specific
				// one.
				IStringList preventiveHealthEntryNotification = mMobilePlatformFactory
						.CreateStringList();
				preventiveHealthEntryNotification.AddItem(stringService
						.GetStringValueOfInt(20));
				preventiveHealthEntryNotification.AddItem(stringService
						.GetStringValueOfInt(healthInfoTypeNotification));
				this.notificationCenter.PostNotification(134,
						preventiveHealthEntryNotification);
			}
			// The success dialog follows whether or not any 134 notification was posted.
			showSaveSuccessDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a request with one new entry: observation id and input mode copied from historyDto,
	 * MHIType 3, ObservationStatus 1, and the recorded date from fillRecordedDate. Sending is
	 * asynchronous; the outcome arrives in OnNotificationEvent, which hides the progress view
	 * shown here.
	 */
	private void saveHealthInfo() {
		HealthInfoSaveRequestDTO healthInfoSaveRequestDTO = new HealthInfoSaveRequestDTO();
		healthInfoSaveRequestDTO.PreventiveHealthHistoryDTO = new PreventiveHealthHistoryDTO();
		PreventiveHealthDTO preventiveHealthDTO = new PreventiveHealthDTO();

		healthInfoSaveRequestDTO.PreventiveHealthHistoryDTO.ObservationId = historyDto.ObservationId;
		healthInfoSaveRequestDTO.PreventiveHealthHistoryDTO.HistoryList = mMobilePlatformFactory
				.CreateWDObjectList();
		healthInfoSaveRequestDTO.MHIType = 3;

		preventiveHealthDTO.ObservationStatus = 1;
		healthInfoSaveRequestDTO.PreventiveHealthHistoryDTO.InputMode = historyDto.InputMode;
		fillRecordedDate(preventiveHealthDTO);

		healthInfoSaveRequestDTO.PreventiveHealthHistoryDTO.HistoryList
				.AddItem(preventiveHealthDTO);

		IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetNetworkTaskHandler()
				.GetNetRequestQueuer();
		diabetesNetRequestQueuer
				.FireCreateHealthInfoRequest(healthInfoSaveRequestDTO);
		String progreeMessage = GetString("HealthInfo_SAVE_WAIT_LBL");
		view.ShowProgressView(progreeMessage);
	}

	public void OnAddButtonClick() {
		saveHealthInfo();
	}

	public void OnBackButtonClick() {
		// Compares instants in milliseconds; an unchanged date navigates straight back, while any
		// change, including the midnight truncation left by an earlier save, asks before leaving.
		if (initialDateTime.GetTimeInMilliseconds() != selectedDateTime
				.GetTimeInMilliseconds()) {
			showLeaveWithoutSavingDialog();
		} else {
			view.NavigateToPreventiveHealthHistoryView();
		}
	}

	public void OnBackConfirmationDialogYesButtonClick() {
		// Yes on the leave-without-saving dialog saves instead of discarding; navigation then
		// waits for the success dialog's OK.
		OnAddButtonClick();
	}

	public void OnBackConfirmationDialogNoButtonClick() {
		view.NavigateToPreventiveHealthHistoryView();
	}

	private void showLeaveWithoutSavingDialog() {
		String dialogMsg = this.mMobilePlatformFactory.GetResourceProvider()
				.GetString("global_message_LEAVE_WITHOUT_SAVING");
		IStringList buttonsLabels = this.mMobilePlatformFactory
				.CreateStringList();
		buttonsLabels.AddItem(resourceProvider
				.GetString("global_label_YES"));
		buttonsLabels
				.AddItem(resourceProvider.GetString("global_label_NO"));
		IDialogAttributes friendInviteMessageDailogAttibutes = this.mMobilePlatformFactory
				.CreateDialogAttributes(" ", dialogMsg, buttonsLabels);
		view.ShowBackConfirmationDialog(friendInviteMessageDailogAttibutes);
	}

	private void showSaveSuccessDialog() {
		String displayMessage = GetString("MhiHealthView_SAVE_SUCCESSFULLY_MESSAGE");
		IStringService stringService = mMobilePlatformFactory
				.CreateStringService();
		// Replaces the $ITEAM_NAME token in the resource text with the item's display name.
		displayMessage = stringService.ReplaceAll(displayMessage,
				"$ITEAM_NAME", historyDto.DisplayName);
		IStringList buttonsLabels = this.mMobilePlatformFactory
				.CreateStringList();
		buttonsLabels.AddItem(resourceProvider
				.GetString("global_label_OK"));
		IDialogAttributes attributes = this.mMobilePlatformFactory
				.CreateDialogAttributes("", displayMessage, buttonsLabels);
		attributes
				.SetDialogBackgroundImage("success_dialog_background_image");
		attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
		view.ShowSaveConfirmationDialog(attributes);
	}

	public void OnSaveConfirmationDialogOkButtonClick() {
		view.NavigateToPreventiveHealthHistoryView();
	}

	@Override
	public void OnDestroy() {
		// Listeners are removed before notificationCenter is nulled, because unregisterListeners
		// still uses it.
		this.view = null;
		unregisterListeners();
		this.notificationCenter = null;
		this.resourceProvider = null;
		this.parentController = null;
		this.initialDateTime = null;
		super.OnDestroy();
	}
}
