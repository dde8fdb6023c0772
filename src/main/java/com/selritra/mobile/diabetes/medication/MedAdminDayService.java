/*
 * Builds the per-day lists of medication entries that the diabetes screens show, either as a daily
 * log of doses and recorded administrations or as the meal-slot medication schedule. The
 * constructor picks the mode: the (administrations, dateTime) constructor fills medGroups, and the
 * launchSource constructor fills scheduleGroups. Both load active and on-hold prescriptions
 * through the query enricher. The two public Load methods build
 * MedicationAdministrationDisplayable objects through addDoseDisplayable, addShortActingAdmin or
 * addUnpairedAdmin, file each into a group keyed by a slot id string, and then copy the groups
 * into the caller's list. While the isProcessingAdmin flag is set, entries are also collected in
 * unScheduledMedList.
 */
package com.selritra.mobile.diabetes.medication;

import java.util.Calendar;

import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.core.medication.Medication;
import com.selritra.domain.core.recurrence.Monthly;
import com.selritra.domain.core.recurrence.Weekly;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;

public class MedAdminDayService {


	/**
	 * Active and on-hold prescriptions. Lookups by medication id scan this list in order, and the
	 * first match wins.
	 */
	private IEntityList prescriptions;
	/**
	 * Administrations recorded for the day. This is null in schedule mode, and every method that
	 * reads it returns early or returns false on null.
	 */
	private IEntityList administrations;
	private IDateTime dateTime;
	/**
	 * Keys are slot id strings: "1" to "5", "-1" for unscheduled entries, or a medication id
	 * string when an entry's group id works out to 0.
	 */
	private IStringWDObjectDictionary medGroups;
	/**
	 * Filled only by addDoseDisplayable while isProcessingAdmin is true, which happens during
	 * addPrescriptionAdmins.
	 */
	private IWDObjectList unScheduledMedList;
	private DiabetesQueryEnricher queryEnricher;
	private IPlatformFactory platformFactory;
	private IStringService stringService;
	/**
	 * Set for the duration of addPrescriptionAdmins so that every displayable built in that pass
	 * is also copied into unScheduledMedList.
	 */
	private boolean isProcessingAdmin;
	/**
	 * Only the launchSource constructor creates this. It holds the four meal-slot groups keyed "1"
	 * to "4".
	 */
	private IStringWDObjectDictionary scheduleGroups;

	public static final int LAUNCH_FROM_MEDICATION_DAILY_LOG = 0;
	public static final int LAUNCH_FROM_MEDICATION_SCHEDULE = 1;
	/**
	 * Stored as the admin slot of each placeholder administration built in addDoseDisplayable, and
	 * used by addToMedGroup as the group id for entries not due today.
	 */
	public static final int SCHEDULE_SLOT_ID_UNSCHEDULED = -1;
	/**
	 * Only the int constructor changes this. It decides which dictionary addDoseDisplayable writes
	 * into and which one populateList reads.
	 */
	private int launchSource = LAUNCH_FROM_MEDICATION_DAILY_LOG;
	private IResourceProvider resourceProvider;


	/**
	 * initServices must run first because it sets platformFactory and queryEnricher. Prescriptions
	 * must be loaded before initMedGroups, because hasSlotFiveDoses looks prescriptions up by
	 * medication id.
	 */
	public MedAdminDayService(IEntityList administrations, IDateTime dateTime) {
		this.administrations = administrations;
		this.dateTime = dateTime;
		initServices();

		medGroups = platformFactory.CreateStringWDObjectDictionary();
		unScheduledMedList = platformFactory.CreateWDObjectList();
		loadPrescriptions();
		initMedGroups();


	}


	/**
	 * In this mode administrations, dateTime, medGroups and unScheduledMedList stay null, so
	 * scheduling checks against dateTime and the daily-log groups are not available.
	 */
	public MedAdminDayService(int launchSource) {

		initServices();

		scheduleGroups = platformFactory.CreateStringWDObjectDictionary();
		this.launchSource = launchSource;
		initScheduleGroups();

		loadPrescriptions();
	}

	/**
	 * Maps each Calendar day constant of the weekly frequency to its localized label, keeping the
	 * frequency's order. Any value outside SUNDAY..SATURDAY adds nothing. For example, MONDAY and
	 * THURSDAY give the Monday label, then ", ", then the Thursday label.
	 */
	public static String GetWeekDaysString(Weekly weeklyFrequency) {

		IMutableString returnString = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
		IStringList stringList = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
		IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();

			for (int i = 0; i < weeklyFrequency.GetDaysCount(); i++) {
				switch (weeklyFrequency.GetDay(i)) {
				case Calendar.SUNDAY:
					stringList.AddItem(resourceProvider.GetString("LBL_SUNDAY"));
					break;
				case Calendar.MONDAY:
					stringList.AddItem(resourceProvider.GetString("LBL_MONDAY"));
					break;
				case Calendar.TUESDAY:
					stringList.AddItem(resourceProvider.GetString("LBL_TUESDAY"));
					break;
				case Calendar.WEDNESDAY:
					stringList.AddItem(resourceProvider.GetString("LBL_WEDNESDAY"));
					break;
				case Calendar.THURSDAY:
					stringList.AddItem(resourceProvider.GetString("LBL_THURSDAY"));
					break;
				case Calendar.FRIDAY:
					stringList.AddItem(resourceProvider.GetString("LBL_FRIDAY"));
					break;
				case Calendar.SATURDAY:
					stringList.AddItem(resourceProvider.GetString("LBL_SATURDAY"));
					break;
				}
			}

		// The separator is appended after every item except the last, so an empty day list appends
		// nothing at all.
		for (int i = 0; i < stringList.Count(); i++) {

			returnString.AppendString(stringList.GetItem(i));
			returnString.AppendString(i != stringList.Count() - 1 ? ", " : "");
		}
		return returnString.ReturnString();
	}

