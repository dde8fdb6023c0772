/*
 * Flat view-model row for one logbook entry of any kind: blood glucose, food, insulin, medication,
 * exercise, steps, sleep, blood pressure, weight, fruit, vegetable or symptom. entryTypeId tells
 * which group of fields is filled, and the tagged fields point back at the domain entry the row
 * was built from. Items are matched by entry id alone, and Reset returns most fields to empty so
 * an instance can be reused.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.symptom.SymptomEntry;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.diabetes.medication.MedicationAdministration;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodDiaryItem;
import com.selritra.mobile.symptomTracker.viewmodel.LogbookSymptomItem;

/**
 * The model class to show information corresponding to a Logbook entry on UI
 * 
 */
public class LogBookItem extends Entity {

	/**
	 * Entry type codes stored in entryTypeId; InsulinEntryModel accepts only ENTRY_TYPE_INSULIN.
	 */
	public static final int ENTRY_TYPE_BG = 1;

	public static final int ENTRY_TYPE_FOOD = 2;

	public static final int ENTRY_TYPE_INSULIN = 3;

	public static final int ENTRY_TYPE_MEDICATION = 4;
	public static final int ENTRY_TYPE_EXERCISE = 5;
	public static final int ENTRY_TYPE_STEPS = 6;
	public static final int ENTRY_TYPE_SLEEP = 7;
	public static final int ENTRY_TYPE_BP = 8;
	public static final int ENTRY_TYPE_WEIGHT = 9;
	
	public static final int ENTRY_TYPE_FRUIT = 10;
	public static final int ENTRY_TYPE_VEGETABLE = 11;
	public static final int ENTRY_TYPE_SYMPTOM = 12;


	/**
	 * Codes from 1001 up, kept apart from the entry type range of 1 to 12.
	 */
	public static final int NOTES_AVAILABLE = 1001;

	public static final int BG_METER_DATA_AVAILABLE = 1002;

	public static final int BP_MONITOR_DATA_AVAILABLE = 1003;

	public static final int WEIGHT_SCALE_DATA_AVAILABLE = 1004;

	public String elogEntryId;

	/**
	 * Used as the sort key by InsulinEntryModel, so it must be non-null for items added there.
	 */
	public IDateTime observationEntryDateTime;

	public String displayTime;

	public String displayDate;

	public int entryTypeId;

	public int activityTypeId;

	public String activityTypeLabel;

	public String bgValue;

	public String bgUnitLabel;

	public FoodDiaryItem foodDiaryItem;

	public String exerciseInfo;

	public String exerciseDescription;

	public int numberOfSteps;

	public int sleepDurationInMins;

	public boolean isCarbAvailable;

	public CalorieGoalItem calorieGoalItem;

	public boolean isNotesAvailable;

	public int sourceType;

	public String systolic;

	public String diastolic;

	public String heartRate;

	public int measurementType;
	
	public boolean isHeartRateAvailable;
	
	public int meterType;

	public WeightElogEntry taggedWeightElogEntry;

	public DiabetesElogEntry taggedDMElogEntry;

	public BPElogEntry taggedBPElogEntry;

	public String weightValue;

	public String weightUnits;

	public LogbookInsulinItem insulinItem;

	public MedicationAdministration taggedMedAdministration;

	public String medicationRecordedLabel;

	public String medicationRecordedCount;

	public boolean isMedicationCountItem;
	
	public boolean isSmartCheckEntry;

	public SymptomEntry taggedSymptomEntry;

	public LogbookSymptomItem symptomItem;

	public int fruitsQuantity;

	public int vegetablesQuantity;

	public String exerciseHour;
	
	public String exerciseMinutes;
	
	/**
	 * Default constructor for the {@link LogBookItem} class.
	 */
	public LogBookItem() {
		// Starting from Reset gives every new item the same empty state that a reused item gets.
		Reset();
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		// Casts without a check, so comparing with another entity type throws; equality is by
		// elogEntryId alone via the platform string service, whatever the other fields hold.
		LogBookItem item = (LogBookItem) entity;
		if (PlatformFactoryLocator.GetPlatformFactory().CreateStringService()
				.IsEqual(elogEntryId, item.elogEntryId))
			return true;
		return false;
	}

	/**
	 * Leaves calorieGoalItem, insulinItem, taggedMedAdministration, medicationRecordedCount,
	 * isSmartCheckEntry, fruitsQuantity, vegetablesQuantity, exerciseHour and exerciseMinutes
	 * unchanged, so a reused item keeps those values until they are set again.
	 */
	public void Reset() {
		taggedDMElogEntry = null;
		taggedBPElogEntry = null;
		taggedWeightElogEntry = null;
		taggedSymptomEntry = null;
		elogEntryId = null;
		activityTypeId = 0;
		entryTypeId = 0;
		observationEntryDateTime = null;
		activityTypeLabel = null;
		displayTime = null;
		displayDate = null;
		bgValue = null;
		bgUnitLabel = null;
		foodDiaryItem = null;
		exerciseInfo = null;
		exerciseDescription = null;
		medicationRecordedLabel = null;
		numberOfSteps = 0;
		sleepDurationInMins = 0;
		isCarbAvailable = false;
		isMedicationCountItem = false;
		isNotesAvailable = false;
		sourceType = 0;
		meterType = 0;
		systolic = null;
		diastolic = null;
		measurementType = 0;
		heartRate = null;
		isHeartRateAvailable  =false;
		weightValue = null;
		weightUnits = null;
		symptomItem = null;

	}

	public static final String CLASS_NAME = "LogBookItem";

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}
}
