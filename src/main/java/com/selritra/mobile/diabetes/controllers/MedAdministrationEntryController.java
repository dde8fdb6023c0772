/*
 * Runs the medication administration entry screen for one selected day. It loads that day's
 * medication groups from a shared day-model collection, builds one group view with item views for
 * each displayable group, and keeps the group, item and 'took all' check states in step as the
 * user taps and edits doses. OnViewLoaded asks the collection to load the day, and the collection
 * reports back through OnChangesEnd or OnNoChangeMade. Both rebuild the views and take deep clones
 * of the groups and the elog entry as a baseline. On save, values are read back from the item
 * views, validated, written into the elog entry and stored locally, and a delta is queued for the
 * server when the entry differs from its clone. Adding a medication to a prescription saves first
 * and builds a pending MedPrescription; when notification 13 arrives, the gathered administrations
 * are remapped onto the new prescription's doses.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.domain.core.recurrence.Daily;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.domain.diabetes.medication.DiabetesMedPrescription;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.DoseMismatchException;
import com.selritra.framework.exceptions.DoseMismatchMaxSingleDoseException;
import com.selritra.framework.exceptions.InsulinDoseMismatchMaxSingleDoseException;
import com.selritra.framework.exceptions.InsulinMaxSingleDoseException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.framework.exceptions.MaxSingleDoseException;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.asynctask.IListModelChangeListener;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.medication.InsulinDoseCalculatorService;
import com.selritra.mobile.diabetes.medication.MedAdminDisplayableGroup;
import com.selritra.mobile.diabetes.medication.MedValueRemovedException;
import com.selritra.mobile.diabetes.medication.MedicationAdministration;
import com.selritra.mobile.diabetes.medication.MedicationAdministrationDisplayable;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.ELOGEntryDAO;
import com.selritra.mobile.diabetes.sync.dtos.MedOccurrencesSaveDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedScheduleDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.ElogEntryItem;
import com.selritra.mobile.diabetes.viewmodel.MedAdministrationEntryModel;
import com.selritra.mobile.diabetes.viewmodel.MedEntryDayModelCollection;
import com.selritra.mobile.diabetes.viewmodel.NonMedEntryReadingTypeList;
import com.selritra.mobile.diabetes.views.IMedAdministrationEntryView;
import com.selritra.mobile.diabetes.views.IMedAdministrationGroupView;
import com.selritra.mobile.diabetes.views.IMedAdministrationItemView;

/**
 * Listens to the day collection for list changes and to the notification center for ids 13, 40 and
 * 44. groupList, groupViewList and groupListCopy are built in the same order from the same
 * eligible groups, and most loops here index them by the same position.
 */
public class MedAdministrationEntryController extends MedValidatorController implements IListModelChangeListener, INotificationListener {

	/**
	 * Returned by GetClassName.
	 */
	public static final String TAG = "MedAdministrationEntryController";

	private IMedAdministrationEntryView entryView;

	/**
	 * Platform formatter used for dose text (patterns "#.##" and "0.00") and for group times
	 * ("h:mm a").
	 */
	private IFormatDataType formatter;
	/**
	 * Supplies the selected date, the save button state, navigation and refresh for this screen.
	 */
	private MedAdministrationDayController dayController;

	/**
	 * Shared cache of per-day models taken from the elog cache. The controller registers as its
	 * listener in OnCreate and removes itself in OnDestroy.
	 */
	private MedEntryDayModelCollection dayModelCollection;
	/**
	 * Entry model of the loaded day, replaced on every rebuild. It supplies the groups,
	 * prescriptions, unscheduled meds and activity types.
	 */
	private MedAdministrationEntryModel entryModel;
	/**
	 * Start of the loaded day. rebuildFromDayModel looks the day model up by this value, so
	 * loadDay must have set it first.
	 */
	private IDateTime selectedDate;
	/**
	 * Group label for each group position, filled by OnScheduleByItemClick. buildGroupViews and
	 * AddOtherMedObjectToView read it by group index.
	 */
	private IStringList scheduleSlotNames;
	private IStringList newViewNames;
	/**
	 * Every group from the entry model, including those not eligible for display.
	 */
	private IWDObjectList medList;
	/**
	 * Subset of medList whose groups are eligible for display, in their original order.
	 */
	private IWDObjectList groupList;
	/**
	 * One view per entry of groupList, at the same position, with each view's group index equal to
	 * that position.
	 */
	private IWDObjectList groupViewList;
	/**
	 * Filled by cloneGroups after each rebuild. IsAnyMedObjectIsUpdated and
	 * collectNewlyCheckedGroups compare it by index with groupList, and syncValuesFromViews reads
	 * the loaded values from it.
	 */
	private IWDObjectList groupListCopy; // copy of all grouplist, for delta

	/**
	 * Entry that receives the administrations on save. It is deep-cloned into elogEntryCopy at
	 * rebuild, and SaveElogs sends a delta only when the two no longer compare equal.
	 */
	private DiabetesElogEntry elogEntry;
	private DiabetesElogEntry elogEntryCopy;

	/**
	 * Modes accepted by OnScheduleByItemClick. The patient's stored view mode is one higher, and
	 * applyPatientViewMode subtracts 1.
	 */
	public static final int SCHEDULE_BY_MEAL = 0;
	public static final int SCHEDULE_BY_DAY = 1;
	/**
	 * Prescriptions of the loaded day. updateInsulinCalculation searches it by medication id.
	 */
	private IEntityList prescriptionList;
	/**
	 * Administrations gathered by prepareNewPrescription for the medication being prescribed, one
	 * per group at most. The notification 13 handler maps them onto the new prescription's doses.
	 */
	private IWDObjectList prescribedAdminList;
	/**
	 * The patient's raw view mode, not reduced by one. It is sent with schedule changes in
	 * sendMedSchedule.
	 */
	private int medicationViewMode;
	/**
	 * Group view that the dialog handlers and add-med flow act on. It must be set before those
	 * handlers run.
	 */
	private IMedAdministrationGroupView currentGroupView;

	/**
	 * Item view that validation and the dialog handlers act on. Most handlers expect it to be
	 * non-null.
	 */
	private IMedAdministrationItemView currentItemView;
	private DataAccessObjectFactory daoFactory;
	/**
	 * Group that receives medications in AddOtherMedObjectToView. It is chosen by the group's
	 * add-med button.
	 */
	private MedAdminDisplayableGroup addMedGroup;
	/**
	 * Prescription built by prepareNewPrescription and handed to the prescription view through
	 * GetMedPrescriptionObject.
	 */
	private MedPrescription pendingPrescription;

	private INotificationCenter notificationCenter;
	private IMedAdministrationItemView pendingNonForcedItemView;
	/**
	 * Insulin item held between OnInsulinMedItemRemoveClick and the confirmation handler that
	 * removes it.
	 */
	private IMedAdministrationItemView insulinItemToDelete;

	/**
	 * Patient read once in OnCreate. Its view mode, product mode and patient type steer the
	 * labels, the calculator and the description display.
	 */
	private PatientLookUpDTO patient;

	/**
	 * True when at least one eligible group has a displayable item. It decides whether the
	 * took-all view is shown.
	 */
	private boolean hasMeds;
	/**
	 * Set to true by updateTookAllStatus when some group reports taken-enabled.
	 */
	private boolean takenEnabled;
	/**
	 * Mirrors the took-all checkbox. updateTookAllStatus recomputes it and OnTookAllCheckBoxClick
	 * toggles it.
	 */
	private boolean tookAllChecked;
	/**
	 * Once true, OnTookAllCheckBoxClick no longer takes the removal path and simply toggles.
	 */
	private boolean tookAllDialogShown;

	/**
	 * Activity type given to meds added through AddOtherMedObjectToView. setActivityTypeFromGroup
	 * sets it.
	 */
	private int activityType;

	/**
	 * While true, OnSaveButtonClick saves without navigating away. OnAddToPrescriptionButtonClick
	 * uses this to stay on the screen.
	 */
	private boolean addingToPrescription;
	/**
	 * Once true, notification 40 reloads the day.
	 */
	private boolean addedToPrescription;
	/**
	 * Set by SaveElogs when building or sending the delta throws. It keeps OnSaveButtonClick from
	 * navigating.
	 */
	private boolean saveFailed;

	/**
	 * A value n above 0 selects and checks group n (counted from 1) after every rebuild. Any
	 * nonzero value also turns off the automatic removal paths in
	 * OnMedAdminstrationGroupViewCheckboxClick.
	 */
	private int initialGroupIndex;// group index passed at construction, 0 for none

	/**
	 * Stores the view, the day controller and the initial group, then runs OnCreate at once, so
	 * the notification listeners are registered before the view loads.
	 */
	public MedAdministrationEntryController(IMedAdministrationEntryView entryView, MedAdministrationDayController dayController, int groupIndex) {
		super(entryView);
		this.dayController = dayController;
		this.entryView = entryView;
		this.initialGroupIndex = groupIndex;
		OnCreate();
	}

	/**
	 * Resolves the factories and the shared day collection, registers for list changes and
	 * notifications, and reads the patient. The lists created here last for the controller's life,
	 * while the group lists are recreated on each rebuild.
	 */
	@Override
	public void OnCreate() {
		super.OnCreate();
		daoFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		formatter = mMobilePlatformFactory.CreateFormatDataType();
		dayModelCollection = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCache().getMedEntryDayModelCollection();
		// Without this registration OnChangesEnd and OnNoChangeMade would never run, and no groups
		// would be built.
		dayModelCollection.AddListModelChangeListener(this);
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		groupViewList = mMobilePlatformFactory.CreateWDObjectList();
		prescribedAdminList = mMobilePlatformFactory.CreateWDObjectList();
		newViewNames = mMobilePlatformFactory.CreateStringList();
		registerListeners();
		patient = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
	}

	/**
	 * Only asks the collection to load the day. The views are built when the collection calls back
	 * OnChangesEnd or OnNoChangeMade.
	 */
	@Override
	public void OnViewLoaded() {
		loadDay(dayController.GetSelectedDateTimeInUTC());
	}

	/**
	 * Sets the group names for the given 0 based 'Schedule By' mode.
	 */
	public void OnScheduleByItemClick(int medicationViewMode) {
		// Meal mode yields five names, the last one for the as-needed group. Day mode yields four,
		// and any other mode leaves the list empty. buildGroupViews reads one name per group, so
		// the group count must not exceed the number of names; for example, a day-mode patient
		// with five groups has no fifth name.
		IStringList slotNames = mMobilePlatformFactory.CreateStringList();
		switch (medicationViewMode) {
		case SCHEDULE_BY_MEAL:
			slotNames.AddItem(GetString("MedAdministrationEntryView_LBL_MED_BREAKFAST_SLOT"));
			slotNames.AddItem(GetString("MedAdministrationEntryView_LBL_MED_LUNCH_SLOT"));
			slotNames.AddItem(GetString("MedAdministrationEntryView_LBL_MED_DINNER_SLOT"));
			slotNames.AddItem(GetString("MedAdministrationEntryView_LBL_BEDTIME_MEDS"));
			slotNames.AddItem(GetString("MedPrescriptionInsulinView_AS_NEEDED"));
			break;
		case SCHEDULE_BY_DAY:
			slotNames.AddItem(GetString("MedAdministrationEntryView_LBL_MORNING_MEDS"));
			slotNames.AddItem(GetString("MedAdministrationEntryView_LBL_NOON_MEDS"));
			slotNames.AddItem(GetString("MedAdministrationEntryView_LBL_EVENING_MEDS"));
			slotNames.AddItem(GetString("MedAdministrationEntryView_LBL_BEDTIME_MEDS"));
			break;
		}

		scheduleSlotNames = slotNames;
	}

	/**
	 * Clears the old item and view lists before rebuilding. buildGroupViews appends to
	 * groupViewList, so stale views would otherwise stay at the front and shift every index.
	 */
	@Override
	public void OnChangesEnd() {
		if (medList != null) {
			medList.RemoveAll();
		}
		if (groupViewList != null) {
			groupViewList.RemoveAll();
		}

		rebuildFromDayModel();
	}

	/**
	 * Rebuilds exactly as OnChangesEnd does, so a reload without changes still produces fresh
	 * views and a fresh baseline.
	 */
	@Override
	public void OnNoChangeMade() {

		if (medList != null) {
			medList.RemoveAll();
		}

		if (groupViewList != null) {
			groupViewList.RemoveAll();
		}

		rebuildFromDayModel();
	}

	/**
	 * Null is ignored, so a null argument leaves the previous group view in place.
	 */
	public void SetCurrentMedAdministrationGroupView(IMedAdministrationGroupView groupView) {
		if (groupView != null) {
			currentGroupView = groupView;
		}
	}