	/**
	 * Only the first configured day is used. Day 30 renders a combined 30th/31st label. Any other
	 * day renders as number plus suffix, so 22 becomes "22" followed by the ND suffix.
	 */
	public static String GetMonthDayString(Monthly monthlyFrequency) {

		IMutableString returnString = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
		IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();

		// Precondition: the monthly frequency holds at least one day.
		int day = monthlyFrequency.GetDay(0);
		String suffix = getOrdinalSuffix(day);

		if (day != 30)
			returnString.AppendInt(day).AppendString(suffix);
		else
			returnString.AppendString(resourceProvider.GetString("LBL_30TH_31ST"));

		return returnString.ReturnString();
	}

	/**
	 * Chooses an English ordinal suffix. Values 11 to 13 take TH even though they end in 1 to 3.
	 * Otherwise the last digit decides: 21 gets ST, 32 gets ND, 23 gets RD, and 14 or 30 keep the
	 * TH default.
	 */
	private static String getOrdinalSuffix(int value) {

		IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
		String shortString = resourceProvider.GetString("global_suffix_TH");

		if (value >= 11 && value <= 13) {
			shortString = resourceProvider.GetString("global_suffix_TH");
		} else {

			switch (value % 10) {
			case 1:
				 shortString = resourceProvider.GetString("global_suffix_ST");
				 break;
			case 2:
				 shortString = resourceProvider.GetString("global_suffix_ND");
				 break;
			case 3:
				 shortString = resourceProvider.GetString("global_suffix_RD");
				 break;
		    }

		}
		return shortString;
	}

	/**
	 * Slot ids 1 to 4 map to the breakfast, lunch, dinner and bedtime labels, and 5 maps to the
	 * as-needed label. Any other id, including SCHEDULE_SLOT_ID_UNSCHEDULED, returns null.
	 */
	public static String GetMedScheduleSlotForId(int slotId) {

		IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
		String medSlotString = null;

		switch (slotId) {
		case 1:
			medSlotString = resourceProvider.GetString("LBL_BREAKFAST");
			break;

		case 2:
			medSlotString = resourceProvider.GetString("LBL_LUNCH");
			break;

		case 3:
			medSlotString = resourceProvider.GetString("LBL_DINNER");
			break;

		case 4:
			medSlotString = resourceProvider.GetString("LBL_BEDTIME");
			break;

		case 5:
			medSlotString = resourceProvider.GetString("MedPrescriptionInsulinView_AS_NEEDED");
			break;
		}

		return medSlotString;
	}

	/**
	 * Callers rely on this running before anything else, since every later step uses the enricher,
	 * factory, string service or resource provider set here.
	 */
	private void initServices() {
		queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

		platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		stringService = platformFactory.CreateStringService();
		// Until loadPrescriptions replaces it, findPrescriptionByMedId searches this empty list.
		// The first constructor loads prescriptions before initMedGroups runs.
		prescriptions = platformFactory.CreateEntityList();
		resourceProvider = platformFactory.GetResourceProvider();
	}

	/**
	 * Used in schedule mode. Each scheduled dose becomes an entry with no administration, and then
	 * the schedule groups are copied to the list.
	 */
	public void LoadMedScheduleDisplayableListTo(IWDObjectList list) {

		addScheduledDoses();

		populateList(list);
	}

	/*
	 * Add the doses of every prescription except as-needed and custom schedules
	 */
	private void addScheduledDoses() {

		MedPrescription prescription;
		int size = prescriptions.Count();

		for (int i = 0; i < size; i++) {

			prescription = (MedPrescription) prescriptions.GetItem(i);

			if (prescription.GetFrequency().GetType() != 5 &&
					prescription.GetFrequency().GetType() != 8) {

				// Each remaining dose becomes its own entry, so a prescription with three doses
				// yields three entries.
				for (int j = 0; j < prescription.GetDoseItemCount(); j++) {

					DiabetesDose dose = (DiabetesDose) prescription.GetDoseItem(j);
					addDoseDisplayable(null, prescription, dose);
				}
			}

		}
	}

	private void loadPrescriptions() {
		// Replaces the empty list created in initServices.
		prescriptions = queryEnricher.RetrieveAllMedPrescriptionActiveAndOnHold();
	}

	/**
	 * Order matters. Recorded administrations are filed first, then doses due today that have no
	 * matching administration, and then the groups are copied into the list. addPrescriptionAdmins
	 * runs last, so any group it creates for the first time is not in the list; its entries reach
	 * callers through GetUnScheduledMedList.
	 */
	public void LoadMedAdminDisplayableListTo(IWDObjectList list) {

		processAdministrations();
		addNotScheduledDoses();
		populateList(list);
		addPrescriptionAdmins();

	}

