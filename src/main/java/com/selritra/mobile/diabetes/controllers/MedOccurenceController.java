/*
 * Lets the user move one scheduled medication to another meal-schedule group and saves that move
 * to the server. Data comes from the MedScheduleController passed in: OnViewLoaded reads the
 * groups, the current item and the labels; OnSlotItemClick checks a chosen group and enables
 * saving; OnSaveButtonClick fills the shared save DTO and queues a network request. The reply
 * comes back as a notification that OnNotificationEvent turns into a view change or an error
 * dialog. Listeners are registered in OnCreate, which the constructor calls, and removed in
 * OnDestroy.
 */
package com.selritra.mobile.diabetes.controllers;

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
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.medication.MedAdminDisplayableGroup;
import com.selritra.mobile.diabetes.medication.MedicationAdministrationDisplayable;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.MedOccurrencesSaveDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedScheduleDTO;
import com.selritra.mobile.diabetes.views.IMedOccurenceView;

public class MedOccurenceController extends Presenter implements INotificationListener {

	private IMedOccurenceView view;
	private IFormatDataType formatDataType;
	private IResourceProvider resourceProvider;
	private IStringService stringService;
	private IStringList labelList;
	private IWDObjectList medScheduleGroups;
	/**
	 * Set on every slot click, even when the choice is then rejected; the save button stays
	 * disabled in that case.
	 */
	private MedAdminDisplayableGroup selectedGroup;
	private MedicationAdministrationDisplayable currentMedItem;
	/**
	 * Written only by validateSlotSelection, just before it returns true, and shown by
	 * OnSlotItemClick.
	 */
	private String warningMessage;
	private MedScheduleController scheduleController;
	private INotificationCenter notificationCenter;
	/**
	 * One-based slot number passed to the schedule controller after a successful save; list
	 * position 0 is stored as 1.
	 */
	private int selectedSlot;

	public static final String TAG = "MedOccurenceController";

	/**
	 * Constructor
	 * 
	 * @param view
	 *            Instance implementation of view interface
	 */
	public MedOccurenceController(IMedOccurenceView view,
			MedScheduleController scheduleController) {
		super(view);
		this.view = view;
		this.scheduleController = scheduleController;
		// Called here so the factory services and notification listeners exist before the view
		// loads.
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		mMobilePlatformFactory = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory();
		resourceProvider = mMobilePlatformFactory.GetResourceProvider();
		stringService = mMobilePlatformFactory.CreateStringService();
		labelList = mMobilePlatformFactory.CreateStringList();
		formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		// From here until OnDestroy, OnNotificationEvent receives IDs 10, 43 and 44.
		registerListeners();
	}

	// 10: server error, 43: network unavailable, 44: save to server completed
	private void registerListeners() {
		notificationCenter.RegisterNotificationListener(10, this);
		notificationCenter.RegisterNotificationListener(43, this);
		notificationCenter.RegisterNotificationListener(44, this);
	}

	private void unregisterListeners() {
		notificationCenter.UnRegisterNotificationListener(10, this);
		notificationCenter.UnRegisterNotificationListener(43, this);
		notificationCenter.UnRegisterNotificationListener(44, this);
	}