	/**
	 * Null is accepted: the item is cleared and the view is told, but the current group stays as
	 * it was.
	 */
	public void SetCurrentMedAdministrationItemView(IMedAdministrationItemView itemView) {

		currentItemView = itemView;
		entryView.SetCurrentMedAdministrationItemView(itemView);
		if (itemView != null) {
			SetCurrentMedAdministrationGroupView(itemView.GetMedAdministrationGroupView());
		}

	}

	/**
	 * While no initial group is set, a group whose items are all checked and updating, or a taken
	 * group with any checked-and-updating item whose removal dialog has not yet been shown, is
	 * cleared as if removal were confirmed. Otherwise the group and its non-insulin items follow
	 * the checkbox.
	 */
	public void OnMedAdminstrationGroupViewCheckboxClick(IMedAdministrationGroupView groupView, boolean checked) {

		SetCurrentMedAdministrationGroupView(groupView);
		MedAdminDisplayableGroup displayGroup = groupView.GetMedAdminDisplayableGroup();
		boolean areAllChecked = displayGroup.AreAllMedAdminDisplayableCheckedAndUpdating();

		// Checked and updating items are cleared as if the removal was confirmed
		if (areAllChecked && initialGroupIndex ==0) {
			OnMedValueGroupRemovedDialogYesButtonClick();
		}
		else if (displayGroup.IsAnyMedAdminDisplayableCheckedAndUpdating() && displayGroup.IsTaken() && !displayGroup.IsMedRemovedDialogShown() && initialGroupIndex ==0) {
			OnMedValueGroupRemovedDialogYesButtonClick();
		}
		else {
			setGroupTaken(groupView, checked);
		}
	}

	/**
	 * Makes the item current before applyItemCheck, which also sets it, so the removal handler it
	 * may call finds currentItemView.
	 */
	public void OnMedAdministrationItemViewCheckBoxClick(IMedAdministrationItemView itemView, boolean checked) {
		SetCurrentMedAdministrationItemView(itemView);
		applyItemCheck(itemView, checked);
	}
	
	/**
	 * Needs currentGroupView. It unchecks the group and all its items, marks each non-insulin item
	 * as removed, and shows each item's prescribed dose. The shown-flag set here keeps the
	 * automatic removal from repeating.
	 */
	public void OnMedValueGroupRemovedDialogYesButtonClick() {
		MedAdminDisplayableGroup displayGroup = currentGroupView.GetMedAdminDisplayableGroup();
		displayGroup.SetTaken(false);
		displayGroup.CheckOrUncheckAllItems();
		// Re-apply the group model check state to the UI by refreshing the group
		currentGroupView.SetTaken(displayGroup.IsTaken());
		// the flag to shown dialog sytem is set here.
		displayGroup.SetMedRemovedDialogShownFlag(true);

		// iterate through each medAdministration item view of group
		int count = currentGroupView.GetMedAdministrationItemViewCount();
		// Insulin items keep their value and state, because the removal marker applies only to
		// other meds.
		for (int index = 0; index < count; index++) {

			IMedAdministrationItemView itemView = currentGroupView.GetMedAdministrationItemViewAt(index);
			MedicationAdministrationDisplayable model = itemView.GetTaggedMedAdminDisplayableObject();
			if (model.GetMedAdminDisplayableIsInsulin()) {
				continue;
			}
			itemView.SetMedValueRemoved(true);
			model.SetMedRemovedDialogShownFlag(true);
			itemView.SetTaken(model.IsTaken());
			showPrescribedDose(itemView);
		}
		updateTookAllStatus();
	}

	/**
	 * Needs currentItemView and currentGroupView. It unchecks the item, recomputes the group's
	 * taken state from its items, and then restores the text. Because the view was just unchecked,
	 * restoreMedValue falls through to showPrescribedDose.
	 */
	public void OnMedValueRemovedDialogYesButtonClick() {
		currentItemView.SetMedValueRemoved(true);
		MedicationAdministrationDisplayable displayable = currentItemView.GetTaggedMedAdminDisplayableObject();
		displayable.SetTaken(false);
		displayable.SetMedRemovedDialogShownFlag(true);
		currentItemView.SetTaken(false);

		MedAdminDisplayableGroup model = currentGroupView.GetMedAdminDisplayableGroup();
		model.SetTaken(model.AreAllMedAdminDisplayableChecked());

		currentGroupView.SetTaken(model.IsTaken());
		restoreMedValue();
		updateTookAllStatus();
	}

	/**
	 * Applies an edited dose to the model only when the text is a real change. The item is then
	 * checked and flagged as edited when the value differs from the original.
	 */
	public void OnMedAdministrationItemViewMedValueEditCompleted(IMedAdministrationItemView medAdminItemView) {
		SetCurrentMedAdministrationItemView(medAdminItemView);
		MedicationAdministrationDisplayable model = medAdminItemView.GetTaggedMedAdminDisplayableObject();

		if (model == null) {
			return;
		}

		String medString = medAdminItemView.GetMedicationValue();
		// The model value is truncated for this quick check. For example, a value of 2.0 with text
		// "2" returns here, while a value of 2.5 with text "2.5" compares "2.5" with "2", goes on,
		// and returns later at the float comparison.
		int displayStringToIntValue = (int) model.GetMedValue();
		String displayStringToString = mStringService.GetStringValueOfInt(displayStringToIntValue);

		if (mStringService.IsEqual(medString, displayStringToString)) {
			return;
		}

		// Empty text clears the update mark on the view and leaves the model value as it was.
		if (mStringService.IsEqual(medString, "")) {
			medAdminItemView.SetMedValueUpdate(false);
			return;
		}

		// A lone "." is not parsed and leaves everything unchanged.
		if (mStringService.IsEqual(medString, ".")) {
			return;
		}

		// A comma decimal separator is accepted, so "1,5" is parsed as 1.5.
		String strMedValue = mStringService.ReplaceAll(medString, ",", ".");
		float medicationValue = mStringService.ParseFloat(strMedValue);

		if (medicationValue == model.GetMedValue()) {
			return;
		}

		model.SetMedValue(medicationValue);

		// If the value in the edit field has changed, require re-validation as the user
		// could potentially update an invalid value
		medAdminItemView.SetOptionalMedValidationCompleted(false);
		// Setting the flag before the check click keeps applyItemCheck from taking the removal
		// path for an item that is updating and taken.
		model.SetMedRemovedDialogShownFlag(true);
		// Item is marked as 'checked'
		OnMedAdministrationItemViewCheckBoxClick(medAdminItemView, true);

		// Compares with the original value, so editing back to it clears the edited status again.
		if(model.getOriginalMedValue() != medicationValue){
			model.SetMedAdminDoseValueEditedStatus(true);
		}else{
			model.SetMedAdminDoseValueEditedStatus(false);
		}
	}

	/**
	 * Builds a medication from the displayable and its administration and returns null for a null
	 * displayable. storeUnknownMedication and prepareNewPrescription use it.
	 */
	public DiabetesMedication GetDiabetesMedicationObject(MedicationAdministrationDisplayable display) {

		if (display == null) {
			return null;
		}

		DiabetesMedication diabetesMedication = new DiabetesMedication();

		diabetesMedication.SetDosageUOM(display.GetDoseUOM());
		diabetesMedication.SetMaxSingleDose(display.GetMedAdministration().GetMaxSingleDose());

		diabetesMedication.SetMaxDailyDose(display.GetMedAdministration().GetMaxDailyDose());
		diabetesMedication.SetMedId(display.GetMedAdministration().GetMedicationId());
		diabetesMedication.SetName(display.GetMedAdministration().GetMedName());
		diabetesMedication.SetMedClassId(display.GetMedAdministration().GetMedClassId());
		diabetesMedication.SetCategoryId(display.GetMedAdministration().GetCategoryId());
		diabetesMedication.SetStrength(display.GetMedAdministration().GetStrength());
		diabetesMedication.SetStrengthUOM(display.GetMedAdministration().GetStrengthUOM());
		diabetesMedication.SetMetabolic(display.IsMetabolic());
		diabetesMedication.SetRoute(display.GetRoute());
		diabetesMedication.SetRouteLayman(display.GetRouteLayman());
		diabetesMedication.SetDosageForm(display.GetDosageForm());
		diabetesMedication.setInsulinType(display.GetInsulinType());

		return diabetesMedication;
	}

	/**
	 * Navigates away only after a save that did not fail and was not started by the
	 * add-to-prescription flow.
	 */
	public void OnSaveButtonClick() {

		SaveElogs();
		if (!addingToPrescription && !saveFailed) {
			dayController.NavigateToHomeOrElogScreen();
		}
	}

	/**
	 * Saves the screen into the elog entry. The order matters: view text is first copied into the
	 * models, then validated, written into the entry, stored locally, and finally compared with
	 * the load-time clone to decide whether a delta is sent.
	 */
	public void SaveElogs() {
		saveFailed = false;
		OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
		// The onboarding manager's result is stored in its static pending-navigation flag.
		OnboardingFlowManager.sIsNavigationPending = onboardingFlowManager.OnElogEntryComplete();
		// While onboarding is incomplete and its current step id is 2, a flag named for that step
		// is stored as true.
		if ((!onboardingFlowManager.IsOnboardingComplete()) && (onboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 2)) {
			daoFactory.getFlagManagerLookUpDAO().Read(null, false).PutBoolean("FLAG_IS_ONBOARDING_STEP_ELOG_COMPLETED", true);
		}

		IsAnyMedObjectIsUpdated();
		// Must run before validateAllItems and saveDisplayables, which read the taken state and
		// values this step sets from the view text.
		syncValuesFromViews();
		entryView.HideVirturalKeyboard();

		// Validation failures are swallowed per item, so saving continues with whatever each model
		// holds.
		validateAllItems();
		saveDisplayables();
		updateElogItem();
		// Runs before the comparison below, so the cache refresh is requested even when nothing
		// changed.
		entryView.DispatchRefreshElogCacheEvent();

		// Equal entries mean no user change, so nothing is stored or sent and no notifications are
		// posted.
		if (!elogEntryCopy.CompareEntity(elogEntry)) {
			// A DomainException from this block skips the remaining steps; it is logged and the
			// screen stays open.
			try {
				// A null delta skips storing, sending and every notification.
				DiabetesElogEntry delta = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(elogEntry);

				if (delta != null) {
					// Every medication in the delta gets source type 1 before it is queued.
					for (int index = 0; index < delta.GetMedicationCount(); index++) {
						delta.GetMedicationByIndex(index).SetSourceType(1);
					}

					// The whole entry is stored locally, while only the delta goes to the server.
					AddElogToDB(elogEntry);

					// Whenever delta elog is getting created send it server data
					SendElogEntryToServer(delta);

					showNoMedsEnteredDialog();

					// Notification 345 carries the full entry, not the delta.
					mMobilePlatformFactory.GetNotificationCenter().PostNotification(345, elogEntry);

					// Post the numbers (starting at 1) of the groups that became fully checked
					IStringList list = collectNewlyCheckedGroups();
					// Notification 81 is posted only when at least one group became fully checked.
					if (list.Count() > 0) {
						notificationCenter.PostNotification(81, list);
					}
				}
			} catch (DomainException e) {
				mMobilePlatformFactory.GetLogger().Println(e.GetMessage());
				saveFailed = true;
			}
		}

	}

	/**
	 * Posts notification 335 with a dictionary holding a "Rules_List" of the ints 2 and 15 and the
	 * current entry as "Elog_Data".
	 */
	private void showNoMedsEnteredDialog() {
		IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		IIntList list = mobilePlatformFactory.CreateIntList();
		IStringWDObjectDictionary data = mobilePlatformFactory.CreateStringWDObjectDictionary();

		list.AddItem(2);
		list.AddItem(15);
		data.AddItem("Rules_List", list);
		data.AddItem("Elog_Data", elogEntry);

		mobilePlatformFactory.GetNotificationCenter().PostNotification(335, data);
	}

	/**
	 * Converts the entry to a DTO and writes it with UpdateRecord inside one transaction on the
	 * elog DAO.
	 */
	public void AddElogToDB(DiabetesElogEntry elog) {
		ELOGEntryDAO elogEntryDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELOGEntryDAO();
		elogEntryDAO.StartTransaction();
		elogEntryDAO.UpdateRecord(DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDomainToDtoObjectConverter().ConvertToELOGEntryDTO(elog));
		elogEntryDAO.CommitTransaction();
	}

	/**
	 * Posts notification 132 with no payload, then hands the delta to the network queue for
	 * sending.
	 */
	public void SendElogEntryToServer(DiabetesElogEntry delta) {
		notificationCenter.PostNotification(132, null);
		IDiabetesNetRequestQueuer diabitesNetReuestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		diabitesNetReuestQueuer.SendElogEntryToServer(delta);
	}

	/**
	 * Validates the item the keyboard was on, after making it current so the validation dialogs
	 * act on it.
	 */
	public void OnVKBDoneAndNextAndCloseVKBButtonClick(IMedAdministrationItemView medAdminItemView) {
		SetCurrentMedAdministrationItemView(medAdminItemView);
		ValidateMedValueInput(currentItemView);
	}