	/**
	 * Builds one entry per prescription whose medication is not short-acting. Frequency types 1,
	 * 2, 3 and 10 get an entry without a dose. Every other type uses its first dose.
	 */
	private void addPrescriptionAdmins() {
		MedPrescription prescription;
		int size = prescriptions.Count();
		// The flag is raised only when there is at least one prescription, and it is lowered again
		// after the loop.
		if(size > 0){
			isProcessingAdmin = true;
		}
		
		for (int i = 0; i < size; i++) {

			prescription = (MedPrescription) prescriptions.GetItem(i);

			if (!prescription.GetMedication().IsShortActingMedication()) {

				int frequency = prescription.GetFrequency().GetType();

				switch (frequency) {

					case 1:
					case 2:
					case 3:
					case 10:
						addDoseDisplayable(null, prescription, null);
						break;

					default:
						// Precondition: prescriptions of these frequency types carry at least one
						// dose item.
						addDoseDisplayable(null, prescription, (DiabetesDose) prescription.GetDoseItem(0));
						break;

				}
			}
		}
		isProcessingAdmin = false;

	}

	/**
	 * Each administration is paired with the first prescription for its medication and with the
	 * dose whose prescribed slot equals the administration's label slot. Short-acting medications
	 * always go to addShortActingAdmin. Fully paired ones go to addDoseDisplayable. Anything else
	 * goes to addUnpairedAdmin.
	 */
	private void processAdministrations() {

		MedicationAdministration administration;
		int size;

		if (this.administrations == null)
			return;

		size = administrations.Count();

		for (int i = 0; i < size; i++) {

			administration = (MedicationAdministration) administrations.GetItem(i);

			MedPrescription prescription = findPrescriptionByMedId(administration.GetMedicationId());

			DiabetesDose dose = findMatchingDose(prescription, administration);

			// RetrieveMedication must return a medication for every recorded medication id,
			// because its result is used without a null check.
			if (queryEnricher.RetrieveMedication(administration.GetMedicationId()).IsShortActingMedication()) {

				addShortActingAdmin(administration, prescription, dose);

			} else if ((prescription != null) && (dose != null)) {

				addDoseDisplayable(administration, prescription, dose);

			} else {
				addUnpairedAdmin(administration, prescription);
			}
		}

	}

	/**
	 * The subtitle line starts with the administration time as "h:mm a". When one applies, a
	 * second line follows with the with-food label, a meal label taken from the dose's slot, or a
	 * frequency tag. An example is the time followed by a line holding the weekly label in
	 * parentheses.
	 */
	private void addShortActingAdmin(MedicationAdministration administration, MedPrescription prescription,
			DiabetesDose dose) {

		DiabetesMedication medication = queryEnricher.RetrieveMedication(administration.GetMedicationId());

		MedicationAdministrationDisplayable adminDisplayable = new MedicationAdministrationDisplayable(administration);
		adminDisplayable.SetMedValue(administration.GetValue());
		adminDisplayable.SetAdminSlotId(administration.GetMedAdminSlot());

		adminDisplayable.SetMedName(medication.GetName());

		IDateTime adminTime = administration.GetObservationDateTime();
		String timeZoneId = administration.GetTimeZoneId();
		int timeZoneOffsetInMinutes = administration.GetTimeZoneOffsetInMinutes();
		
		// The time is formatted with the administration's own stored zone id and offset, so it
		// shows the local time at which the dose was recorded.
		String adminTimeString =
				MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType()
				.FormatDateTime(adminTime, "h:mm a", 
						timeZoneId, timeZoneOffsetInMinutes);

		IMutableString medSubString = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
		IMutableString fullSubTitle = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();

		fullSubTitle.AppendString(adminTimeString);

		if (DiabetesMedication.IsMedPrescribedWithFood(medication.GetMedClassId(), 
				AppSupportResource.GetBgUnitId())) {

			medSubString.AppendString(resourceProvider.GetString("LBL_WITH_FOOD"));
		}

		else if (administration.GetMedAdminSlot() != 5 && 
				(dose != null && DiabetesMedication.IsMedPrescribedWithMeal(medication.getInsulinType()))){
				
			
			medSubString.AppendString(getMealLabel(dose.GetPrescribedSlotId()));
		}

		else if (prescription != null) {

			int freq = prescription.GetFrequency().GetType();
			if (freq == 2) {

				medSubString.AppendChar('(')
						.AppendString(resourceProvider.GetString("LBL_WEEKLY"))
						.AppendString(")");

			} else if (freq == 3) {
				
				Monthly monthly = (Monthly)prescription.GetFrequency();

				medSubString.AppendChar('(')
				.AppendString(resourceProvider.GetString("LBL_MONTHLY"))
				.AppendChar('-')
				.AppendString(GetMonthDayString(monthly))
				.AppendString(")");
				
				
			} else if (freq == 10) {

				medSubString.AppendChar('(')
						.AppendString(resourceProvider.GetString("MedPrescriptionEntryView_FREQUENCY_ONCE_EVERY_TWO_WEEKS"))
						.AppendString(")");
			}
		}

		// The line break is added only when a second line exists, so an administration with no
		// extra text shows just the time.
		if (stringService.IsNullOrEmpty(medSubString.ReturnString()) == false){
			fullSubTitle.AppendString("\n");
			fullSubTitle.AppendString(medSubString.ReturnString());
		}

		adminDisplayable.SetMedSubTitle(fullSubTitle.ReturnString());
		adminDisplayable.SetInsulinType(medication.getInsulinType());
		adminDisplayable.SetDoseUOM(medication.GetDosageUOM());
		adminDisplayable.SetDosageForm(medication.GetDosageForm());
		adminDisplayable.SetMetabolic(medication.IsMetabolic());
		adminDisplayable.SetRoute(medication.GetRoute());
		adminDisplayable.SetRouteLayman(medication.GetRouteLayman());

		// These entries are always shown as not updating and not taken, and always flagged as
		// insulin, whatever the recorded value.
		adminDisplayable.SetIsUpdating(false);
		adminDisplayable.SetTaken(false);
		adminDisplayable.SetMedAdminDisplayableIsInsulin(true);

		// A null dose is allowed here, and the dose details are then left unset.
		applyDoseDetails(administration, prescription, dose, adminDisplayable);

		// With a null prescription, or one not due today, the entry's group depends on its admin
		// slot. See addToMedGroup.
		addToMedGroup(adminDisplayable, prescription);

	}


