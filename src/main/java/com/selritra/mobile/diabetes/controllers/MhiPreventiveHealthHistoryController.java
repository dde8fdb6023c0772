/*
 * Presenter for the history screen of one preventive-health item taken from the parent controller,
 * working in two modes chosen by InputMode. In mode 1 the item holds a single yes/no answer as the
 * first history element, and choosing an option submits it at once. In other modes it lists dated
 * entries formatted in UTC. Adding opens the entry screen, and deleting resends an entry with
 * status 3. Requests go through the network queuer, and replies come back as notifications 100, 10
 * and 106. These show the no-network dialog, the server-error dialog, or a success dialog or list
 * refresh.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.HealthInfoSaveRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PreventiveHealthDTO;
import com.selritra.mobile.diabetes.sync.dtos.PreventiveHealthHistoryDTO;
import com.selritra.mobile.diabetes.views.IMhiPreventiveHealthHistoryView;

/**
 * 
 * Controller or MVP pattern implementation for
 * {@see MhiPreventiveHealthHistoryView}
 * parent view.
 * 
 */
public class MhiPreventiveHealthHistoryController extends Presenter
		implements INotificationListener {

	// --- Instance Fields ---

	private IMhiPreventiveHealthHistoryView view;
	/**
	 * Entries shown in the list; it starts as selectedDto.HistoryList and is replaced with the
	 * server's list after each type 106 reply in list mode, so delete indexes refer to the latest
	 * list.
	 */
	private IWDObjectList historyList;
	private MhiPreventiveHealthController parentController;
	/**
	 * Parent's selected item; it is changed in place when an option is chosen.
	 */
	private PreventiveHealthHistoryDTO selectedDto;
	/**
	 * Yes and No labels, filled in OnViewLoaded; index 0 is Yes and index 1 is No, matching the
	 * option index the view reports.
	 */
	private IStringList optionLabels;
	private IResourceProvider resourceProvider;
	private INotificationCenter notificationCenter;
	/**
	 * Entry picked for deletion, held between the confirm dialog and its Yes button.
	 */
	private PreventiveHealthDTO dtoToDelete;
	/**
	 * Base for the delete timestamp; fillRecordedDate truncates it to midnight and stores the
	 * result back.
	 */
	private IDateTime currentDate;

	// --- Constants ---

	public static final String TAG = "MhiPreventiveHealthHistoryController";

	/**
	 * Creates instance of this class.
	 * 
	 * @param view
	 * @param controller
	 */
	public MhiPreventiveHealthHistoryController(
			IMhiPreventiveHealthHistoryView view,
			MhiPreventiveHealthController controller) {
		super(view);
		this.parentController = controller;
		this.view = view;
		// OnCreate reads parentController, so it runs only after the fields are set.
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();

		this.selectedDto = parentController
				.GetSelectedPreventiveHealthHistoryDto();
		// historyList and selectedDto.HistoryList refer to one list object until either is
		// reassigned.
		historyList = this.selectedDto.HistoryList;
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		resourceProvider = mMobilePlatformFactory.GetResourceProvider();
		currentDate = this.mMobilePlatformFactory.CreateDateTime();
		optionLabels = mMobilePlatformFactory.CreateStringList();
		registerListeners();
	}

	@Override
	public void OnViewLoaded() {
		populateView();
		addOptionLabels();
	}

	private void populateView() {
		view.SetTitle(this.selectedDto.DisplayName);
		// ObservationId 63 gets the series-completed column title; every other item gets the date
		// title.
		if (this.selectedDto.ObservationId == 63)
			view.SetResultLabel(GetString(StringResource.Mhi_History_List_Title_Series_Completed_label));
		else
			view.SetResultLabel(GetString(StringResource.Mhi_History_List_Title_Date_label));
		view.SetInfo(this.selectedDto.DisplayName,
				this.selectedDto.Description);

		// InputMode 1 has one yes/no answer stored as the first history element and no add button.
		if (this.selectedDto.InputMode == 1) {
			view.HideAddButton();
			PreventiveHealthDTO preventiveHealthDTO = null;
			if (this.selectedDto.HistoryList != null
					&& this.selectedDto.HistoryList.Count() > 0) {
				preventiveHealthDTO = (PreventiveHealthDTO) this.selectedDto.HistoryList
						.GetItem(0);
				if (preventiveHealthDTO != null) {
					// Value 1 shows the Yes label and 2 the No label; any other value leaves
					// DisplayValue as it was.
					if (preventiveHealthDTO.Value == 1) {
						preventiveHealthDTO.DisplayValue = GetString("global_label_YES");
					} else if (preventiveHealthDTO.Value == 2) {
						preventiveHealthDTO.DisplayValue = GetString("global_label_NO");
					}
					// Converts the stored 1-based Value to the view's 0-based index, so Value 2
					// (No) gives index 1.
					preventiveHealthDTO.SelectedIndex = preventiveHealthDTO.Value - 1;
				}
			}
			// Passes -1 when no answer exists, so the view selects nothing.
			view.SetSelectedOptionIndex(preventiveHealthDTO == null ? -1
					: preventiveHealthDTO.SelectedIndex);
		} else {
			// In other modes each entry's timestamp is formatted with DATE_MMM_D_YYYY in UTC; an
			// empty or missing list leaves the view's list unset.
			if (this.selectedDto.HistoryList != null
					&& this.selectedDto.HistoryList.Count() > 0) {
				for (int i = 0; i < this.selectedDto.HistoryList.Count(); i++) {
					PreventiveHealthDTO preventiveHealthDTO = (PreventiveHealthDTO) this.selectedDto.HistoryList
							.GetItem(i);
					IDateTime recordedDateTime = this.mMobilePlatformFactory
							.CreateDateTime(
									preventiveHealthDTO.RecordedDate.UnixTimeStampInMillis);
					String displayDate = this.mMobilePlatformFactory
							.CreateFormatDataType().FormatDateTime(
							recordedDateTime,
							GetString("DATE_MMM_D_YYYY"), "UTC",
							0);
					preventiveHealthDTO.DisplayValue = displayDate;
				}
				view.ShowHistoryList(this.selectedDto.HistoryList);
			}
		}
	}

	private void addOptionLabels() {
		optionLabels.AddItem(GetString("global_label_YES"));
		optionLabels.AddItem(GetString("global_label_NO"));
	}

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

	/**
	 * From {@see INotificationListener}
	 */
	@Override
	public void OnNotificationEvent(int notificationType,
			IWDObject notificationObject) {
		view.HideProgressView();
		switch (notificationType) {
		case 100:
			showNoNetworkDialog();
			break;
		case 10:
			showServerErrorDialog();
			break;
		case 106:
			// Single-answer items only confirm; list mode refreshes the list instead and shows no
			// success dialog.
			if (selectedDto.InputMode == 1) {
				showSaveSuccessDialog();
			} else {
				IWDObjectList preventiveHealthHistoryList = (IWDObjectList) notificationObject;
				// Clears the old list, then takes the item at the parent's selected index from the
				// reply, which is cast to IWDObjectList and so must carry the full item list.
				historyList.RemoveAll();
				historyList = ((PreventiveHealthHistoryDTO) preventiveHealthHistoryList
						.GetItem(parentController.GetSelectPreventiveHealthDtoIndex())).HistoryList;
				if (historyList != null && historyList.Count() > 0) {
					for (int i = 0; i < historyList.Count(); i++) {
						PreventiveHealthDTO preventiveHealthDTO = (PreventiveHealthDTO) historyList
								.GetItem(i);
						IDateTime recordedDateTime = this.mMobilePlatformFactory
								.CreateDateTime(preventiveHealthDTO.RecordedDate.UnixTimeStampInMillis);
						String displayDate = this.mMobilePlatformFactory
								.CreateFormatDataType()
								.FormatDateTime(recordedDateTime,
										GetString("DATE_MMM_D_YYYY"),
										"UTC", 0);
						preventiveHealthDTO.DisplayValue = displayDate;
					}
				}

				// UpdateHistoryList runs even when the new list is empty or null.
				view.UpdateHistoryList(historyList);
			}
			break;
		}
	}

	// --- Option Selection ---
	/**
	 * Handles interaction event when option selected by user.
	 * 
	 * @param selectedIndex
	 *            0-indexed option selected by user.
	 */
	public void OnPreventiveHealthOptionSelect(int selectedIndex) {
		// Reuses the first stored entry or creates one, attaching a new list to selectedDto when
		// there is none, so submitOptionSelection can always read element 0.
		PreventiveHealthDTO preventiveHealthDTO = null;
		if (this.selectedDto.HistoryList == null
				|| this.selectedDto.HistoryList.Count() == 0) {
			preventiveHealthDTO = new PreventiveHealthDTO();
			this.selectedDto.HistoryList = this.mMobilePlatformFactory
					.CreateWDObjectList();
			this.selectedDto.HistoryList.AddItem(preventiveHealthDTO);
		} else {
			preventiveHealthDTO = (PreventiveHealthDTO) this.selectedDto.HistoryList
					.GetItem(0);
		}
		preventiveHealthDTO.DisplayValue = optionLabels.GetItem(selectedIndex);
		// SelectedIndex becomes 1-based here; picking No (index 1) stores 2.
		preventiveHealthDTO.SelectedIndex = selectedIndex + 1;
		submitOptionSelection(selectedDto);
	}

	private void submitOptionSelection(
			PreventiveHealthHistoryDTO preventiveHealthHistoryDTO) {
		PreventiveHealthDTO preventiveHealthDTO = (PreventiveHealthDTO) preventiveHealthHistoryDTO.HistoryList
				.GetItem(0);
		HealthInfoSaveRequestDTO healthInfoSaveRequestDTO = new HealthInfoSaveRequestDTO();
		healthInfoSaveRequestDTO.MHIType = 3;

		// Maps the 1-based choice to Value: 2 stays 2 (No) and anything else becomes 1 (Yes); for
		// example, index 0 gives SelectedIndex 1 and Value 1.
		if (preventiveHealthDTO.SelectedIndex == 2) {
			preventiveHealthDTO.Value = 2;
		} else {
			preventiveHealthDTO.Value = 1;
		}
		preventiveHealthDTO.ObservationStatus = 1;

		// Unlike fillRecordedDate, this keeps the full current time and doesn't add the offset to
		// the timestamp; the offset and zone id are stored beside it.
		IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
		int timeZoneOffsetInMins = PlatformFactoryLocator
				.GetPlatformFactory().GetTimeZoneProvider()
				.GetTimeZoneOffsetInMinutesForUserTimeZone(currentDateTime);
		String timeZoneOlsonId = PlatformFactoryLocator
				.GetPlatformFactory().GetTimeZoneProvider()
				.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();

		DateTimeInfoDTO dateTimeDTO = new DateTimeInfoDTO();
		dateTimeDTO.UnixTimeStampInMillis = currentDateTime
				.GetTimeInMilliseconds();
		dateTimeDTO.TimeZoneOffsetInMins = timeZoneOffsetInMins;
		dateTimeDTO.OlsonId = timeZoneOlsonId;
		preventiveHealthDTO.RecordedDate = dateTimeDTO;

		String message = GetString("HealthInfo_SAVE_WAIT_LBL");
		view.ShowProgressView(message);

		// The request carries the same entry object held in selectedDto's list, so the changes
		// above are also seen locally.
		healthInfoSaveRequestDTO.PreventiveHealthHistoryDTO = new PreventiveHealthHistoryDTO();
		healthInfoSaveRequestDTO.PreventiveHealthHistoryDTO.InputMode = preventiveHealthHistoryDTO.InputMode;
		healthInfoSaveRequestDTO.PreventiveHealthHistoryDTO.ObservationId = preventiveHealthHistoryDTO.ObservationId;
		healthInfoSaveRequestDTO.PreventiveHealthHistoryDTO.HistoryList = this.mMobilePlatformFactory
				.CreateWDObjectList();
		healthInfoSaveRequestDTO.PreventiveHealthHistoryDTO.HistoryList
				.AddItem(preventiveHealthDTO);

		IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetNetworkTaskHandler()
				.GetNetRequestQueuer();
		diabetesNetRequestQueuer
				.FireCreateHealthInfoRequest(healthInfoSaveRequestDTO);
	}

	/**
	 * Truncates currentDate to midnight, stores it back in the field, then adds the user offset in
	 * milliseconds; an offset of 60 minutes adds 3,600,000 ms.
	 */
	private void fillRecordedDate(PreventiveHealthDTO preventiveHealthDTO) {
		DateTimeInfoDTO recordedDate = new DateTimeInfoDTO();
		this.currentDate = this.mMobilePlatformFactory
				.CreateCalendarAdapter(this.currentDate, null, 0)
				.GetDateWithOutTime();
		int timeZoneOffsetInMins = PlatformFactoryLocator
				.GetPlatformFactory().GetTimeZoneProvider()
				.GetTimeZoneOffsetInMinutesForUserTimeZone(this.currentDate);
		String timeZoneOlsonId = PlatformFactoryLocator
				.GetPlatformFactory().GetTimeZoneProvider()
				.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		recordedDate.UnixTimeStampInMillis = this.currentDate
				.GetTimeInMilliseconds() + timeZoneOffsetInMins*60*1000;
		recordedDate.TimeZoneOffsetInMins = timeZoneOffsetInMins;
		recordedDate.OlsonId = timeZoneOlsonId;
		preventiveHealthDTO.RecordedDate = recordedDate;
	}

	/**
	 * Sends one existing entry again with the given ObservationStatus and a recorded date rebuilt
	 * by fillRecordedDate, which overwrites the entry's previous RecordedDate.
	 */
	private void saveWithObservationStatus(PreventiveHealthDTO preventiveHealthDTO, int obsStatus){
		HealthInfoSaveRequestDTO healthInfoSaveRequestDTO = new HealthInfoSaveRequestDTO();
		healthInfoSaveRequestDTO.PreventiveHealthHistoryDTO = new PreventiveHealthHistoryDTO();
		healthInfoSaveRequestDTO.PreventiveHealthHistoryDTO.InputMode = this.selectedDto.InputMode;
		healthInfoSaveRequestDTO.PreventiveHealthHistoryDTO.ObservationId = this.selectedDto.ObservationId;
		healthInfoSaveRequestDTO.MHIType = 3;
		preventiveHealthDTO.ObservationStatus = obsStatus;
		fillRecordedDate(preventiveHealthDTO);
		healthInfoSaveRequestDTO.PreventiveHealthHistoryDTO.HistoryList = this.mMobilePlatformFactory
				.CreateWDObjectList();
		healthInfoSaveRequestDTO.PreventiveHealthHistoryDTO.HistoryList
				.AddItem(preventiveHealthDTO);

		IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetNetworkTaskHandler()
				.GetNetRequestQueuer();
		diabetesNetRequestQueuer
				.FireCreateHealthInfoRequest(healthInfoSaveRequestDTO);
	}

	public void OnAddButtonClick() {
		// The entry screen's presenter reads the parent's selected item, so that selection must be
		// current before this runs.
		view.ShowPreventiveHealthEntryView();
	}

	/**
	 * Both the stored FLAG_CLEAR_BACK_STACK flag, read with a false default, and application id 1
	 * are needed; otherwise the preventive-health view is shown.
	 */
	public void OnBackButtonClick() {
		// Pops back to the parent view when the back stack is to be cleared
		if (DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getFlagManagerLookUpDAO().Read(null, false)
				.GetBoolean("FLAG_CLEAR_BACK_STACK", false)
				&& mMobilePlatformFactory.GetApplicationId() == 1) {
			view.NavigateToParentView();
		} else {
			view.NavigateToPreventiveHealthView();
		}
	}

	/**
	 * Failure dialog for type 10 replies, with text from the MSG_SERVER_ERROR resource and a
	 * single OK button.
	 */
	private void showServerErrorDialog() {

		String dialogMessage = this.mMobilePlatformFactory.GetResourceProvider()
				.GetString(StringResource.MSG_SERVER_ERROR);

		IStringList buttonsLabels = this.mMobilePlatformFactory
				.CreateStringList();
		buttonsLabels.AddItem(resourceProvider
				.GetString("global_label_OK"));
		IDialogAttributes messageDailogAttibutes = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDialogAttributes(" ",
						dialogMessage, buttonsLabels);
		messageDailogAttibutes
				.SetDialogBackgroundImage("failure_dialog_background_image");
		messageDailogAttibutes
				.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowErrorDialog(messageDailogAttibutes);

	}

	/**
	 * Failure dialog for type 100 replies, with a single OK button.
	 */
	private void showNoNetworkDialog() {
		String dialogMessage = this.resourceProvider
				.GetString("global_message_NO_NETWORK");
		IStringList buttonsLabels = this.mMobilePlatformFactory
				.CreateStringList();
		buttonsLabels.AddItem(resourceProvider
				.GetString("global_label_OK"));
		IDialogAttributes messageDailogAttibutes = this.mMobilePlatformFactory
				.CreateDialogAttributes(" ", dialogMessage, buttonsLabels);
		messageDailogAttibutes
				.SetDialogBackgroundImage("failure_dialog_background_image");
		messageDailogAttibutes
				.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowErrorDialog(messageDailogAttibutes);
	}

	public void DispatchPreventiveHelthHistoryItemDeleteRequiredEvent(
			int selectedIndex) {
		// The index refers to historyList, the list last shown or refreshed; nothing is sent until
		// the dialog's Yes.
		dtoToDelete = (PreventiveHealthDTO) this.historyList
				.GetItem(selectedIndex);
		String dialogMsg = resourceProvider.GetString("MSG_DELETE_LOGBOOK");
		IStringList buttonsLabels = mMobilePlatformFactory
				.CreateStringList();
		buttonsLabels.AddItem(resourceProvider.GetString("global_label_YES"));
		buttonsLabels.AddItem(resourceProvider.GetString("global_label_NO"));
		IDialogAttributes dialogAttibutes = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDialogAttributes("", dialogMsg,
						buttonsLabels);
		dialogAttibutes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowDeleteConfirmationDialog(dialogAttibutes);
	}

	public void OnDeleteConfirmationDialogYesButtonClick() {
		// Resends the stored entry with status 3; the resulting type 106 reply hides this progress
		// view and refreshes the list.
		saveWithObservationStatus(dtoToDelete, 3);
		String progreeMessage = GetString("HealthInfo_DELETE_WAIT_LBL");
		view.ShowProgressView(progreeMessage);
	}

	public void OnSaveConfirmationDialogOkButtonClick() {
		// The success dialog's OK returns to the preventive-health list, not the history screen.
		view.NavigateToPreventiveHealthView();
	}

	private void showSaveSuccessDialog() {
		String displayMessage = mMobilePlatformFactory.CreateStringService()
				.ReplaceAll(GetString("MhiHealthView_SAVE_SUCCESSFULLY_MESSAGE"), "$ITEAM_NAME", this.selectedDto.DisplayName);
		IStringList buttonsLabels = this.mMobilePlatformFactory
				.CreateStringList();
		buttonsLabels.AddItem(resourceProvider.GetString("global_label_OK"));
		IDialogAttributes attributes = this.mMobilePlatformFactory
				.CreateDialogAttributes("", displayMessage, buttonsLabels);
		attributes.SetDialogBackgroundImage("success_dialog_background_image");
		attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
		view.ShowSaveConfirmationDialog(attributes);
	}

	@Override
	public void OnDestroy() {
		// Listeners are removed before notificationCenter is nulled, because unregisterListeners
		// still uses it.
		this.view = null;
		this.historyList = null;
		unregisterListeners();
		this.notificationCenter = null;
		this.resourceProvider = null;
		this.dtoToDelete = null;
		this.parentController = null;
		this.currentDate=null;
		this.optionLabels=null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