	/**
	 * @return the med admin displayable groups of the loaded day
	 */
	public IWDObjectList GetMedList() {
		// This is the full group list from the entry model, including groups not eligible for
		// display.
		return medList;
	}

	/**
	 * Needs currentGroupView to be set.
	 */
	public IWDObjectList GetMedGroupItemList() {
		return currentGroupView.GetMedAdministrationList();
	}

	/**
	 * Takes the group from groupList at the view's group index, which relies on groupList and
	 * groupViewList sharing positions. It then picks the activity type and opens the
	 * unscheduled-med view.
	 */
	public void OnMedAdminstrationGroupViewAddMedButtonClick(IMedAdministrationGroupView groupView) {
		currentGroupView = groupView;
		SetCurrentMedAdministrationGroupView(currentGroupView);
		addMedGroup = (MedAdminDisplayableGroup) groupList.GetItem(currentGroupView.GetGroupIndex());
		setActivityTypeFromGroup();
		entryView.ShowUnScheduledMedView();
	}

	/**
	 * For each chosen med, the source item is reset and a deep clone is added to addMedGroup and
	 * to the current group view as taken. The group's checkbox, took-all text and taken state are
	 * refreshed, and the view list is reloaded after each med.
	 */
	public void AddOtherMedObjectToView(IWDObjectList medList) {
		// clear the collections, to prepare for new objects
		clearNewViewList();

		for (int index = 0; index < medList.Count(); index++) {
			MedicationAdministrationDisplayable otherMedDisplay1 = (MedicationAdministrationDisplayable) medList.GetItem(index);
			MedicationAdministrationDisplayable otherMedDisplay2 = null;

			try {
				// The clone goes into the group, while the chosen object is only reset.
				otherMedDisplay2 = (MedicationAdministrationDisplayable) (otherMedDisplay1).DeepCloneEntity();
			} catch (DomainException de) {
				mMobilePlatformFactory.GetLogger().Println(de.GetMessage());
			}

			// Reset the source item: not taken and a negative value
			otherMedDisplay1.SetTaken(false);
			// The source is left not taken with a value of -1.
			otherMedDisplay1.GetMedAdministration().SetValue(-1);

			// The clone is marked as already validated.
			otherMedDisplay2.SetOptionalMedValidationCompleted(true);

			// A null admin id is what makes saveDisplayables generate new admin and external entry
			// ids for the clone.
			otherMedDisplay2.GetMedAdministration().SetAdminId(null);
			// findSlotForMedication normally returns -1 here. The same value becomes the scheduled
			// slot, the label slot and the label id.
			int slot2 = findSlotForMedication(otherMedDisplay2);
			otherMedDisplay2.GetMedAdministration().SetMedScheduledSlot(slot2);

			otherMedDisplay2.GetMedAdministration().SetMedLabelSlot(slot2);
			otherMedDisplay2.GetMedAdministration().SetLabelId(slot2);
			// Both the displayable's admin slot and the administration's slot take the group's
			// label id, so saveDisplayables keeps this slot rather than falling back to the
			// scheduled one.
			otherMedDisplay2.SetAdminSlotId(currentGroupView.GetMedAdminDisplayableGroup().GetLabelId());
			otherMedDisplay2.GetMedAdministration().SetMedAdminSlot(currentGroupView.GetMedAdminDisplayableGroup().GetLabelId());
			addMedGroup.GetMedAdminDisplayableList().AddItem(otherMedDisplay2);
			// Added meds start checked and carry the activity type chosen from the group.
			otherMedDisplay2.SetTaken(true);
			otherMedDisplay2.SetActivityType(activityType);
			addItemView(otherMedDisplay2, currentGroupView);

			currentGroupView.ShowGropCheckBox();
			// The view's position in groupViewList picks the schedule name used in the took-all
			// text.
			int groupIndex = groupViewList.IndexOfObject(currentGroupView);
			String medSchedule = scheduleSlotNames.GetItem(groupIndex);
			String tookAllSchedule = GetString("MedAdministrationEntryView_LBL_TOOK_ALL");
			tookAllSchedule = mStringService.ReplaceAll(tookAllSchedule, GetString("$SCHEDULE_TYPE"), mStringService.GetLowerCaseOfString(medSchedule));

			currentGroupView.SetTookAllTextBasedOnScheduleType(tookAllSchedule);

			// The group counts as taken only if all its items are checked.
			addMedGroup.SetTaken(addMedGroup.AreAllMedAdminDisplayableChecked());
			currentGroupView.SetTaken(addMedGroup.IsTaken());
			currentGroupView.HideNoMedsView();
			// hasMeds is not recomputed here, so while it is false the took-all view is shown
			// again for each med added.
			if (!hasMeds) {
				entryView.ShowTookAllView(addMedGroup.IsTakenEnabled());
			}
			updateTookAllStatus();

			entryView.LoadPreparedScheduledGroupList(groupViewList);
		}

	}

	/**
	 * In product mode 3, a patient whose type is not 1 is sent to the prescription request view
	 * instead of the calculator. Otherwise the item and its group become current first.
	 */
	public void OnDoseCalculateButtonClick(IMedAdministrationItemView medAdminItemView) {
		if (patient.ProductMode == 3 && patient.PatientType != 1) {
			entryView.NavigateToOTCToRxPrescriptionRequestView();
		}
		else {
			currentItemView = medAdminItemView;
			currentGroupView = currentItemView.GetMedAdministrationGroupView();
			entryView.NavigateToCalculatorView();
		}
	}

	/**
	 * Re-enables saving and marks the current item's optional validation as done. A remembered
	 * item view, if any, gets the focus and keyboard back.
	 */
	public void OnNonForcedMedsValidationDialogYesButtonClick() {
		dayController.EnableSaveButton();
		currentItemView.SetOptionalMedValidationCompleted(true);

		if (pendingNonForcedItemView != null) {
			entryView.SetCurrentMedAdministrationItemView(pendingNonForcedItemView);
			entryView.SetKBResponder(pendingNonForcedItemView);
			pendingNonForcedItemView = null;
		}

	}

	/**
	 * After a forced validation dialog, focus returns to the current item and its text is cleared.
	 * If the text parsed to 0 for an updating item, the value is treated as removed first.
	 */
	public void OnForcedMedsValidationDialogOkButtonClick() {
		dayController.EnableSaveButton();
		entryView.SetCurrentMedAdministrationItemView(currentItemView);
		entryView.SetKBResponder(currentItemView);
		String value = currentItemView.GetMedicationValue();

		// Only non-empty text is parsed; for example, "0" on an updating item runs the removal
		// handler.
		if (!mStringService.IsEqual(value, "")) {
			float med = mStringService.ParseFloat(value);
			if (med == 0) {
				if (currentItemView.GetTaggedMedAdminDisplayableObject().IsUpdating()) {
					OnMedValueRemovedDialogYesButtonClick();
				}
			}
		}
		// Runs last, so the field ends empty even after the removal handler has written the
		// prescribed dose into it.
		currentItemView.SetMedicationValue("");

	}

	/**
	 * A null current item only re-enables saving.
	 */
	public void OnNoInputDialogOkButtonClick() {
		dayController.EnableSaveButton();
		if(currentItemView !=  null){
			currentItemView.SetMedicationValue("");
		}
		
	}

	/**
	 * Declining keeps a new item's field empty. An updating item gets its user-entered value back,
	 * formatted with "#.##".
	 */
	public void OnNonForcedMedsValidationDialogNoButtonClick() {

		dayController.EnableSaveButton();
		if (!currentItemView.GetTaggedMedAdminDisplayableObject().IsUpdating()) {
			currentItemView.SetMedicationValue("");
		}
		else {
			IFormatDataType fFormatDataType = mMobilePlatformFactory.CreateFormatDataType();
			float val = currentItemView.GetTaggedMedAdminDisplayableObject().GetUserEnteredValue();
			String updatedText = fFormatDataType.FormatFloat(val, "#.##");

			currentItemView.SetMedicationValue(updatedText);
		}

		entryView.SetCurrentMedAdministrationItemView(currentItemView);
		entryView.SetKBResponder(currentItemView);
		pendingNonForcedItemView = null;
	}

	/**
	 * Switching to another item validates the one being left. Re-entering the same item, matched
	 * by med index, or having no current item does nothing.
	 */
	public void OnEditingMedValueStarted(IMedAdministrationItemView medAdminItemView) {
		if (currentItemView == null) {
			return;
		}
		if (currentItemView.GetMedIndex() == medAdminItemView.GetMedIndex()) {
			return;
		}
		SetCurrentMedAdministrationItemView(currentItemView);
		ValidateMedValueInput(currentItemView);
	}

	/**
	 * Validates the current item when the user touches outside its field. Nothing happens if no
	 * item is current.
	 */
	public void OnElogMedicationViewTouchExcludingMedTextField() {

		if (currentItemView == null) {
			return;
		}
		SetCurrentMedAdministrationItemView(currentItemView);
		ValidateMedValueInput(currentItemView);

	}

	/**
	 * A lone "." is validated at once. Other text is validated only when it parses to a positive
	 * value that differs from the user-entered value; for example, entered 5 with text "6"
	 * validates, while text "5" does not.
	 */
	public void OnVKBBackButtonClick(IMedAdministrationItemView medAdminItemView) {
		MedicationAdministrationDisplayable medObject = medAdminItemView.GetTaggedMedAdminDisplayableObject();
		dayController.EnableSaveButton();
		double medValue = medObject.GetUserEnteredValue();
		String editedText = medAdminItemView.GetMedicationValue();
		// Empty text neither validates nor changes the current item.
		if (mStringService.GetStringLength(editedText) > 0) {
			if (mStringService.IsEqual(editedText, ".")) {
				ValidateMedValueInput(medAdminItemView);
				return;
			}
			double EdittedValue = mStringService.ParseDouble(editedText);
			if (EdittedValue > 0 && medValue != EdittedValue) {
				SetCurrentMedAdministrationItemView(medAdminItemView);
				ValidateMedValueInput(medAdminItemView);
			}
		}


	}

	/**
	 * this method performs two steps,
	 * 1. Save the current entries
	 * 2. Prepare a prescription for the item and show the prescription view
	 */
	public void OnAddToPrescriptionButtonClick(IMedAdministrationItemView medAdminItemView) {

		// Saves without navigating, then gathers this medication across the groups into a pending
		// prescription and opens the prescription view.
		addingToPrescription = true;
		OnSaveButtonClick();
		// Reset before the prescription is prepared, so later saves navigate normally.
		addingToPrescription = false;

		prepareNewPrescription(medAdminItemView);
		entryView.ShowMedPrescriptionView();
		// From here on, notification 40 reloads the day.
		addedToPrescription = true;
	}

	public MedPrescription GetMedPrescriptionObject() {

		return pendingPrescription;
	}

	/**
	 * The day controller performs the refresh.
	 */
	public void RefreshTheMedAdminView() {
		dayController.OnUpdate();

	}

	public IEntityList GetPrescriptionList() {
		return prescriptionList;
	}

	/**
	 * Compares each group with its clone by index and stops at the first difference. groupListCopy
	 * must hold at least as many groups as groupList.
	 */
	public boolean IsAnyMedObjectIsUpdated() {

		boolean isAnyMedObjectUpdated = false;

		for (int index = 0; index < groupList.Count(); index++) {
			MedAdminDisplayableGroup model = (MedAdminDisplayableGroup) groupList.GetItem(index);
			MedAdminDisplayableGroup modelCopy = (MedAdminDisplayableGroup) groupListCopy.GetItem(index);
			boolean comparedStatus = model.CompareEntity(modelCopy);
			if (!comparedStatus) {
				isAnyMedObjectUpdated = true;
				break;
			}
		}
		return isAnyMedObjectUpdated;
	}