	/*
	 * Add all doses not scheduled based on Frequency
	 */
	private void addNotScheduledDoses() {

		int size = prescriptions.Count();
		int frequencyType = 0;

		// For each prescription, doses due today without a matching administration are added
		// first. A prescription not due today whose frequency type is not 1, 5 or 8 then gets one
		// entry built from its first dose.
		for (int index = 0; index < size; index++) {

			MedPrescription prescription = (MedPrescription) prescriptions.GetItem(index);

			addPrescriptionDoses(prescription);

			boolean isScheduled;
			
			// Frequency type 10 is checked with the overload that also takes the start and
			// discontinued dates. Every other type is checked against dateTime alone.
			if(prescription.GetFrequency().GetType() == 10) {
			    isScheduled = prescription.GetFrequency().IsScheduledOn(dateTime, 
						prescription.GetStartDate(), 
						prescription.GetDisContinuedDate());
			} else {
				isScheduled = prescription.GetFrequency().IsScheduledOn(dateTime);
			}

			frequencyType = prescription.GetFrequency().GetType();


			if ((frequencyType != 1) && (frequencyType != 8)
					&& (frequencyType != 5) && (!isScheduled)) {


				addDoseDisplayable(null, prescription, (DiabetesDose) prescription.GetDoseItem(0));

			}
		}
	}

	/**
	 * This is a linear scan that returns null when nothing matches. If two prescriptions share a
	 * medication, only the earlier one in the list is ever found.
	 */
	private MedPrescription findPrescriptionByMedId(int MedId) {

		for (int i = 0; i < prescriptions.Count(); i++) {

			MedPrescription prescription = (MedPrescription) prescriptions.GetItem(i);

			if(prescription.GetMedication().GetMedId() == MedId)
				return prescription;
		}
		return null;
	}



	/**
	 * Returns the field itself, so the caller sees the list that loadPrescriptions stored.
	 */
	public IEntityList GetMedPrescriptionList() {
		return prescriptions;

	}


	/**
	 * The first dose whose prescribed slot equals the administration's label slot wins. For
	 * example, an administration with label slot 2 pairs with the dose prescribed for slot 2. The
	 * method returns null for a null prescription or when no dose matches.
	 */
	private DiabetesDose findMatchingDose(MedPrescription prescription, MedicationAdministration admin) {

		if (prescription == null)
			return null;

		DiabetesDose tempDose, returnDose = null;
		int size = prescription.GetDoseItemCount();
		for (int i = 0; i < size; i++) {

			tempDose = (DiabetesDose) prescription.GetDoseItem(i);

			if (prescription.GetMedication().GetMedId() == admin.GetMedicationId() &&
					tempDose.GetPrescribedSlotId() == admin.GetMedLabelSlot()) {

				returnDose = tempDose;
				break;
			}
		}

		return returnDose;
	}

	/**
	 * Adds an entry for each dose only when the prescription is due today and no administration
	 * already covers that dose.
	 */
	private void addPrescriptionDoses(MedPrescription prescription) {

		int doseCount = prescription.GetDoseItemCount();
		boolean isDoseAdministered = false;
		boolean isScheduledOn = false;

		for (int i = 0; i < doseCount; i++) {

			DiabetesDose dose = (DiabetesDose) prescription.GetDoseItem(i);

			// A dose counts as given only if one administration matches it on all three of
			// medication id, scheduled slot and label slot.
			isDoseAdministered = hasAdministration(dose.GetScheduleSlotId(), 
					dose.GetPrescribedSlotId(), 
					prescription.GetMedication().GetMedId());
			
			if(prescription.GetFrequency().GetType() == 10) {
				isScheduledOn = prescription.GetFrequency().IsScheduledOn(dateTime,
						prescription.GetStartDate(), 
						prescription.GetDisContinuedDate());
			} else {
				isScheduledOn = prescription.GetFrequency().IsScheduledOn(dateTime);
			}
			

			if ((isDoseAdministered == false) && (isScheduledOn)) {

				addDoseDisplayable(null, prescription, dose);
			}
		}
	}

