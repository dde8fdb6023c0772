/*
 * Holds the medication-administration logbook state for one selected day. It keeps elog entry
 * items of a single entry type and hands out the first item's domain entry for editing, or creates
 * a new entry at that day's observation time. It also builds sorted displayable groups from that
 * entry's medication list. GetMedAdminDisplayableGroupList creates the MedAdminDayService that
 * GetMedPrescriptionList and GetUnScheduledMedList read, so it must run before either of them.
 * Clearing or updating replaces the item and group lists but keeps the day service.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IIntIntDictionary;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.medication.MedAdminDayService;
import com.selritra.mobile.diabetes.medication.MedAdminDisplayableGroup;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;

public class MedAdministrationEntryModel extends AbstractMedEntryTypeModel {

	public static final String CLASS_NAME = "MedAdministrationEntryModel";
	/**
	 * Assigned only in GetMedAdminDisplayableGroupList and null until then, so the prescription
	 * and unscheduled list getters need that call first.
	 */
	MedAdminDayService dayService;
	public IWDObjectList mElogEntryItemList;
	private IIntIntDictionary activityTypeByLabelId;
	private IDateTime selectedDate;
	/**
	 * Replaced on each GetMedAdminDisplayableGroupList call and searched by
	 * GetMedAdminDisplayableGroup; ClearModel swaps in an empty one.
	 */
	private IWDObjectList displayableGroupList;

	public MedAdministrationEntryModel(IDateTime pSelectedDate) {
		super();
		selectedDate = pSelectedDate;
		// label id -> activity type id
		activityTypeByLabelId = PlatformFactoryLocator.GetPlatformFactory()
				.CreateIntIntDictionary();
		activityTypeByLabelId.AddItem(1, 1);
		activityTypeByLabelId.AddItem(2, 3);
		activityTypeByLabelId.AddItem(3, 5);
		activityTypeByLabelId.AddItem(4, 7);
		activityTypeByLabelId.AddItem(5, 12);
		activityTypeByLabelId.AddItem(6, 31);
		initializeLists();
	}

	private void initializeLists() {
		mElogEntryItemList = PlatformFactoryLocator.GetPlatformFactory()
				.CreateWDObjectList();
		displayableGroupList = PlatformFactoryLocator.GetPlatformFactory()
				.CreateWDObjectList();
	}

	public DiabetesElogEntry GetDiabetesElogEntryForMedAdministrations() {

		DiabetesElogEntry dmElogEntry = null;
		// Only the first stored item is used; when one exists, the caller gets that existing entry
		// flagged for editing instead of a new entry.
		if (mElogEntryItemList.Count() > 0) {
			ElogEntryItem elogEntryItem = (ElogEntryItem) mElogEntryItemList
					.GetItem(0);
			dmElogEntry = elogEntryItem.getTaggedDMElogEntry();
			dmElogEntry.SetEditEntry(true);
		} else {
			DiabetesQueryEnricher diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator
					.GetDiabetesQueryEnricherFactory()
					.GetDiabetesQueryEnricher();
			// New entry for the current patient, stamped at the observation time derived from the
			// selected date; its activity type becomes 31, the same id GetActivityTypeForLabelId
			// falls back to.
			dmElogEntry = DiabetesElogEntryService
					.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(
							getObservationDateTime(),
							diabetesQueryEnricher.GetPatient().PatientId,
							1);
			dmElogEntry.SetActivityTypeId(31);
		}
		return dmElogEntry;
	}

	/**
	 * Takes 12am of the selected date in the user's time zone, then has LogBookDateAdjuster turn
	 * that day start into the observation date-time.
	 */
	private IDateTime getObservationDateTime() {
		IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory();
		return LogBookDateAdjuster.CreateObservationDateTimeForSelectedDateTime(
				LogBookDateAdjuster.Get12amOfDateTimeInUserTimeZone(
						selectedDate, mobilePlatformFactory),
				mobilePlatformFactory);
	}

	/**
	 * Maps a label id to an activity type id through the constructor's table, e.g. label 3 gives 5
	 * and label 6 gives 31; whenever the lookup yields -1 the result becomes 31.
	 */
	public int GetActivityTypeForLabelId(int labelId) {
		int activityTypeId = activityTypeByLabelId.GetItem(labelId);
		if (activityTypeId == -1) {
			activityTypeId = 31;
		}
		return activityTypeId;
	}

	@Override
	public boolean CompareEntity(Entity e) {
		// Equality rests only on the selected dates; stored items are ignored, and e must be a
		// MedAdministrationEntryModel or the cast throws.
		boolean compareState = false;
		if (((MedAdministrationEntryModel) e).selectedDate
				.Compare(this.selectedDate)) {
			compareState = true;
		}
		return compareState;
	}

	@Override
	public void AddElogEntryItem(ElogEntryItem elogEntryItem) {
		/* only elog entries of entry type 2 are kept */
		if (elogEntryItem.getElogEntryTypeId() != 2) {
			return;
		}
		mElogEntryItemList.AddItem(elogEntryItem);
	}

	public IWDObjectList GetMedAdminDisplayableGroupList() {
		IEntityList elogEntryMedicationList = null;
		// With no stored item the medication list stays null and the day service is built from
		// null plus the selected date.
		if (mElogEntryItemList.Count() > 0) {
			ElogEntryItem elogEntryItem = (ElogEntryItem) mElogEntryItemList
					.GetItem(0);
			DiabetesElogEntry diabetesElogEntry = elogEntryItem
					.getTaggedDMElogEntry();
			elogEntryMedicationList = diabetesElogEntry
					.GetMedicationList();
		}
		dayService = new MedAdminDayService(elogEntryMedicationList,
				selectedDate);
		// A new list replaces the previous one, so a list returned by an earlier call is no longer
		// the one this model searches.
		displayableGroupList = PlatformFactoryLocator.GetPlatformFactory()
				.CreateWDObjectList();
		dayService.LoadMedAdminDisplayableListTo(displayableGroupList);
		MedAdminDisplayableGroup.SortDisplayablegroupListBasedOnLabelId(displayableGroupList);
		return displayableGroupList;
	}

	public IEntityList GetMedPrescriptionList() {
		return dayService.GetMedPrescriptionList();
	}

	public IWDObjectList GetUnScheduledMedList() {
		return dayService.GetUnScheduledMedList();
	}
	
	@Override
	public void ClearModel() {
		// Both lists become new empty ones; dayService and the prescription data it holds are
		// kept.
		initializeLists();
	}
	
	@Override
	public void UpdateElogEntryItem(ElogEntryItem elogEntryItem) {
		// Clearing first leaves at most this one item; an item of another entry type leaves the
		// model empty.
		ClearModel();
		AddElogEntryItem(elogEntryItem);
	}
	
	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}
	
	public MedAdminDisplayableGroup GetMedAdminDisplayableGroup(int labelId) {
		MedAdminDisplayableGroup medAdminDisplayableGroup = null;
		// Linear scan of the list from the last GetMedAdminDisplayableGroupList call; the first
		// group with that label id is returned, and the null reset after each non-match makes a
		// miss or an empty list return null.
		for(int index =0; index < displayableGroupList.Count(); index++) {
			medAdminDisplayableGroup =  (MedAdminDisplayableGroup) displayableGroupList.GetItem(index);
			if(medAdminDisplayableGroup.GetLabelId() == labelId) {
				break;
			}
			medAdminDisplayableGroup = null;
		}
		return medAdminDisplayableGroup;
	}
	
}