	/**
	 * When took-all is checked, its removal dialog has not been shown, and some group has a
	 * checked-and-updating item, everything is cleared through the removal handler. Otherwise
	 * took-all is toggled, and every group and its non-insulin items follow it.
	 */
	public void OnTookAllCheckBoxClick() {

		boolean isAnyMedAdminGroupUpdating = false;
		// Only the first click while checked can divert, because the removal handler sets
		// tookAllDialogShown.
		if (tookAllChecked && !tookAllDialogShown) {
			for (int j = 0; j < groupList.Count(); j++) {
				MedAdminDisplayableGroup model = (MedAdminDisplayableGroup) groupList.GetItem(j);
				isAnyMedAdminGroupUpdating = model.IsAnyMedAdminDisplayableCheckedAndUpdating();
				if (isAnyMedAdminGroupUpdating) {
					break;
				}
			}
		}

		if (isAnyMedAdminGroupUpdating) {
			OnTookAllMedGroupRemovedDialogYesButtonClick();

		}
		else {

			//Toggle "took all" checkbox.
			tookAllChecked = !tookAllChecked;
			// groupViewList is read at the same index as groupList, relying on both being built in
			// the same order.
			for (int j = 0; j < groupList.Count(); j++) {

				MedAdminDisplayableGroup displayGroup = (MedAdminDisplayableGroup) groupList.GetItem(j);
				displayGroup.SetTaken(tookAllChecked);
				displayGroup.CheckOrUncheckAllItems();

				IMedAdministrationGroupView groupView = (IMedAdministrationGroupView) groupViewList.GetItem(j);

				groupView.SetTaken(tookAllChecked);
				int groupModelListCount = displayGroup.GetMedAdminDisplayableList().Count();

				// Counts the group model's items and reads the views at the same positions, so the
				// two must stay the same length.
				for (int groupVMItemIndex = 0; groupVMItemIndex < groupModelListCount; groupVMItemIndex++) {

					IMedAdministrationItemView medView = groupView.GetMedAdministrationItemViewAt(groupVMItemIndex);
					MedicationAdministrationDisplayable model = medView.GetTaggedMedAdminDisplayableObject();
					if (model.GetMedAdminDisplayableIsInsulin()) {
						continue;
					}
					// Updating items lose the removed marker when they are toggled.
					if (model.IsUpdating()) {
						medView.SetMedValueRemoved(false);
					}

					// Each non-insulin view takes the new state, gets its frequency-based
					// subtitle, and shows its prescribed dose when unchecked.
					medView.SetTaken(tookAllChecked);
					updateSubtitleForFrequency(medView, model.GetFrequencyId());
					showPrescribedDose(medView);
				}

			}
			entryView.SetTookAllCheckBoxStatus(tookAllChecked);
		}
	}

	/**
	 * Unchecks took-all and every group and item. Updating non-insulin items are marked removed,
	 * and the group and item shown-flags are set.
	 */
	public void OnTookAllMedGroupRemovedDialogYesButtonClick() {
		tookAllChecked = false;
		// Later took-all clicks now always toggle.
		tookAllDialogShown = true;

		//uncheck 'took all
		entryView.SetTookAllCheckBoxStatus(tookAllChecked);

		// iteratre through each group
		for (int index = 0; index < groupViewList.Count(); index++) {
			IMedAdministrationGroupView groupView = (IMedAdministrationGroupView) groupViewList.GetItem(index);
			MedAdminDisplayableGroup displayGroup = groupView.GetMedAdminDisplayableGroup();

			displayGroup.SetMedRemovedDialogShownFlag(true);

			// change the group's checked state
			displayGroup.SetTaken(false);
			displayGroup.CheckOrUncheckAllItems();
			// Re-apply the group model check state to the UI by refreshing the group
			groupView.SetTaken(displayGroup.IsTaken());

			IWDObjectList displayableList = displayGroup.GetMedAdminDisplayableList();

			// iterate through each medAdministration item view of group
			int count = groupView.GetMedAdministrationItemViewCount();

			for (int itemViewIndex = 0; itemViewIndex < count; itemViewIndex++) {
				// Reads the model from the group list and the view at the same index, so both must
				// list items in the same order.
				MedicationAdministrationDisplayable model = (MedicationAdministrationDisplayable) displayableList.GetItem(itemViewIndex);
				IMedAdministrationItemView itemView = groupView.GetMedAdministrationItemViewAt(itemViewIndex);
				if (model.GetMedAdminDisplayableIsInsulin()) {
					continue;
				}
				// Only items that were updating get the removed marker, while the rest are just
				// unchecked.
				if (model.IsUpdating()) {
					itemView.SetMedValueRemoved(true);
					itemView.GetTaggedMedAdminDisplayableObject().SetMedRemovedDialogShownFlag(true);
				}
				// The view follows the model's taken state, which CheckOrUncheckAllItems has just
				// cleared.
				itemView.SetTaken(itemView.GetTaggedMedAdminDisplayableObject().IsTaken());
				updateSubtitleForFrequency(itemView, itemView.GetTaggedMedAdminDisplayableObject().GetFrequencyId());
				showPrescribedDose(itemView);

			}
		}
	}

	public MedAdministrationDayController GetMedAdminDayController() {
		return dayController;
	}

	/**
	 * Notification 13 remaps the administrations gathered by prepareNewPrescription onto the doses
	 * of the medication's active prescription. Notification 44 queues a sync, and notification 40
	 * reloads the day after an add-to-prescription.
	 */
	@Override
	public void OnNotificationEvent(int id, IWDObject obj) {
		if (id == 13) {
			IWDObjectList tempList = mMobilePlatformFactory.CreateWDObjectList();
			// Nothing was gathered, so there is nothing to map.
			int listCount = prescribedAdminList.Count();
			if (listCount == 0) {
				return;
			}
			MedicationAdministration medAdminItem = (MedicationAdministration) prescribedAdminList.GetItem(0);
			// The prescription is looked up from the first gathered administration's medication
			// id.
			MedPrescription prescription = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetActiveMedPrescriptionForMedId(medAdminItem.GetMedicationId());
			boolean isPrescriptionAvailableForActivityType = false;
			// Frequency type 1 always applies. Types 2 and 3 apply when scheduled on the selected
			// date, and type 10 also checks the start and discontinued dates. Any other type
			// leaves the administrations unmapped.
			if (prescription.GetFrequency().GetType() == 1) {
				isPrescriptionAvailableForActivityType = true;
			}
			else if (prescription.GetFrequency().GetType() == 2 && prescription.GetFrequency().IsScheduledOn(dayController.GetSelectedDateTimeInUTC())) {
				isPrescriptionAvailableForActivityType = true;
			}
			else if (prescription.GetFrequency().GetType() == 3 && prescription.GetFrequency().IsScheduledOn(dayController.GetSelectedDateTimeInUTC())) {
				isPrescriptionAvailableForActivityType = true;
			}
			else if (prescription.GetFrequency().GetType() == 10 && prescription.GetFrequency().IsScheduledOn(dayController.GetSelectedDateTimeInUTC(), prescription.GetStartDate(), prescription.GetDisContinuedDate())) {
				isPrescriptionAvailableForActivityType = true;
			}
			if (isPrescriptionAvailableForActivityType) {
				// Map each administration to a dose of the new prescription
				if (prescribedAdminList.Count() != prescription.GetDoseItemCount()) {
					// With differing counts, each administration first takes the dose with the
					// same slot. Otherwise it takes the last dose whose slot is lower than its
					// own. Matched doses are removed from the fetched prescription, so each dose
					// is used once, and the loop ends when none remain.
					for (int count = 0; count < prescribedAdminList.Count(); count++) {
						medAdminItem = (MedicationAdministration) prescribedAdminList.GetItem(count);
						boolean isMapped = false;
						for (int doseIndex = 0; doseIndex < prescription.GetDoseItemCount(); doseIndex++) {
							DiabetesDose dose = (DiabetesDose) prescription.GetDoseItem(doseIndex);
							// For example, with administrations in slots 1 and 4 and doses in
							// slots 1, 2 and 3, slot 1 matches exactly and leaves doses 2 and 3.
							// Slot 4 has no match, and the backward scan takes dose 3.
							if (medAdminItem.GetMedAdminSlot() == dose.GetScheduleSlotId()) {
								medAdminItem.SetMedScheduledSlot(dose.GetScheduleSlotId());
								medAdminItem.SetMedLabelSlot(dose.GetPrescribedSlotId());
								medAdminItem.SetPrescriptionGuid(prescription.GetPrescriptionGuid());
								prescription.RemoveDoseItem(doseIndex);
								isMapped = true;
								break;
							}
						}
						if (!isMapped) {
							for (int j = prescription.GetDoseItemCount() - 1; j >= 0; j--) {
								DiabetesDose dose = (DiabetesDose) prescription.GetDoseItem(j);
								// The backward scan takes the highest-positioned remaining dose
								// whose slot is lower; an administration with no lower dose stays
								// unmapped.
								if (medAdminItem.GetMedAdminSlot() > dose.GetScheduleSlotId()) {
									medAdminItem.SetMedScheduledSlot(dose.GetScheduleSlotId());
									medAdminItem.SetMedLabelSlot(dose.GetPrescribedSlotId());
									medAdminItem.SetPrescriptionGuid(prescription.GetPrescriptionGuid());
									prescription.RemoveDoseItem(j);
									break;
								}
							}
						}
						if (prescription.GetDoseItemCount() == 0) {
							break;
						}
					}
				}
				else {
					// Same count: pair administrations and doses by index, collecting moved slots
					for (int i = 0; i < prescribedAdminList.Count(); i++) {
						// With equal counts, administration i is paired with dose i regardless of
						// slot.
						medAdminItem = (MedicationAdministration) prescribedAdminList.GetItem(i);
						DiabetesDose dose = (DiabetesDose) prescription.GetDoseItem(i);
						// A slot mismatch records a move from the dose's slot to the
						// administration's slot. For example, an administration in slot 3 paired
						// with a dose in slot 2 gives FromSlotID 2 and ToSlotID 3.
						if (medAdminItem.GetMedAdminSlot() != dose.GetScheduleSlotId()) {
							MedOccurrencesSaveDTO medScheduleDTO = new MedOccurrencesSaveDTO();
							medScheduleDTO.FromSlotID = dose.GetScheduleSlotId();
							medScheduleDTO.PrescriptionGUID = prescription.GetPrescriptionGuid();
							medScheduleDTO.ToSlotID = medAdminItem.GetMedAdminSlot();
							medScheduleDTO.ScheduleSlot = dose.GetPrescribedSlotId();
							medScheduleDTO.PrescriptionAdminTimeInMins = dose.GetPrescriptionAdminTime();
							medScheduleDTO.IsReminderOn = dose.IsReminderOn() ? 1 : 0;
							tempList.AddItem(medScheduleDTO);
						}
						// The administration keeps its own admin slot as the scheduled slot and
						// takes the dose's prescribed slot and the prescription GUID.
						medAdminItem.SetMedScheduledSlot(medAdminItem.GetMedAdminSlot());
						medAdminItem.SetMedLabelSlot(dose.GetPrescribedSlotId());
						medAdminItem.SetPrescriptionGuid(prescription.GetPrescriptionGuid());
					}
					// Only the equal-count path sends schedule moves; both paths then send the
					// delta.
					sendMedSchedule(tempList);
				}
				sendDeltaElog();
			}
		}
		else if (id == 44) {
			// Queues a sync-updates request with the network handler.
			mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer().QueueSyncUpdatesRequest();
		}
		else if (id == 40 && addedToPrescription) {
			// Reloads the day in the same way as first display.
			OnViewLoaded();
		}

	}

	/**
	 * The list comes from the current entry model, so it is valid only after a rebuild.
	 */
	public IWDObjectList GetUnScheduledMedList() {
		return entryModel.GetUnScheduledMedList();
	}

	/**
	 * Disables both buttons, then re-enables whichever has a neighbouring item in this group or in
	 * another group with items.
	 */
	public void ManagePreNextButtonStatus(IMedAdministrationItemView medAdminItemView) {
		entryView.SetNextButtonDisabled();
		entryView.SetPrevButtonDisabled();
		updateNextButton(medAdminItemView);
		updatePrevButton(medAdminItemView);
	}

	/**
	 * initialGroupIndex counts from 1; for example, 2 checks and scrolls to the second group view.
	 * groupViewList must hold at least that many views.
	 */
	private void selectInitialGroup() {
		IMedAdministrationGroupView groupView = (IMedAdministrationGroupView) groupViewList.GetItem(initialGroupIndex - 1);
		setGroupTaken(groupView, true);
		entryView.ScrollToParticularGroupView(groupView);
	}

	/**
	 * Patient mode 1 selects the meal names and mode 2 the day names. The raw mode is kept for
	 * sendMedSchedule.
	 */
	private void applyPatientViewMode() {
		int viewMode = patient.MedicationAdministrationViewMode;
		// this changes the group names for the schedule mode
		OnScheduleByItemClick(viewMode - 1);
		medicationViewMode = viewMode;//it has to pass the original MedicationAdminViewMode

	}

	/**
	 * The ids registered here must match those in unregisterListeners.
	 */
	private void registerListeners() {
		notificationCenter.RegisterNotificationListener(13, this);
		notificationCenter.RegisterNotificationListener(40, this);
		notificationCenter.RegisterNotificationListener(44, this);
	}

	private void unregisterListeners() {
		notificationCenter.UnRegisterNotificationListener(13, this);
		notificationCenter.UnRegisterNotificationListener(40, this);
		notificationCenter.UnRegisterNotificationListener(44, this);

	}