	@Override
	public void OnViewLoaded() {
		// Must run before any slot click, because OnSlotItemClick and validateSlotSelection read
		// medScheduleGroups, currentMedItem and labelList set here.
		medScheduleGroups = scheduleController.GetMedScheduleGroupObjectList();
		currentMedItem = scheduleController
				.GetCurrentMedItemDisplayable();
		view.HideWarrningMessage();
		// Save stays disabled until OnSlotItemClick accepts a group.
		view.DisableSaveButton();
		view.SetMedName(currentMedItem.GetMedName());

		final float dose = currentMedItem.GetPrescribedDose();
		// With a positive dose, the plain name set above is replaced by name plus strength, and a
		// dose-and-unit label is shown; with zero or a negative dose, the unit label is hidden.
		if (dose > 0) {
			IMutableString nameMutableString = mMobilePlatformFactory
					.CreateMutableString();
			nameMutableString.AppendString(currentMedItem.GetMedName());
			if (!stringService.IsNullOrEmpty(currentMedItem.GetMedStrength())) {
				nameMutableString.AppendString(" ");
				nameMutableString.AppendString(currentMedItem.GetMedStrength());
			}

			view.SetMedName(nameMutableString.ReturnString());
			String doseUOM = currentMedItem.GetDoseUOM();
			IMutableString mutableString = mMobilePlatformFactory
					.CreateMutableString();
			// The dose is formatted with the "#.##" pattern, then a space and the unit of measure
			// are appended.
			mutableString.AppendString(formatDataType.FormatFloat(dose, "#.##"))
					.AppendString(" ").AppendString(doseUOM);
			view.SetMedDoseUnitLabel(mutableString.ReturnString());
		} else {
			view.HideMedDoseUnitLabel();
		}
		// Replaces the empty list made in OnCreate; its positions must line up with
		// medScheduleGroups, because both are indexed by the same click position.
		labelList = scheduleController.GetMedScheduleLabelList();
		view.SetChangeScheduleDialogList(labelList);
	}

	public void OnSlotItemClick(int position) {
		selectedGroup = (MedAdminDisplayableGroup) medScheduleGroups
				.GetItem(position);
		if (validateSlotSelection(position)) {
			view.DisableSaveButton();
			view.SetWarrningMessageLabel(warningMessage);
			view.ShowWarrningMessage();
		} else {
			this.selectedSlot = position + 1;
			view.EnableSaveButton();
			view.HideWarrningMessage();
		}

	}

	/**
	 * Checks the selected group for the same medication. Returns true and sets
	 * the warning message if it is already scheduled in the same slot, or if
	 * it is a short-acting insulin already scheduled in that group.
	 */

	private boolean validateSlotSelection(int position) {
		// Scans every item in the group for the same medication id. The first match in the same
		// label slot, or any match for short-acting insulin, stops the scan with true; a match in
		// another slot for other drugs keeps scanning.
		for (int index = 0; index < (selectedGroup.GetMedAdminDisplayableList()
				.Count()); index++) {
			MedicationAdministrationDisplayable displayable = (MedicationAdministrationDisplayable) selectedGroup
					.GetMedAdminDisplayableList().GetItem(index);
			if (currentMedItem.GetMedAdministration().GetMedicationId() == displayable
					.GetMedAdministration().GetMedicationId()) {
				String newLabel = labelList.GetItem(position);
				if (currentMedItem.GetMedLabelSlot() == displayable
						.GetMedLabelSlot()) {
					IMutableString mutableString = mMobilePlatformFactory
							.CreateMutableString();
					// Builds "<med name> <schedule warning text> <new label>." from the localized
					// warning string.
					mutableString.AppendString(currentMedItem.GetMedName())
							.AppendString(" ")
							.AppendString(
									GetString("MedOccurenceView_LBL_SCHEDULE_WARNING"))
							.AppendString(" ").AppendString(newLabel)
							.AppendString(".");
					warningMessage = mutableString.ReturnString();
					return true;
				} else {
					if (currentMedItem.IsMedShortActingInsulin()) {
						String saSchedule = GetString("MedOccurenceView_SA_INSULIN_SCHEDULE_WARNING_MSG");
						// The short-acting message template carries a $MEAL placeholder, which is
						// replaced by the chosen group's label.
						warningMessage = stringService.ReplaceAll(
								saSchedule, "$MEAL", newLabel);
						return true;
					}
				}
			}
		}
		// Also reached when the group is empty.
		return false;
	}