	/**
	 * Returns false when there are no administrations, as in schedule mode.
	 */
	private boolean hasAdministration(int scheduleSlotId, int prescribedSlotId, int medId) {

		if (administrations == null)
			return false;

		MedicationAdministration admin;
		int size = administrations.Count();

		for (int i = 0; i < size; i++) {

			admin = (MedicationAdministration) administrations.GetItem(i);
			if ((admin.GetMedicationId() == medId) &&
					(admin.GetMedScheduledSlot() == scheduleSlotId) &&
					(admin.GetMedLabelSlot() == prescribedSlotId))
				return true;
		}
		return false;
	}

	/**
	 * Slots 1 to 4 give the "with" meal labels. Every other slot, including 5 and -1, gives an
	 * empty string, which callers treat as having no subtitle.
	 */
	private String getMealLabel(int prescribedSlotId) {

		String mealLabel = "";

		switch (prescribedSlotId) {
		case 1:
			mealLabel = resourceProvider.GetString("LBL_WITH_BREAKFAST");
			break;

		case 2:
			mealLabel = resourceProvider.GetString("LBL_WITH_LUNCH");
			break;

		case 3:
			mealLabel = resourceProvider.GetString("LBL_WITH_DINNER");
			break;

		case 4:
			mealLabel = resourceProvider.GetString("LBL_WITH_BEDTIME");
			break;

		default:
			mealLabel = "";
		}

		return mealLabel;
	}

	/**
	 * Handles administrations without a matching prescription or dose. It writes the medication's
	 * class, category, dose limits and strength back into the administration entity itself before
	 * wrapping it.
	 */
	private void addUnpairedAdmin(MedicationAdministration administration, MedPrescription prescription) {

		boolean isExiting = administration != null ? true : false;

		DiabetesMedication medication = queryEnricher.RetrieveMedication(administration.GetMedicationId());

		administration.SetMedicationId(medication.GetMedId());
		administration.SetMedClassId(medication.GetMedClassId());
		administration.SetMedCategoryId(medication.GetCategoryId());
		administration.SetMaxSingleDose(medication.GetMaxSingleDose());
		administration.SetMaxDailyDose(medication.GetMaxDailyDose());
		administration.SetStrength(medication.GetStrength());
		administration.SetStrengthUOM(medication.GetStrengthUOM());

		MedicationAdministrationDisplayable adminDisplayable = new MedicationAdministrationDisplayable(administration);
		// Unpaired entries always report frequency id 5, whatever the prescription's frequency is.
		adminDisplayable.SetFrequencyId(5);

		// Strength text such as "500 mg" is shown only for non-insulin medications that have a
		// strength value.
		if (!medication.IsInsulin() && !stringService.IsNullOrEmpty(medication.GetStrength())) {

			IMutableString strength = platformFactory.CreateMutableString();
			strength.AppendString(medication.GetStrength()).AppendString(" ")
			.AppendString(medication.GetStrengthUOM());

			adminDisplayable.SetMedStrength(strength.ReturnString());

		}

		adminDisplayable.SetMedName(medication.GetName());
		adminDisplayable.SetMedValue(administration.GetValue());
		adminDisplayable.SetInsulinType(medication.getInsulinType());
		if(null == prescription){
			// Only administrations with no prescription at all are flagged to be added to a
			// prescription.
			adminDisplayable.SetAddToPrescriptFlag(true);
		}
		adminDisplayable.SetDoseUOM(medication.GetDosageUOM());
		adminDisplayable.SetDosageForm(medication.GetDosageForm());
		adminDisplayable.SetMetabolic(medication.IsMetabolic());
		adminDisplayable.SetRoute(medication.GetRoute());
		adminDisplayable.SetRouteLayman(medication.GetRouteLayman());

		adminDisplayable.SetIsUpdating(isExiting);
		adminDisplayable.SetTaken(isExiting);
		adminDisplayable.SetAdminSlotId(administration.GetMedAdminSlot());

		String medSubString = null;


		// Subtitle priority is: the with-food label, then the meal label from the administration's
		// label slot, then a frequency tag from the prescription. Only the first match applies.
		if (DiabetesMedication.IsMedPrescribedWithFood(
				medication.GetMedClassId(), 
				AppSupportResource.GetBgUnitId())){

			medSubString = resourceProvider.GetString("LBL_WITH_FOOD");
		} 

		else if (DiabetesMedication.IsMedPrescribedWithMeal(medication.getInsulinType())){

			medSubString = getMealLabel(administration.GetMedLabelSlot());
		} 

		else if (prescription != null) {

			if (prescription.GetFrequency().GetType() == 2) {

				IMutableString subString =
						platformFactory.CreateMutableString().AppendChar('(')
						.AppendString(resourceProvider.GetString("LBL_WEEKLY"))
						.AppendString(")");
				medSubString = subString.ReturnString();

			} else if (prescription.GetFrequency().GetType() == 3) {

				IMutableString subString = platformFactory.CreateMutableString();
				Monthly monthly = (Monthly)prescription.GetFrequency();
				subString
				.AppendChar('(')
				.AppendString(resourceProvider.GetString("LBL_MONTHLY"))
				.AppendChar('-')
				.AppendString(GetMonthDayString(monthly))
				.AppendString(")");

				medSubString = subString.ReturnString();


			} else if (prescription.GetFrequency().GetType() == 10) {

				IMutableString subString =
						platformFactory.CreateMutableString().AppendChar('(')
						.AppendString(resourceProvider.GetString("MedPrescriptionEntryView_FREQUENCY_ONCE_EVERY_TWO_WEEKS"))
						.AppendString(")");
				medSubString = subString.ReturnString();
			}
		}

		if (stringService.IsNullOrEmpty(medSubString) == false)
			adminDisplayable.SetMedSubTitle(medSubString);

		// The prescription is never passed here, so addToMedGroup treats the entry as not due
		// today and groups it by its admin slot.
		addToMedGroup(adminDisplayable, null);

	}