	/**
	 * Creates a deep clone of all of the items in the group list, as they exist now, for later comparison.
	 */
	private void cloneGroups() {

		// A group whose clone fails is logged and skipped, which shortens groupListCopy against
		// groupList.
		for (int index = 0; index < groupList.Count(); index++) {
			MedAdminDisplayableGroup groupModel = (MedAdminDisplayableGroup) groupList.GetItem(index);
			MedAdminDisplayableGroup modelCopy = null;
			try {
				modelCopy = (MedAdminDisplayableGroup) groupModel.DeepCloneEntity();
				groupListCopy.AddItem(modelCopy);
			} catch (DomainException e) {
				mMobilePlatformFactory.GetLogger().Println(e.GetMessage());
			}
		}
	}

	/**
	 * Requests the day model for the span from the selected time to exactly 86,400,000 ms (24
	 * hours) later. For example, a midnight start loads up to the next midnight.
	 */
	private void loadDay(IDateTime selectedDT) {

		IDateTime next = mMobilePlatformFactory.CreateDateTime(selectedDT.GetTimeInMilliseconds() + 86400 * 1000);

		// Must be set before the collection reports back, since rebuildFromDayModel looks the day
		// up by it.
		selectedDate = selectedDT;

		dayModelCollection.LoadMedAdministrationModel(selectedDT, next);
	}

	/**
	 * Rebuilds all state for the loaded day: the entry and its clone, the eligible groups, the
	 * labels, the views, the took-all state and, last, the group clones. The clones are taken
	 * after buildGroupViews has set each group's taken state, so later comparisons see only user
	 * changes.
	 */
	private void rebuildFromDayModel() {
		entryModel = dayModelCollection.GetMedAdministrationDayModel(selectedDate).GetMedAdministrationEntryModel();

		elogEntry = entryModel.GetDiabetesElogEntryForMedAdministrations();
		// This clone is what SaveElogs compares against to decide whether anything changed.
		elogEntryCopy = (DiabetesElogEntry) elogEntry.DeepCloneEntity();
		medList = entryModel.GetMedAdminDisplayableGroupList();

		// Old lists are emptied and then replaced by new ones, so nothing else keeps reading stale
		// group content.
		if (groupList != null) {
			groupList.RemoveAll();
		}
		groupList = mMobilePlatformFactory.CreateWDObjectList();

		if (groupListCopy != null) {
			groupListCopy.RemoveAll();
		}
		groupListCopy = mMobilePlatformFactory.CreateWDObjectList();

		// Only groups eligible for display enter groupList, so groupList positions match the views
		// built next.
		for (int index = 0; index < medList.Count(); index++) {
			MedAdminDisplayableGroup displayGroup = (MedAdminDisplayableGroup) medList.GetItem(index);

			if(displayGroup.IsEligibleForDisplay()){
				groupList.AddItem(displayGroup);
			}
		}

		// Needed by updateInsulinCalculation, which buildGroupViews can reach through
		// showPrescribedDose.
		prescriptionList = entryModel.GetMedPrescriptionList();
		// Must run before buildGroupViews, which labels each group from scheduleSlotNames.
		applyPatientViewMode();
		buildGroupViews(groupList);
		entryView.LoadPreparedScheduledGroupList(groupViewList);
		// Computed before the took-all decision just below.
		updateHasMeds();

		// 'took all' is shown only when some group has meds
		if (hasMeds) {
			updateTookAllStatus();
			entryView.ShowTookAllView(takenEnabled);
		}
		else {
			entryView.HideTookAllView();
		}

		// The item view is reset to none. The group setter ignores null, so currentGroupView keeps
		// its previous value.
		SetCurrentMedAdministrationGroupView(null);
		SetCurrentMedAdministrationItemView(null);
		// Runs after the views are built so that the baseline holds the group taken states set
		// there.
		cloneGroups();
		entryView.HideVirturalKeyboard();

		// if groupIndex is other than 0 set the group to taken
		if(initialGroupIndex > 0){
			selectInitialGroup();
		}

	}

	/**
	 * Takes certain attributes of each MedAdministrationDisplayable object and formats them as required for
	 * the MedAministrationGroupView, along with an interface to the text views for each
	 */
	private void buildGroupViews(IWDObjectList groupList) {

		// Every group passed in is already eligible, so each one gets a view, and its index equals
		// its position in both lists. Groups get a default time when they have none, a label from
		// the schedule names, a checkbox or a "no meds" label, one item view per med, and special
		// handling for label id 5.
		for (int index = 0; index < groupList.Count(); index++) {

			MedAdminDisplayableGroup displayGroup = (MedAdminDisplayableGroup) groupList.GetItem(index);

			//set the initial group taken check box state
			displayGroup.SetTaken(displayGroup.AreAllMedAdminDisplayableChecked());

			// The group starts taken only when all its items are checked.
			if(displayGroup.IsEligibleForDisplay()){
				
				//set the group's activity type
				int groupTime = displayGroup.GetDefaultMealScheduleTimeInMins();
				// The activity type comes from the entry model for the group's label id.
				displayGroup.SetActivityType(entryModel.GetActivityTypeForLabelId(displayGroup.GetLabelId()));
	
				String formatedTime = "";
				// A zero or negative meal time is replaced by the default for the label id and
				// written back, so fillAdministration and prepareNewPrescription later use it too.
				if (groupTime <= 0) {
					groupTime = NonMedEntryReadingTypeList.GetDefaultRemainderTimeForGroup(displayGroup.GetLabelId());
					displayGroup.SetDefaultMealScheduleTimeInMins(groupTime);
				}
				formatedTime = formatter.FormatMinutes(groupTime, "h:mm a");
	
				IMedAdministrationGroupView groupView = entryView.CreateMedAdministrationGroupView(displayGroup.GetLabel(), displayGroup.IsTaken(), formatedTime);
	
				groupView.SetVisible(true);
				groupView.SetTaken(displayGroup.IsTaken());
				groupViewList.AddItem(groupView);
	
				groupView.SetMedAdminDisplayableGroup(displayGroup);
				// addItemView combines this index into each item's med index, and the add-med flow
				// reads groupList by it.
				groupView.SetGroupIndex(index);
				// Needs a schedule name for every group position.
				String groupLabel = scheduleSlotNames.GetItem(index);
	
				String medActivityType = GetString("MedAdministrationEntryView_LBL_activity_type_medication");
				// The placeholder "$ACTIVITY_TYPE" in the resource text is replaced by the group
				// label.
				medActivityType = mStringService.ReplaceAll(medActivityType, "$ACTIVITY_TYPE", groupLabel);
				groupView.SetLabel(medActivityType);
	
	
				IWDObjectList modelList = displayGroup.GetMedAdminDisplayableList();
	
				// Groups with meds show the group checkbox and a took-all line built from the
				// lower-cased label. Empty groups show a "no meds" line instead.
				if (modelList.Count() > 0) {
					groupView.ShowGropCheckBox();
					String tookAllSchedule = mStringService.ReplaceAll(GetString("MedAdministrationEntryView_LBL_TOOK_ALL"), GetString("$SCHEDULE_TYPE"), mStringService.GetLowerCaseOfString(groupLabel));
					groupView.SetTookAllTextBasedOnScheduleType(tookAllSchedule);
					groupView.HideNoMedsView();
				}
				else {
					groupView.HideGropCheckBox();
					groupView.ShowNoMedsView();
					String labelToBeDisplayed = mStringService.GetLowerCaseOfString(groupLabel);
					String noMedsDisplayText = mStringService.ReplaceAll(GetString("MedAdministrtionEntryView_LBL_NO_MEDS"), GetString("$SCHEDULE_TYPE"), labelToBeDisplayed);
					groupView.SetShowNoMedsLabel(noMedsDisplayText);
				}
	
				for (int j = 0; j < modelList.Count(); j++) {
					MedicationAdministrationDisplayable model = (MedicationAdministrationDisplayable) modelList.GetItem(j);
					addItemView(model, groupView);
				}
	
				// label id 5 is the 'as needed' group
				if (displayGroup.GetLabelId() == 5) {
					// The as-needed group has no group checkbox and no add-meds view, and shows
					// its own subtitle.
					groupView.HideGropCheckBox();
					groupView.HideAddMedsView();
					groupView.SetTookAllTextBasedOnScheduleType(GetString("MedAdministrationEntryView_AS_NEEDED_SUBTITLE"));
	
				}
	
				// Passes the group's taken-enabled flag to the view's took-all checkbox.
				groupView.DisableTookAllScheduledMedsCheckBox(displayGroup.IsTakenEnabled());
			}

		}
	}

	/**
	 * Creates and fills one item view and adds it to the group view. Insulin items get only a
	 * subtitle. Other items also get a med index, a checkbox, the add-to-prescription and strength
	 * views, and a subtitle that depends on frequency and state.
	 */
	private void addItemView(MedicationAdministrationDisplayable displayable, IMedAdministrationGroupView groupView) {

		int currentMedViewCount = groupView.GetMedAdministrationItemViewCount();
		int groupIndex = groupView.GetGroupIndex();
		// Encodes the group in the hundreds. For example, the third item (count 2) of group 1 gets
		// 102, and updateNextButton recovers position 2 with % 100. This assumes fewer than 100
		// items per group.
		int medIndex = currentMedViewCount + groupIndex * 100;

		IMedAdministrationItemView item = entryView.CreateMedAdministrationItemView(displayable.GetMedAdminDisplayableIsInsulin());
		item.SetMedAdminDisplayableByTagging(displayable);
		item.SetMedicationName(displayable.GetMedName());
		item.SetDoseUnitsLabel(displayable.GetDoseUOM());
		float tMedUserValue = displayable.GetUserEnteredValue();

		// Only a positive user-entered value is written into the field.
		if (tMedUserValue > 0) {
			String medicationValue = formatter.FormatFloat(tMedUserValue, "#.##");
			item.SetMedicationValue(medicationValue);
		}

		// Insulin items get no med index, checkbox or strength.
		if (displayable.GetMedAdminDisplayableIsInsulin()) {
			item.ShowMedSubTitleLabel();
			item.SetMedSubTitleLabel(displayable.GetMedSubTitle());
		}
		else {
			item.SetMedIndex(medIndex);
			boolean isChecked = false;

			// Updating items show as checked even when not taken.
			if (displayable.IsUpdating() || displayable.IsTaken()) {
				isChecked = true;
			}

			item.ShowMedCheckboxView();
			item.SetTaken(isChecked);
			item.HideDoseCalculateString();

			if (displayable.isAddToPrescription()) {
				item.SetAddToPrescriptionLabel(GetString("MedScheduleScreen_LBL_ADD_TO_MEDICATION_LIST"));
				item.ShowAddToPrescriptionView();
			}
			else {
				item.HideAddToPrescriptionView();
			}

			if (!mStringService.IsNullOrEmpty(displayable.GetMedStrength())) {
				item.ShowMedStrength();
				item.SetMedStrengthLabel(displayable.GetMedStrength());
			}
			else {
				item.HideMedStrength();
			}

			item.SetOptionalMedValidationCompleted(displayable.IsOptionalMedValidationCompleted());

			// A checked item with frequency 2, 3, 5 or 10 shows the with-food subtitle. Any other
			// checked or unchecked item shows its own subtitle, and an item without one falls back
			// to the with-food rule.
			if (!mStringService.IsNullOrEmpty(displayable.GetMedSubTitle())) {

				if (displayable.IsUpdating() || displayable.IsTaken()) {

					int frequencyId = displayable.GetFrequencyId();
					if (frequencyId == 2
							|| frequencyId == 3
							|| frequencyId == 5
							|| frequencyId == 10) {
						applyWithFoodSubtitle(item);
					}

					else {
						item.ShowMedSubTitleLabel();
						item.SetMedSubTitleLabel(displayable.GetMedSubTitle());
					}

				}
				else {
					item.ShowMedSubTitleLabel();
					item.SetMedSubTitleLabel(displayable.GetMedSubTitle());
				}
			}
			else {
				applyWithFoodSubtitle(item);
			}

		}

		groupView.AddMedAdministrationItemView(item);
		item.SetMedAdministrationGroupView(groupView);
		// Updating items keep the value written above. Others show the prescribed dose when
		// unchecked, and insulin shows its value and calculator details.
		if (!displayable.IsUpdating()) {
			showPrescribedDose(item);
		}


	}

	/**
	 * Shows "with food" only when the medication class is prescribed with food for the app's BG
	 * unit; otherwise the subtitle is hidden.
	 */
	private void applyWithFoodSubtitle(IMedAdministrationItemView item) {

		MedicationAdministration medAdmin = item.GetTaggedMedAdminDisplayableObject().GetMedAdministration();

		if (DiabetesMedication.IsMedPrescribedWithFood(medAdmin.GetMedClassId(), AppSupportResource.GetBgUnitId())) {
			item.ShowMedSubTitleLabel();
			item.SetMedSubTitleLabel(GetString("LBL_WITH_FOOD"));
		}
		else {
			item.HideMedSubTitleLabel();
		}
	}