	public void OnSaveButtonClick() {
		UsageTracker.TrackUsageFor(41, 1);
		MedOccurrencesSaveDTO occurrencesSaveDTO = scheduleController
				.GetSelectedMedOccurenceDto();
		// Mutates the schedule controller's shared DTO in place, copying the target group's label
		// id, its reminder flag as 1 or 0, and its default time in minutes.
		occurrencesSaveDTO.ToSlotID = selectedGroup.GetLabelId();
		occurrencesSaveDTO.IsReminderOn = selectedGroup.GetIsRemainderSet() ? 1
				: 0;
		occurrencesSaveDTO.PrescriptionAdminTimeInMins = selectedGroup
				.GetDefaultMealScheduleTimeInMins();
		SendToServer(occurrencesSaveDTO);
	}

	public void SendToServer(MedOccurrencesSaveDTO medOccurrencesSaveDTO) {
		// The single occurrence is wrapped in a list, together with the schedule controller's
		// current view mode.
		MedScheduleDTO medScheduleDTO = new MedScheduleDTO();
		medScheduleDTO.MedicationViewMode = scheduleController.mSelectedViewMode;
		medScheduleDTO.MedOccurrenceList = mMobilePlatformFactory
				.CreateWDObjectList();
		medScheduleDTO.MedOccurrenceList.AddItem(medOccurrencesSaveDTO);
		IDiabetesNetRequestQueuer mDiabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer();
		// The loading view stays up until a notification reaches OnNotificationEvent.
		view.ShowLoadingView(resourceProvider.GetString("MSG_SYNC_REMINDER_DATA"));
		mDiabetesNetRequestQueuer
				.SendAllMedScheduleDetailsToServer(medScheduleDTO);
	}

	public void OnBackButtonClick() {
		view.ShowMedScheduleView();
	}

	@Override
	public void OnNotificationEvent(int notificationID, IWDObject object) {
		// Every notification, including unhandled IDs, dismisses the loading view first.
		view.DismissLoadingView();
		switch (notificationID) {
		case 44:// Success
			// On success, the new group's label id is recorded as FromSlotID on the shared DTO
			// before the schedule controller receives the one-based selectedSlot.
			scheduleController.GetSelectedMedOccurenceDto().FromSlotID = selectedGroup
					.GetLabelId();
			scheduleController.ChangeScheduleSaveButtonClick(selectedSlot);
			view.ShowMedScheduleView();
			break;
		case 43:
			showNoNetworkDialog();
			break;
		case 10:
			showServerErrorDialog();
			break;

		default:
			break;
		}
	}

	private void showNoNetworkDialog() {
		String alertDialogContent = GetString("global_message_NO_NETWORK");
		// A one-button OK dialog with an empty title and the failure background and type.
		IStringList stringList = mMobilePlatformFactory.CreateStringList();
		stringList.AddItem(GetString("global_label_OK"));
		IDialogAttributes networkErrorDialogAttribute = mMobilePlatformFactory
				.CreateDialogAttributes("",
						alertDialogContent, stringList);
		networkErrorDialogAttribute
				.SetDialogBackgroundImage("failure_dialog_background_image");
		networkErrorDialogAttribute
				.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNoNetworkDialog(networkErrorDialogAttribute);
	}

	private void showServerErrorDialog() {
		// Same dialog layout as the no-network case, but the message comes from the StringResource
		// server-error key.
		String alertDialogContent = mMobilePlatformFactory.GetResourceProvider()
				.GetString(StringResource.MSG_SERVER_ERROR);
		IStringList stringList = mMobilePlatformFactory.CreateStringList();
		stringList.AddItem(GetString("global_label_OK"));
		IDialogAttributes networkErrorDialogAttribute = mMobilePlatformFactory
				.CreateDialogAttributes("",
						alertDialogContent, stringList);
		networkErrorDialogAttribute
				.SetDialogBackgroundImage("failure_dialog_background_image");
		networkErrorDialogAttribute
				.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowServerErrorDialog(networkErrorDialogAttribute);
	}

	@Override
	public void OnDestroy() {
		// Must run before notificationCenter is nulled below, since unregistering goes through it.
		unregisterListeners();
		labelList = null;
		medScheduleGroups = null;
		notificationCenter = null;
		resourceProvider = null;
		formatDataType = null;
		view = null;
		scheduleController = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}

}