	/**
	 * This is the main entry builder. Without an administration it creates a placeholder that
	 * carries the prescription's guid and dates and the dose's slots, with admin slot -1 and
	 * status 1. It then fills medication fields, value, strength, subtitle, flags and dose
	 * details, and files the entry according to launchSource.
	 */
	private void addDoseDisplayable(MedicationAdministration administration, MedPrescription prescription, DiabetesDose dose) {

		boolean isExiting = administration != null ? true : false;

		MedicationAdministrationDisplayable adminDisplayable;

		DiabetesMedication medication = (DiabetesMedication) prescription.GetMedication();

		if (administration == null) {

			administration = new MedicationAdministration();

			administration.SetMedClassId(medication.GetMedClassId());
			administration.SetMedCategoryId(medication.GetCategoryId());
			administration.SetMedName(medication.GetName());
			administration.SetPrescriptionGuid(prescription.GetPrescriptionGuid());
			if (dose != null) {
				administration.SetPrescriptionAdminTime(dose.GetPrescriptionAdminTime());
				administration.SetLabelId(dose.GetScheduleSlotId());
				administration.SetMedScheduledSlot(dose.GetScheduleSlotId());
				administration.SetMedLabelSlot(dose.GetPrescribedSlotId());
			}

			administration.SetPrescriptionStartDate(prescription.GetStartDate());
			administration.SetPrescriptionDiscontinuedDate(prescription.GetDisContinuedDate());
			administration.SetMedAdminSlot(SCHEDULE_SLOT_ID_UNSCHEDULED);
			administration.SetStatus(1);

		} 

		// A recorded administration with no positive value is marked -1. For example, a stored 0.0
		// becomes -1.0 before it is wrapped.
		if (isExiting && (administration.GetValue() <= 0.0F)) {

			administration.SetValue(-1.0F);
		}

		administration.SetMedicationId(medication.GetMedId());	
		administration.SetInsulinType(medication.getInsulinType());
		administration.SetMedClassId(medication.GetMedClassId());
		administration.SetMedCategoryId(medication.GetCategoryId());
		administration.SetMaxSingleDose(medication.GetMaxSingleDose());
		administration.SetMaxDailyDose(medication.GetMaxDailyDose());
		administration.SetStrength(medication.GetStrength());
		administration.SetStrengthUOM(medication.GetStrengthUOM());
		
		
		adminDisplayable = new MedicationAdministrationDisplayable(administration);
		
		// A positive fixed dose amount takes precedence over the recorded value. A fixed 10 is
		// shown even if 8 was recorded.
		if(dose != null && dose.GetFixedAmount() > 0.0F){
			adminDisplayable.SetMedValue(dose.GetFixedAmount());
		} else {
			adminDisplayable.SetMedValue(administration.GetValue());
		}
		adminDisplayable.SetFrequencyId(prescription.GetFrequency().GetType());
		adminDisplayable.SetAdminSlotId(administration.GetMedAdminSlot());

		if (!medication.IsInsulin()) {

			IMutableString strength = platformFactory.CreateMutableString();
			if(!stringService.IsNullOrEmpty(medication.GetStrength())){

				strength.AppendString(medication.GetStrength())
				.AppendString(" ")
				.AppendString(medication.GetStrengthUOM());

				adminDisplayable.SetMedStrength(strength.ReturnString());

			}
		}

		adminDisplayable.SetMedName(medication.GetName());
		adminDisplayable.SetInsulinType(medication.getInsulinType());

		String medSubString = null;

		// The subtitle checks run in this order: with food, as needed, meal label (only with a
		// dose), weekly, monthly and every two weeks. The as-needed branch sets the subtitle
		// directly and leaves medSubString null.
		if (DiabetesMedication.IsMedPrescribedWithFood(medication.GetMedClassId(), AppSupportResource.GetBgUnitId())) {

			medSubString = resourceProvider.GetString("LBL_WITH_FOOD");

		}	else if (prescription.GetFrequency().GetType() == 5) {

			adminDisplayable.SetMedSubTitle(resourceProvider.GetString("MedPrescriptionEntryView_FREQUENCY_AS_NEEDED"));

		}	else if (DiabetesMedication.IsMedPrescribedWithMeal(medication.getInsulinType()) && dose != null) {

			medSubString = getMealLabel(dose.GetPrescribedSlotId());

		} else if (prescription.GetFrequency().GetType() == 2) {

			IMutableString subString =
					platformFactory.CreateMutableString().AppendChar('(')
					.AppendString(resourceProvider.GetString("LBL_WEEKLY"))
					.AppendString(")");
			medSubString = subString.ReturnString();


		} else if (prescription.GetFrequency().GetType() == 3) {

			IMutableString subString = platformFactory.CreateMutableString();

			Monthly monthly = (Monthly)prescription.GetFrequency();
			subString
			.AppendChar('(')
			.AppendString(resourceProvider.GetString("LBL_MONTHLY"))
			.AppendChar('-')
			.AppendString(GetMonthDayString(monthly))
			.AppendString(")");

			medSubString = subString.ReturnString();


		} else if (prescription.GetFrequency().GetType() == 10) {

			IMutableString subString =
					platformFactory.CreateMutableString().AppendChar('(')
					.AppendString(resourceProvider.GetString("MedPrescriptionEntryView_FREQUENCY_ONCE_EVERY_TWO_WEEKS"))
					.AppendString(")");
			medSubString = subString.ReturnString();
		}

		if (stringService.IsNullOrEmpty(medSubString) == false)
			adminDisplayable.SetMedSubTitle(medSubString);

		adminDisplayable.SetDoseUOM(medication.GetDosageUOM());

		adminDisplayable.SetIsUpdating(isExiting);
		adminDisplayable.SetTaken(isExiting);

		adminDisplayable.GetMedAdministration().SetPrescriptionMisMatchApplicable(true);
		
		applyDoseDetails(administration, prescription, dose, adminDisplayable);

		
		// In the daily log, short-acting medications are skipped here because addShortActingAdmin
		// files them. In schedule mode, entries with label slot 5 are left out.
		if (launchSource == LAUNCH_FROM_MEDICATION_DAILY_LOG) {

			if (!medication.IsShortActingMedication()) {

				addToMedGroup(adminDisplayable, prescription);
				
				if (isProcessingAdmin) {
					addUnScheduledDisplayable(adminDisplayable);
				}

			}

		} 

		else if (launchSource == LAUNCH_FROM_MEDICATION_SCHEDULE) {
			if (adminDisplayable.GetMedLabelSlot() != 5.0F)
				addToScheduleGroup(adminDisplayable);
		}
	}