	/**
	 * An unchecked item shows its prescribed dose with "0.00", or empty text when there is none.
	 * Insulin then always shows its med value and calculator details, whether checked or not.
	 */
	private void showPrescribedDose(IMedAdministrationItemView itemView) {
		MedicationAdministrationDisplayable model = itemView.GetTaggedMedAdminDisplayableObject();
		if (!model.IsTaken()) {
			IMutableString medication1 = mMobilePlatformFactory.CreateMutableString();
			itemView.SetMedicationValue((model.GetPrescribedDose() > 0) ? medication1.AppendString(formatter.FormatFloat(model.GetPrescribedDose(), "0.00")).ReturnString() : "");
		}

		if (model.GetMedAdminDisplayableIsInsulin()) {
			itemView.SetMedicationValue(formatter.FormatFloat(model.GetMedValue(), "0.00"));
			updateInsulinCalculation(itemView, model);
		}
	}

	/**
	 * Shows the insulin value and, for calculated doses, the calculator warning and description.
	 */
	private void updateInsulinCalculation(IMedAdministrationItemView itemView, MedicationAdministrationDisplayable model) {
		// Runs only for items with a dose calculator and a frequency other than 5. Usage status 3
		// stops after the stored value is shown. Otherwise the matching prescription and dose are
		// found, the food-image warning may be shown, and patient type 1 or product mode 1 with
		// status 2 adds the calculated description.
		boolean isDoseCalculatorAvailable = model.IsDoseCalculatorAvailable();
		if (isDoseCalculatorAvailable && model.GetFrequencyId() != 5) {
			MedicationAdministration tMedication = model.GetMedAdministration();
			float tMedicationReadingValue = tMedication.GetValue();

			// A stored value of 0 or less leaves the text already set by the caller.
			if (tMedicationReadingValue > 0) {
				itemView.SetMedicationValue(formatter.FormatFloat(tMedicationReadingValue, "0.00"));
			}

			int tUsageStatus = tMedication.GetInsulinCalculatorUsageStatus();

			if (tUsageStatus == 3) {
				return;
			}

			DiabetesMedPrescription tPrescription = null;

			// The first prescription with the same medication id is used.
			for (int i = 0; i < prescriptionList.Count(); i++) {
				MedPrescription tPrescription2 = (MedPrescription) prescriptionList.GetItem(i);
				if (tMedication.GetMedicationId() == tPrescription2.GetMedication().GetMedId()) {
					tPrescription = (DiabetesMedPrescription) tPrescription2;
					break;
				}
			}

			IEntityList dList = tPrescription.GetDoseList();

			DiabetesDose tDose = null;
			// tDose ends as the dose matching both the scheduled slot and the label slot, or null
			// when none matches.
			for (int k = 0; k < dList.Count(); k++) {

				tDose = (DiabetesDose) dList.GetItem(k);
				if (tMedication.GetMedScheduledSlot() == tDose.GetScheduleSlotId() && tMedication.GetMedLabelSlot() == tDose.GetPrescribedSlotId()) {
					break;
				}
				else {
					tDose = null;
				}
			}

			InsulinDoseCalculatorService insulinService = new InsulinDoseCalculatorService(dayController.GetElogEntryController(), dayController.GetObservationDateTime(), tPrescription, tDose, tMedication.GetMedAdminSlot(), tMedication.GetTotalIOBValue());

			// The warning needs food with zero carbs and an image at the entry time, a matched
			// dose and a carb ratio on that dose.
			if (insulinService.GetIsFoodExistWithZeroCarbAndImage(tMedication.GetEntryDateTime()) && tDose != null && tDose.GetInsulinToCarbRatio() != null) {
				itemView.ShowFoodWithImageWarningMessage(GetString("INSULINE_CALCULATOR_FOOD_WITH_IMAGE_WARNING_MESSAGE"));
			}

			itemView.HideCalculatedInsulinDescriptionLabel();

			// The description label starts hidden and appears only for these patients with usage
			// status 2.
			if (patient.PatientType == 1 || patient.ProductMode == 1) {
				if (tUsageStatus == 2) {
					double bgValue = tMedication.GetCalculatorBGValue();
					int carbsValue = tMedication.GetCalculatorCarbsValue();

					// A carbs value of 0 still qualifies, so the label appears even with no BG.
					if (bgValue > 0 || carbsValue >= 0) {
						itemView.ShowCalculatedInsulinDescriptionLabel();

						String tInsulinFormula = insulinService.GetCalculatedDoseTextBasedOnUpdatedBgAndCarbs(mStringService.GetStringValueOfFloat(tMedicationReadingValue), mStringService.GetStringValueOfDouble(bgValue), mStringService.GetStringValueOfInt(carbsValue));
						// The '$' and '#' positions are taken before the marks are removed.
						// Removing the '$' shifts the '#' one place left, hence hash minus one;
						// for example, "Dose $2.5# u" gives 5 and 8 on the stripped "Dose 2.5 u".
						if (mStringService.IsContains(tInsulinFormula, "$")) {
							int dollarPosition = mStringService.IndexOf(tInsulinFormula, "$");
							int hashPosition = mStringService.IndexOf(tInsulinFormula, "#");
							String description = mStringService.ReplaceAll(tInsulinFormula, "$", "");
							description = mStringService.ReplaceAll(description, "#", "");
							itemView.SetCalculatedInsulinDescription(description, dollarPosition, hashPosition - 1);
							return;
						}

						itemView.SetCalculatedInsulinDescription(tInsulinFormula);
					}
				}
			}
		}
	}

	/**
	 * Sets the taken state of a group and of all of its non-insulin items.
	 */
	private void setGroupTaken(IMedAdministrationGroupView groupView, boolean takenValue) {
		// CHeck the group model check state
		MedAdminDisplayableGroup model = groupView.GetMedAdminDisplayableGroup();
		// CheckOrUncheckAllItems follows the taken state set just before it.
		model.SetTaken(takenValue);
		model.CheckOrUncheckAllItems();

		// Re-apply the group model check state to the UI by refreshing the group
		groupView.SetTaken(takenValue);

		// Iterates the model's item count over the view's items at the same positions. Insulin
		// items are skipped, and updating items lose the removed marker before being toggled.
		int count = model.GetMedAdminDisplayableList().Count();
		for (int index = 0; index < count; index++) {
			IMedAdministrationItemView item = groupView.GetMedAdministrationItemViewAt(index);
			if (item.GetTaggedMedAdminDisplayableObject().GetMedAdminDisplayableIsInsulin()) {
				continue;
			}
			if (item.GetTaggedMedAdminDisplayableObject().IsUpdating()) {
				item.SetMedValueRemoved(false);
			}

			// Toggle checkbox state
			item.SetTaken(takenValue);
			updateSubtitleForFrequency(item, item.GetTaggedMedAdminDisplayableObject().GetFrequencyId());
			setItemTaken(item, takenValue);
		}

		// Took-all is recomputed after each group change.
		updateTookAllStatus();
	}

	/**
	 * When not taken, shows the prescribed dose if there is one; otherwise the entered text is kept.
	 */
	private void setItemTaken(IMedAdministrationItemView item, boolean takenValue) {
		// Insulin items also refresh their calculator details, which may replace the text set
		// here.
		MedicationAdministrationDisplayable itemModel = item.GetTaggedMedAdminDisplayableObject();
		float prescribedDose = itemModel.GetPrescribedDose();
		// For example, unchecking an item with prescribed dose 2 writes the dose formatted with
		// "0.00". Checking it, or an item with no prescribed dose, leaves the text as typed.
		if (prescribedDose > 0 && !takenValue) {
			String medication = formatter.FormatFloat(prescribedDose, "0.00");
			item.SetMedicationValue(medication);
		}
		else {
			// user entered text will be preserved
			item.SetMedicationValue(item.GetMedicationValue());
		}

		// Insulin items also refresh their calculator details
		if (itemModel.GetMedAdminDisplayableIsInsulin()) {
			updateInsulinCalculation(item, itemModel);
		}
	}

	/**
	 * Determines if a value should be entered into the edit text, toggles the model and view, checked states,
	 * as well as calling off to 'update took all' where necessary
	 */
	private void applyItemCheck(IMedAdministrationItemView item, boolean checked) {
		// Sets the item current so the removal handler below acts on it.
		SetCurrentMedAdministrationItemView(item);
		MedicationAdministrationDisplayable model = item.GetTaggedMedAdminDisplayableObject();
		// An updating, taken item whose removal dialog has not yet been shown is cleared as a
		// confirmed removal, whatever the checkbox says.
		if (model.IsUpdating() && model.IsTaken() && !model.IsMedRemovedDialogShown()) {
			OnMedValueRemovedDialogYesButtonClick();
		}
		else {
			// Otherwise the model and view take the checkbox state, then the subtitle and the text
			// follow.
			model.SetTaken(checked);
			item.SetTaken(checked);
			updateSubtitleForFrequency(item, model.GetFrequencyId());
			setItemTaken(item, checked);
			MedAdminDisplayableGroup groupModel = item.GetMedAdministrationGroupView().GetMedAdminDisplayableGroup();
			// Unchecking an updating item also clears its removed marker.
			if (model.IsUpdating()) {
				item.SetMedValueRemoved(false);
			}
			// The group counts as taken only when all its items are checked, and took-all is
			// recomputed after it.
			groupModel.SetTaken(groupModel.AreAllMedAdminDisplayableChecked());

			// Re-apply the group model check state to the UI by refreshing the group
			item.GetMedAdministrationGroupView().SetTaken(groupModel.IsTaken());
			updateTookAllStatus();
		}

	}

	private void restoreMedValue() {
		// Needs currentItemView. It re-applies the view's current checked state.
		float prescribedDose = currentItemView.GetTaggedMedAdminDisplayableObject().GetPrescribedDose();
		boolean val = currentItemView.IsTaken();
		currentItemView.SetTaken(val);

		// A checked item shows its prescribed dose with "#.##" when positive and loses the removed
		// marker. An unchecked one shows the prescribed dose through showPrescribedDose.
		if (val) {

			if (prescribedDose > 0) {
				String formtted = formatter.FormatFloat(prescribedDose, "#.##");
				currentItemView.SetMedicationValue(formtted);
			}
			currentItemView.SetMedValueRemoved(false);

		}
		else {
			showPrescribedDose(currentItemView);
		}
	}

	/**
	 * Insulin items are skipped. Other items have their text normalised before the model validates
	 * it against the entry.
	 */
	private void validateItemValue(IMedAdministrationItemView item) {
		MedicationAdministrationDisplayable model = item.GetTaggedMedAdminDisplayableObject();

		if (model.GetMedAdminDisplayableIsInsulin()) {
			return;
		}

		String strEditedValue = item.GetMedicationValue();
		String strUpdatedValue = "";

		// For example, "1,5" becomes "1.5", which is parsed and turned back into a string. Empty
		// or null text is passed as "".
		if (!mStringService.IsNullOrEmpty(strEditedValue)) {
			strEditedValue = mStringService.ReplaceAll(strEditedValue, ",", ".");
			float editedValue = mStringService.ParseFloat(strEditedValue);
			strUpdatedValue = mStringService.GetStringValueOfFloat(editedValue);
		}

		// Each listed validation exception is caught with no action, so validateAllItems goes on
		// to the next item.
		try {
			boolean takenStatus = item.IsTaken();
			model.ValidateAndSetMedUserValue(strUpdatedValue, elogEntry, item.IsMedValueRemoved(), takenStatus);
		} catch (DoseMismatchException dme) {
		} catch (InvalidDataException ide) {
		} catch (MedValueRemovedException mve) {
		} catch (DoseMismatchMaxSingleDoseException e) {
		} catch (MaxSingleDoseException e) {
		} catch (InsulinMaxSingleDoseException imae) {
		} catch (InsulinDoseMismatchMaxSingleDoseException idmae) {

		}
	}

	/**
	 * Visits every item view of every group view in display order.
	 */
	private void validateAllItems() {
		int count = groupViewList.Count();
		for (int index = 0; index < count; index++) {

			IMedAdministrationGroupView groupView = (IMedAdministrationGroupView) groupViewList.GetItem(index);
			for (int counter = 0; counter < groupView.GetMedAdministrationItemViewCount(); counter++) {
				IMedAdministrationItemView item = groupView.GetMedAdministrationItemViewAt(counter);
				validateItemValue(item);
			}
		}
	}

	/**
	 * For each group, for each item - save or update the corresponding elog object,
	 * which will be associated with the elog entry, to be saved on completion.
	 */
	private void saveDisplayables() {
		// Visits each group in groupList and each of its displayables.
		for (int index = 0; index < groupList.Count(); index++) {
			MedAdminDisplayableGroup groupModel = (MedAdminDisplayableGroup) groupList.GetItem(index);

			for (int indexDislay = 0; indexDislay < groupModel.GetMedAdminDisplayableList().Count(); indexDislay++) {
				MedicationAdministrationDisplayable medModel = (MedicationAdministrationDisplayable) groupModel.GetMedAdminDisplayableList().GetItem(indexDislay);

				// Insulin administrations are not written here.
				if(medModel.GetMedAdminDisplayableIsInsulin())continue;

				// Only items that are taken or updating and not removed are written.
				if (medModel.IsTaken() || medModel.IsUpdating()) {
					if (!medModel.IsRemoved()) {
						MedicationAdministration medAdmin = medModel.GetMedAdministration();
						fillAdministration(medAdmin, groupModel);

						// fillAdministration set the group's activity type, and the displayable's
						// own activity type, set a few steps below, replaces it.
						medAdmin.SetEntryDateTime(medModel.GetEntryDateTime());
						// An admin slot id of -1 falls back to the scheduled slot. For example, -1
						// with scheduled slot 2 gives 2.
						medAdmin.SetMedAdminSlot(medModel.GetAdminSlotId() == -1 ? medModel.GetMedAdministration().GetMedScheduledSlot() : medModel.GetAdminSlotId());

						//Initial Activity type assignment
						medAdmin.SetActivityType(medModel.GetActivityType());

						// Administrations already found in the entry by admin id are not added
						// again.
						if (elogEntry.GetMedicationByMedAdminId(medAdmin.GetAdminId()) == null) {
							// Items without an admin id get a new admin id, the entry's id and a
							// new external entry id before being added.
							if (medModel.GetMedAdministration().GetAdminId() == null) {
								medModel.GetMedAdministration().SetAdminId(mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID());
								medModel.GetMedAdministration().SetEntryId(elogEntry.GetEntryId());
								medModel.GetMedAdministration().SetExternalEntryId(mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID());
							}
							elogEntry.AddMedication(medAdmin);
							// Runs only for administrations newly added to the entry.
							storeUnknownMedication(medModel);
						}
					}
				}
			}

		}
	}

	/**
	 * Stores the medication locally when it is neither known nor prescribed.
	 */
	private void storeUnknownMedication(MedicationAdministrationDisplayable model) {
		// isUnExpectedWneverDrugNotExisted is true only when the medication id is not found and
		// the administration has no prescription GUID.
		boolean isUnExpectedWneverDrugNotExisted = false;

		isUnExpectedWneverDrugNotExisted = (DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().RetrieveMedication(model.GetMedAdministration().GetMedicationId()) == null) & (model.GetMedAdministration().GetPrescriptionGuid() == null);

		if (isUnExpectedWneverDrugNotExisted) {
			// The medication is built by GetDiabetesMedicationObject, converted to a DTO and
			// written through the medication DAO.
			MedicationDTO dto = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDomainToDtoObjectConverter().ConvertToMedicationDTO(GetDiabetesMedicationObject(model));

			DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMedicationDAO().UpdateRecord(dto);
		}

	}

	/**
	 * Copies entry-level values from the elog entry and the activity type and admin time from the group.
	 */
	private void fillAdministration(MedicationAdministration medAdmin, MedAdminDisplayableGroup grpModel) {

		// The activity type set here is replaced by the displayable's in saveDisplayables.
		medAdmin.SetActivityType(grpModel.GetActivityType());
		// Observation time, time zone and offset come from the entry, so every administration
		// shares the entry's time.
		ICalendarAdapter tAdaptor = mMobilePlatformFactory.CreateCalendarAdapter(elogEntry.GetObservationDateTime(), elogEntry.GetTimeZoneId(), elogEntry.GetTimeZoneOffsetInMinutes());
		// Uses the group's meal time, which buildGroupViews fills in when it is missing.
		medAdmin.SetPrescriptionAdminTime(grpModel.GetDefaultMealScheduleTimeInMins());

		medAdmin.SetObservationDateTime(tAdaptor.GetDateTime());
		medAdmin.SetCreatedBy(elogEntry.GetCreatedBy());
		medAdmin.SetPatientId(elogEntry.GetPatientId());
		medAdmin.SetTimeZoneId(elogEntry.GetTimeZoneId());
		medAdmin.SetTimeZoneOffsetInMinutes(elogEntry.GetTimeZoneOffsetInMinutes());
	}

	/**
	 * Wraps the entry in an item of type 2, links the entry and item to each other, and hands the
	 * item to the entry model.
	 */
	private void updateElogItem() {
		ElogEntryItem elogItem = new ElogEntryItem();
		elogItem.setElogEntryTypeId(2);
		elogItem.setTaggedDMElogEntry(elogEntry);
		elogEntry.SetTaggedObject(elogItem);
		entryModel.UpdateElogEntryItem(elogItem);
	}


	/**
	 * Takes the activity type of the 'addMedGroup' group when it is one of the known types. This is only
	 * used for 'add to med'
	 */
	private void setActivityTypeFromGroup() {
		// Activity types 1, 3, 5 and 7 are copied. Any other value leaves activityType as it was
		// (0 before the first add).
		switch (addMedGroup.GetActivityType()) {
		case 1:
			activityType = 1;

			break;
		case 3:
			activityType = 3;

			break;
		case 5:
			activityType = 5;

			break;
		case 7:
			activityType = 7;

			break;
		default:

			break;
		}
	}

	private void clearNewViewList() {

		// Removes from the end, so the remaining indexes stay valid while items are removed.
		for (int index = newViewNames.Count() - 1; 0 <= index; index--) {
			newViewNames.RemoveItem(index);
		}

	}

	private int findSlotForMedication(MedicationAdministrationDisplayable otherMedObject) {
		// Starts at -1. A same-medication item in the current group whose scheduled slot is above
		// the running value is skipped; otherwise the value becomes that slot minus one. For
		// example, an existing item with slot 2 is skipped and -1 is returned, while one with slot
		// -1 gives -2.
		int currentlySetSlotValue = -1;
		for (int index = 0; index < currentGroupView.GetMedAdministrationItemViewCount(); index++) {
			IMedAdministrationItemView groupVMItem = currentGroupView.GetMedAdministrationItemViewAt(index);
			MedicationAdministration groupModelMedAdmin = groupVMItem.GetTaggedMedAdminDisplayableObject().GetMedAdministration();
			if (otherMedObject.GetMedAdministration().GetMedicationId() == groupModelMedAdmin.GetMedicationId()) {
				if (groupVMItem.GetTaggedMedAdminDisplayableObject().GetMedAdministration().GetMedScheduledSlot() > currentlySetSlotValue) {
					continue;
				}
				currentlySetSlotValue = groupModelMedAdmin.GetMedScheduledSlot() - 1;
			}
		}
		return currentlySetSlotValue;

	}

	/**
	 * Returns the numbers of the groups that became fully checked since loading.
	 */
	private IStringList collectNewlyCheckedGroups() {
		// Compares each group's all-checked state now with its clone and collects the 1-based
		// numbers of groups that changed to fully checked. For example, a first group that was
		// partly checked at load and is now fully checked gives "1".
		IStringList changed = mMobilePlatformFactory.CreateStringList();
		for (int index = 0; index < groupList.Count(); index++) {

			MedAdminDisplayableGroup originalGroup = (MedAdminDisplayableGroup) groupList.GetItem(index);
			MedAdminDisplayableGroup copyGroup = (MedAdminDisplayableGroup) groupListCopy.GetItem(index);
			boolean originalStatus = copyGroup.AreAllMedAdminDisplayableChecked();
			boolean updatedStatus = originalGroup.AreAllMedAdminDisplayableChecked();
			if (originalStatus != updatedStatus) {
				if (updatedStatus) {
					changed.AddItem(mStringService.GetStringValueOfInt(index + 1)); // group numbers start at 1
				}
			}
		}
		return changed;
	}

	/**
	 * Copies the values entered in the item views to their displayables, comparing against
	 * the cloned groups.
	 */
	private void syncValuesFromViews() {
		// Walks the groups by the clone count, pairing each clone with the view at the same index.
		// The original items are handled first, then any items added since loading.
		for (int index = 0; index < groupListCopy.Count(); index++) {
			IMedAdministrationGroupView groupView = (IMedAdministrationGroupView) groupViewList.GetItem(index);
			MedAdminDisplayableGroup displayGroup = groupView.GetMedAdminDisplayableGroup();

			MedAdminDisplayableGroup originalCloned = (MedAdminDisplayableGroup) groupListCopy.GetItem(index);

			// The clone's item count marks where the items added after loading begin.
			int groupModelCount = originalCloned.GetMedAdminDisplayableList().Count();

			int displayModelIndex = 0;

			for (displayModelIndex = 0; displayModelIndex < groupModelCount; displayModelIndex++) {

				MedicationAdministrationDisplayable displayModel = (MedicationAdministrationDisplayable) originalCloned.GetMedAdminDisplayableList().GetItem(displayModelIndex);
				IMedAdministrationItemView itemView = groupView.GetMedAdministrationItemViewAt(displayModelIndex);
				MedicationAdministrationDisplayable medObject = itemView.GetTaggedMedAdminDisplayableObject();

				if (medObject.GetMedAdminDisplayableIsInsulin()) {
					continue;
				}

				// The clone holds the value as loaded, while the tagged object holds the current
				// value.
				float originalValue = displayModel.GetMedAdministration().GetValue();
				float updatedValue = medObject.GetMedAdministration().GetValue();

				String value = itemView.GetMedicationValue();

				// Empty text counts as 0, and a comma is read as a decimal point.
				if (mStringService.IsNullOrEmpty(value)) {
					value = "0";
				}
				value = mStringService.ReplaceAll(value, ",", ".");
				float editedValue = mStringService.ParseFloat(value);

				// A non-updating item flagged as updated becomes taken with the typed value.
				if (!medObject.IsUpdating() && medObject.mIsMedItemUpdated) {
					medObject.SetTaken(true);
					medObject.GetMedAdministration().SetValue(editedValue);
				}

				// An updating item whose value changed since loading loses the removed marker.
				if (medObject.IsUpdating()) {

					// if the value is changed for an updating med value, then remove "removed-text" from the item view
					if (originalValue != updatedValue) {
						itemView.SetMedValueRemoved(false);
					}
				}

				// An updating, unchecked item becomes taken when the typed value differs from both
				// the loaded value and the prescribed dose. For example, loaded 2 with prescribed
				// 2 and typed 3 sets it taken at 3, while typed 2 leaves it.
				if (medObject.IsUpdating() && !medObject.IsTaken()) {
					if (editedValue != originalValue) {
						float preScribedDose = medObject.GetPrescribedDose();
						if (editedValue != preScribedDose) {
							medObject.SetTaken(true);
							medObject.GetMedAdministration().SetValue(editedValue);
							itemView.SetMedValueRemoved(false);
						}
					}
				}
			}

			//Handle the case where a new med has been added (group model count is greater)
			if (displayGroup.GetMedAdminDisplayableList().Count() > originalCloned.GetMedAdminDisplayableList().Count()) {

				int newMedAdminsCount = displayGroup.GetMedAdminDisplayableList().Count();

				// Starts right after the original items, because displayModelIndex now equals the
				// clone's count.
				for (int index2 = displayModelIndex; index2 < newMedAdminsCount; index2++) {
					IMedAdministrationItemView itemView = groupView.GetMedAdministrationItemViewAt(index2);
					String medicationEnteredValue = itemView.GetMedicationValue();
					if (mStringService.IsNullOrEmpty(medicationEnteredValue)) {
						medicationEnteredValue = "0";
					}
					float mValue = mStringService.ParseFloat(medicationEnteredValue);

					MedicationAdministrationDisplayable displayModel = itemView.GetTaggedMedAdminDisplayableObject();

					// Added items that are checked or have a positive value become taken with that
					// value, except those with scheduled slot -1.
					if (!displayModel.IsUpdating()) {
						if (displayModel.IsTaken() || mValue > 0) {
							if (displayModel.GetMedAdministration().GetMedScheduledSlot() == -1) {
								continue;
							}
							displayModel.SetTaken(true);
							displayModel.GetMedAdministration().SetValue(mValue);
						}
					}
				}
			}
		}
	}

	private void updateHasMeds() {
		// True as soon as any eligible group has an item; empty groups alone leave it false.
		hasMeds = false;
		for (int index = 0; index < groupList.Count(); index++) {
			MedAdminDisplayableGroup groupModel = (MedAdminDisplayableGroup) groupList.GetItem(index);
			if (groupModel.GetMedAdminDisplayableList().Count() > 0) {
				hasMeds = true;
			}
		}
	}

	private void updateTookAllStatus() {

		// briefly:
		// no meds in group - assume taken
		// group 'finished' - true
		// other groups not taken - false
		tookAllChecked = true;

		// Took-all stays checked unless some group with items is not taken, and empty groups count
		// as done. For example, groups that are [taken, empty, not taken] give false.
		for (int index = 0; index < groupList.Count(); index++) {

			MedAdminDisplayableGroup groupModel = (MedAdminDisplayableGroup) groupList.GetItem(index);

			if (groupModel.IsTakenEnabled()) {
				takenEnabled = true;
			}

			// Stops at the first unfinished group. A group checked after it is not reached, so its
			// taken-enabled flag is not read.
			if (!groupModel.IsTaken() && groupModel.GetMedAdminDisplayableList().Count() != 0) {
				tookAllChecked = false;
				break;
			}

		}

		entryView.SetTookAllCheckBoxStatus(tookAllChecked);
	}