	/**
	 * Copies the reminder setting, the label slot and a dose computed with zero inputs from the
	 * dose. The dose calculator is enabled only when the calculation message is non-empty and the
	 * dose's schedule slot equals the administration's scheduled slot. A non-null message implies
	 * a non-null dose.
	 */
	private void applyDoseDetails(MedicationAdministration administration,
			MedPrescription prescription, DiabetesDose dose,
			MedicationAdministrationDisplayable adminDisplayable) {

		String message = null;

		if (dose != null) {	    	

			adminDisplayable.setIsRemainderOnOff(dose.IsReminderOn());
			adminDisplayable.SetMedLabelSlot(dose.GetPrescribedSlotId());

			adminDisplayable.SetPrescribedDose(dose.GetCalculatedDose(0.0, 0));
			String uom = prescription.GetMedication().GetDosageUOM();
			message = dose.GetPrescriptionCalculationMessage(0.0, 
					AppSupportResource.GetBgUnitId(),
					0, uom);

		}
		if ((message != null) && (message.length() > 0) && 

				(dose.GetScheduleSlotId() == administration.GetMedScheduledSlot())) {

			adminDisplayable.SetShowDoseCalculator(true);
		}
	}

	/**
	 * Filled during LoadMedAdminDisplayableListTo, so it is empty before that call.
	 */
	public IWDObjectList GetUnScheduledMedList() {

		return unScheduledMedList;

	}

	/*
	 * Creates one group per slot; the as-needed slot only when such doses exist.
	 */
	private void initMedGroups() {

		boolean multipleGroups = hasSlotFiveDoses();

		// When such doses exist, maxSlotId stays 5 and the loop creates keys "1" to "5". Otherwise
		// it creates keys "1" to "4".
		int maxSlotId = 5;
		if (multipleGroups == false)
			maxSlotId--;

		for (int i = 0; i < maxSlotId; i++) {

			String slotString = stringService.GetStringValueOfInt(i + 1);

			MedAdminDisplayableGroup medGroup = 
					(MedAdminDisplayableGroup) medGroups.GetItem(slotString);

			if (medGroup == null){

				medGroup = new MedAdminDisplayableGroup(i + 1);
				medGroup.SetLabelId(i + 1);
			}

			medGroups.AddItem(slotString, medGroup);
		}

	}

	/**
	 * Returns true when some administration's prescription is for a short-acting or combination
	 * medication and has a dose in schedule slot 5. Administrations without a prescription are
	 * skipped.
	 */
	private boolean hasSlotFiveDoses() {

		if (administrations == null)
			return false;

		for (int i = 0; i < administrations.Count(); i++) {

			MedicationAdministration administration = (MedicationAdministration) administrations.GetItem(i);

			MedPrescription prescription = findPrescriptionByMedId(administration.GetMedicationId());

			if (prescription == null)
				continue;

			Medication medication = prescription.GetMedication();

			if (medication.IsShortActingMedication() || medication.IsCombinationalMedication()) {
				IEntityList doseList = prescription.GetDoseList();

				for (int j = 0; j < doseList.Count(); j++) {

					DiabetesDose dose = (DiabetesDose) doseList.GetItem(j);

					if (dose.GetScheduleSlotId() == 5)
						return true;
				}    			
			}
		}

		return false;    	
	}

	/*
	 * Creates one group for each of the four meal slots.
	 */
	private void initScheduleGroups() {
		int maxSlotId = 4;

		for (int i = 0; i < maxSlotId; i++) {
			String slotString = stringService.GetStringValueOfInt(i + 1);

			MedAdminDisplayableGroup group = 
					(MedAdminDisplayableGroup) scheduleGroups.GetItem(slotString);

			if (group == null){
				group = new MedAdminDisplayableGroup(i + 1);
				group.SetLabelId(i + 1);
			}
			// Each meal group is labeled with its own slot number, so key "3" holds the group with
			// label id 3.
			scheduleGroups.AddItem(slotString, group);
		}
	}

	/**
	 * The group id is the admin slot when it is positive, otherwise the label id. Placeholders
	 * carry admin slot -1, so their dose schedule slot decides. No group is created here, so the
	 * key must already exist among the four meal groups.
	 */
	private void addToScheduleGroup(MedicationAdministrationDisplayable adminDisplayable) {
		int groupId = (adminDisplayable.GetMedAdministration().GetMedAdminSlot() > 0) ? adminDisplayable.GetMedAdministration().GetMedAdminSlot() : adminDisplayable.GetMedAdministration().GetLabelId(); 

		String groupKey = null;
		if (groupId == 0) {

			groupKey = stringService.GetStringValueOfInt(adminDisplayable.GetMedAdministration().GetMedicationId());

		} else {

			groupKey = stringService.GetStringValueOfInt(groupId);
		}
		boolean isReminderSet = adminDisplayable.GetIsRemainderOnOff();
		MedAdminDisplayableGroup medGroup =  (MedAdminDisplayableGroup)scheduleGroups.GetItem(groupKey);
		medGroup.setIsRemainderSet(isReminderSet);
		medGroup.SetDefaultMealScheduleTimeInMins(adminDisplayable.GetMedAdministration().GetPrescriptionAdminTime());
		medGroup.AddMedAdminDisplayable(adminDisplayable);
	}

	/**
	 * An entry due today, or one with a non-negative admin slot, is grouped by admin slot or else
	 * by label id. For example, a placeholder with admin slot -1 and label id 2 goes to "2" when
	 * due today and to "-1" when not. Missing groups are created with the key as their label.
	 */
	private void addToMedGroup(MedicationAdministrationDisplayable medAdminDisplayable, MedPrescription prescription) {

		boolean isNotScheduled;
		if(prescription != null) {
			if(prescription.GetFrequency().GetType() == 10) {
				isNotScheduled = !prescription.GetFrequency().IsScheduledOn(dateTime,
						prescription.GetStartDate(), 
						prescription.GetDisContinuedDate());
			} else {
				isNotScheduled = !prescription.GetFrequency().IsScheduledOn(dateTime);	
			}

		} else {
			isNotScheduled = true;
		}

		int groupId;
		if (!isNotScheduled || (medAdminDisplayable.GetMedAdministration().GetMedAdminSlot() >= 0)){    		 
			groupId = medAdminDisplayable.GetMedAdministration().GetMedAdminSlot() > 0 ? 
					medAdminDisplayable.GetMedAdministration().GetMedAdminSlot() : 
						medAdminDisplayable.GetMedAdministration().GetLabelId(); 

		} else {
			groupId = MedAdminDayService.SCHEDULE_SLOT_ID_UNSCHEDULED; 
		}

		String groupKey = null;  
		if (groupId == 0) {    		
			groupKey = stringService.GetStringValueOfInt(medAdminDisplayable.GetMedAdministration().GetMedicationId());    		  
		} else {
			groupKey = stringService.GetStringValueOfInt(groupId);
		}

		MedAdminDisplayableGroup medGroup = (MedAdminDisplayableGroup)medGroups.GetItem(groupKey);
		if (medGroup == null){

			medGroup = new MedAdminDisplayableGroup(groupId);
			medGroup.SetLabel(groupKey); 
			medGroups.AddItem(groupKey, medGroup);
		}
		// Reminders are always cleared on daily-log groups. Each added entry overwrites the
		// group's default time, so the last one added wins.
		medGroup.setIsRemainderSet(false);  	    	
		medGroup.SetDefaultMealScheduleTimeInMins(medAdminDisplayable.GetMedAdministration().GetPrescriptionAdminTime());
		medGroup.AddMedAdminDisplayable(medAdminDisplayable);    	
	}

	private void addUnScheduledDisplayable(MedicationAdministrationDisplayable medAdminDisplayable) {

		unScheduledMedList.AddItem(medAdminDisplayable);

	}

	/**
	 * Copies the group objects, including empty ones, in the order GetKeys returns, from the
	 * dictionary that launchSource selects.
	 */
	private void populateList(IWDObjectList list) {
		IStringList keys;
		int count;
		IStringWDObjectDictionary sourceDict; 
		if (launchSource == LAUNCH_FROM_MEDICATION_DAILY_LOG) {
			keys = medGroups.GetKeys();
			count = medGroups.Count();
			sourceDict = medGroups;
		} else {
			keys = scheduleGroups.GetKeys();
			count = scheduleGroups.Count();
			sourceDict = scheduleGroups;			
		}

		for (int index = 0; index < count; index++) {
			String key = (String)keys.GetItem(index);

			list.AddItem(sourceDict.GetItem(key));  
		}
	}

}