	/**
	 * For frequencies 2, 3 and 10, shows 'With Food' when taken and the item's own
	 * sub title otherwise.
	 */
	private void updateSubtitleForFrequency(IMedAdministrationItemView medItem, int frequencyId) {
		// Frequencies 2, 3 and 10 show the with-food subtitle when checked and the item's own
		// subtitle when not. Other frequencies keep their subtitle.
		if (frequencyId == 2
				|| frequencyId == 3
				|| frequencyId == 10) {
			if (medItem.IsTaken()) {
				applyWithFoodSubtitle(medItem);
			}
			else {
				medItem.ShowMedSubTitleLabel();
				medItem.SetMedSubTitleLabel(medItem.GetTaggedMedAdminDisplayableObject().GetMedSubTitle());
			}

		}
	}

	private void prepareNewPrescription(IMedAdministrationItemView medAdminItemView) {
		/* Create new prescription, and add all associated meds with the given med id */
		prescribedAdminList.RemoveAll();
		// Each group view contributes at most one item: the clicked item in its own group, and
		// elsewhere the first item with the same medication id and label slot -1.
		// prescribedAdminList gets the matching administrations in the same order.
		IWDObjectList itemViews = mMobilePlatformFactory.CreateWDObjectList();
		for (int i = 0; i < groupViewList.Count(); i++) {
			IMedAdministrationGroupView groupView = (IMedAdministrationGroupView) groupViewList.GetItem(i);
			if (medAdminItemView.GetMedAdministrationGroupView() != groupView) {
				IWDObjectList groupItemList = groupView.GetMedAdministrationList();
				for (int j = 0; j < groupItemList.Count(); j++) {
					IMedAdministrationItemView itemView = (IMedAdministrationItemView) groupItemList.GetItem(j);
					MedicationAdministrationDisplayable medicationAdministrationDisplayable = itemView.GetTaggedMedAdminDisplayableObject();
					if (medAdminItemView.GetTaggedMedAdminDisplayableObject().GetMedAdministration().GetMedicationId() == medicationAdministrationDisplayable.GetMedAdministration().GetMedicationId() && medicationAdministrationDisplayable.GetMedAdministration().GetMedLabelSlot() == -1) {
						itemViews.AddItem(itemView);
						prescribedAdminList.AddItem(medicationAdministrationDisplayable.GetMedAdministration());
						break;
					}
				}
			}
			else {
				itemViews.AddItem(medAdminItemView);
				prescribedAdminList.AddItem(medAdminItemView.GetTaggedMedAdminDisplayableObject().GetMedAdministration());
			}
		}

		// With no items, pendingPrescription keeps its previous value.
		if (itemViews.Count() > 0) {
			pendingPrescription = new MedPrescription();
			DiabetesMedication medication = GetDiabetesMedicationObject(((IMedAdministrationItemView) itemViews.GetItem(0)).GetTaggedMedAdminDisplayableObject());
			pendingPrescription.SetMedication(medication);
			// Short-acting and combinational medications get no doses, but still get a daily
			// frequency.
			if (medication.IsShortActingMedication() || medication.IsCombinationalMedication()) {
				/* Short acting and combinational medications get no preset doses */
			}
			else {
				IEntityList list = mMobilePlatformFactory.CreateEntityList();
				int count = itemViews.Count();
				for (int i = 0; i < itemViews.Count(); i++) {
					IMedAdministrationItemView currentItemView = (IMedAdministrationItemView) itemViews.GetItem(i);
					itemViews.GetItem(i);
					DiabetesDose dose = new DiabetesDose(new Miscellaneous());
					float value = 0;
					String editTextValue = currentItemView.GetMedicationValue();
					if (!mStringService.IsEqual(editTextValue, "")) {
						value = mStringService.ParseFloat(editTextValue);
					}
					// Empty text gives a fixed amount of 0.
					dose.SetFixedAmount(value);
					dose.SetPrescriptionAdminTime(currentItemView.GetMedAdministrationGroupView().GetMedAdminDisplayableGroup().GetDefaultMealScheduleTimeInMins());
					// Each dose's schedule slot is the administration's admin slot, which the
					// notification 13 handler later matches against.
					dose.SetScheduleSlotId(currentItemView.GetTaggedMedAdminDisplayableObject().GetMedAdministration().GetMedAdminSlot());
					dose.SetReminderOn(currentItemView.GetMedAdministrationGroupView().GetMedAdminDisplayableGroup().GetIsRemainderSet() ? 1 : 0);
					// Prescribed slots run 1, 2, 3 by position, except that exactly two items get
					// 1 and 3.
					if (count == 2 && i == 1) {
						dose.SetPrescribedSlotId((short) 3);
					}
					else {
						dose.SetPrescribedSlotId((short) (i + 1));
					}
					list.AddItem(dose);
				}
				pendingPrescription.SetDoseItemList(list);
			}
			// Every prepared prescription gets a daily frequency, whatever the items' own
			// frequencies.
			pendingPrescription.SetFrequency(new Daily());
		}
	}

	private void sendMedSchedule(IWDObjectList list) {
		// Nothing is sent for an empty list. Otherwise all moves go in one DTO with the raw view
		// mode.
		if (list.Count() > 0) {
			IDiabetesNetRequestQueuer diabitesNetReuestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
			MedScheduleDTO medScheduleDTO = new MedScheduleDTO();
			medScheduleDTO.MedicationViewMode = medicationViewMode;
			medScheduleDTO.MedOccurrenceList = list;
			diabitesNetReuestQueuer.SendAllMedScheduleDetailsToServer(medScheduleDTO);

		}

	}

	private void sendDeltaElog() {
		try {
			// Unlike SaveElogs, this neither compares with the clone nor posts the grouped
			// notifications. It queues the delta before storing the entry and ignores a
			// DomainException.
			DiabetesElogEntry responseGeneratedElog = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(elogEntry);
			if (responseGeneratedElog != null) {
				for (int index = 0; index < responseGeneratedElog.GetMedicationCount(); index++) {
					// Every medication in the delta gets source type 1.
					responseGeneratedElog.GetMedicationByIndex(index).SetSourceType(1);
				}

				SendElogEntryToServer(responseGeneratedElog);
				AddElogToDB(elogEntry);

				mMobilePlatformFactory.GetNotificationCenter().PostNotification(345, elogEntry);
			}
		} catch (DomainException e) {
		}
	}

	private void updateNextButton(IMedAdministrationItemView medAdminItemView) {
		// The item index carries the group index in its hundreds; only the position is used here.
		int index = medAdminItemView.GetMedIndex() % 100;
		// The item's position comes from its med index, and the group from its group view.
		int groupIndex = medAdminItemView.GetMedAdministrationGroupView().GetGroupIndex();
		IMedAdministrationGroupView currView = medAdminItemView.GetMedAdministrationGroupView();
		index++;
		// Enables Next when another item follows in this group, or when some later group has
		// items. Disabling is left to ManagePreNextButtonStatus.
		if (index < currView.GetMedAdministrationItemViewCount()) {
			IMedAdministrationItemView item = currView.GetMedAdministrationItemViewAt(index);
			entryView.SetNextButtonEnabled();
		}
		else {
			int nextIndex = findNextGroupIndex(groupIndex);
			if (nextIndex != groupIndex) {
				IMedAdministrationGroupView nextView = (IMedAdministrationGroupView) groupViewList.GetItem(nextIndex);
				IMedAdministrationItemView item = nextView.GetMedAdministrationItemViewAt(0);
				entryView.SetNextButtonEnabled();
			}
		}
	}

	private void updatePrevButton(IMedAdministrationItemView medAdminItemView) {
		// The item index carries the group index in its hundreds; only the position is used here.
		int index = medAdminItemView.GetMedIndex() % 100;
		// The item's position comes from its med index, and the group from its group view.
		int groupIndex = medAdminItemView.GetMedAdministrationGroupView().GetGroupIndex();
		IMedAdministrationGroupView currView = medAdminItemView.GetMedAdministrationGroupView();
		// Enables Prev when an item precedes in this group, or when some earlier group has items.
		index--;
		if (index >= 0) {
			IMedAdministrationItemView item = currView.GetMedAdministrationItemViewAt(index);
			entryView.SetPrevButtonEnabled();
		}
		else {
			int previousIndex = findPreviousGroupIndex(groupIndex);
			if (previousIndex != groupIndex) {
				IMedAdministrationGroupView nextView = (IMedAdministrationGroupView) groupViewList.GetItem(previousIndex);
				IMedAdministrationItemView item = nextView.GetMedAdministrationItemViewAt(nextView.GetMedAdministrationItemViewCount() - 1);
				entryView.SetPrevButtonEnabled();
			}
		}
	}

	/**
	 * Returns the index of the nearest earlier group that has items, or the given index if there is none
	 */
	private int findPreviousGroupIndex(int groupIndex) {
		// Groups without item views are skipped. The result is the view's stored group index,
		// which equals its position.
		for (int j = groupIndex - 1; j >= 0; j--) {
			IMedAdministrationGroupView nextView = (IMedAdministrationGroupView) groupViewList.GetItem(j);
			if (nextView.GetMedAdministrationItemViewCount() <= 0) {
				continue;
			}
			groupIndex = nextView.GetGroupIndex();
			break;
		}
		return groupIndex;
	}

	/**
	 * Returns the index of the nearest later group that has items, or the given index if there is none
	 */
	private int findNextGroupIndex(int groupIndex) {

		// Groups without item views are skipped. The result is the view's stored group index,
		// which equals its position.
		for (int j = groupIndex + 1; j < groupViewList.Count(); j++) {
			IMedAdministrationGroupView nextView = (IMedAdministrationGroupView) groupViewList.GetItem(j);
			if (nextView.GetMedAdministrationItemViewCount() <= 0) {
				continue;
			}
			groupIndex = nextView.GetGroupIndex();
			break;
		}
		return groupIndex;
	}

	/**
	 * Remembers the insulin item and shows a centred Yes/No delete confirmation. The yes handler
	 * needs this item.
	 */
	public void OnInsulinMedItemRemoveClick(IMedAdministrationItemView itemView) {
		insulinItemToDelete = itemView;
		String title = GetString("global_label_DELETE");
		String message = GetString("MSG_DELETE_LOGBOOK");
		IStringList listR = mMobilePlatformFactory.CreateStringList();
		listR.AddItem(GetString("global_label_YES"));
		listR.AddItem(GetString("global_label_NO"));
		IDialogAttributes dialogAttri = mMobilePlatformFactory.CreateDialogAttributes(title, message, listR);
		dialogAttri.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		entryView.ShowDeleteConformationDialog(dialogAttri);

	}

	public void OnInsulinMedItemDeleteConformationDialogYesClick() {
		// Removes the remembered administration from the entry, sends the delta, saves the whole
		// screen, and asks the day controller to refresh.
		MedicationAdministration diabetesMed = insulinItemToDelete.GetTaggedMedAdminDisplayableObject().GetMedAdministration();
		elogEntry.GetMedicationList().Remove(diabetesMed);
		sendDeltaElog();
		SaveElogs();
		RefreshTheMedAdminView();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}

	/**
	 * Unregisters first, because unregisterListeners needs notificationCenter, which is cleared
	 * below. The base class is torn down last.
	 */
	@Override
	public void OnDestroy() {
		dayModelCollection.RemoveListModelChangeListener(this);
		this.unregisterListeners();

		scheduleSlotNames = null;
		notificationCenter = null;
		entryView = null;
		pendingNonForcedItemView = null;
		formatter = null;
		dayController = null;
		this.currentItemView = null;
		this.currentGroupView = null;
		this.groupViewList = null;
		this.elogEntry = null;
		this.elogEntryCopy = null;
		this.dayModelCollection = null;
		this.entryModel = null;
		this.selectedDate = null;
		this.medList = null;
		this.groupList = null;
		this.groupListCopy = null;
		this.addMedGroup = null;
		this.pendingPrescription = null;
		this.prescribedAdminList = null;
		this.newViewNames = null;

		super.OnDestroy();
	}

	/**
	 * This list callback does nothing; the day collection's changes are handled only in
	 * OnChangesEnd and OnNoChangeMade.
	 */
	@Override
	public void OnAddListModelObject(IWDObject obj) {

	}

	/**
	 * Always reports the model as not ready.
	 */
	@Override
	public boolean IsModelReady() {
		return false;
	}

	@Override
	public void OnChangesBegin() {
	}

	public void OnUpdate(IDateTime fDateTime) {
	}

	@Override
	public void OnUpdateAddListModelObject(IWDObject obj) {
	}

	@Override
	public void OnNoItemFound() {
	}

}
