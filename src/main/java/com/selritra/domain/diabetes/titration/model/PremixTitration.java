/*
 * Runs insulin titration cycles for a premix prescription: it loads the prescription's cycles and
 * blood glucose readings, checks each new reading or dose against safety rules, and at the end of
 * a cycle recommends new breakfast and dinner doses. The constructor sets the current cycle, an
 * optional future cycle and the current cycle's date window, and every later check reads that
 * shared state. IsHypo, IsHyper and IsUnsafeDose change the current cycle's status and reason; the
 * matching GetCurrent and GetNew methods then build on that. Titrate and
 * GetMissingAndNewTitrationCycles move the prescription on to its next three-day cycles.
 */
package com.selritra.domain.diabetes.titration.model;

import com.selritra.domain.core.medication.MedAdministration;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.titration.datareader.IBolusTitrationDataReader;
import com.selritra.domain.diabetes.titration.safetyrule.BolusHyperBgRule;
import com.selritra.domain.diabetes.titration.safetyrule.BolusHypoBgRule;
import com.selritra.domain.diabetes.titration.safetyrule.HypoglycemiaRule;
import com.selritra.domain.diabetes.titration.safetyrule.UnsafeDoseRule;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

public class PremixTitration {
	/**
	 * A cycle is titrated only when each of this many days, counted back from the completion date,
	 * has a qualifying reading; the same count also sets a new cycle's length.
	 */
	public static final int BG_DAYS_REQUIRED_TO_TITRATE = 3;
	public static final int CYCLE_INTERVAL = 3;
	/**
	 * Number of consecutive trailing cycles with target status 3 that moves the prescription to
	 * status 4 in markStalledIfRepeated.
	 */
	public static final int NO_OF_COMPLETED_CYCLES_TO_COMPLETE_TITRATION = 2;
	/**
	 * Unsafe doses must be strictly more than this percentage of the expected doses in the recent
	 * window before the rate check fires.
	 */
	public static final int PERCENT_LIMIT_FOR_UNSAFE_DOSES = 50;
	public static final int NO_OF_DAYS_TO_CONSIDER_UNSAFE = 6;
	public static final int NO_OF_DAYS_TO_CONSIDER_HYPO = 6;
	private final PremixTitrationPrescription prescription;
	private PremixTitrationCycle currentCycle;
	/**
	 * Reading that last satisfied a hypo rule in IsHypo, or null if none has. When it is set,
	 * calculateRecommendedDose uses its value in place of a median.
	 */
	private BloodGlucose hypoGlucose;
	/**
	 * Slot of the administration found by hasDinnerAdminSlot. GetNewTitrationCycleForHypo reads it
	 * when the hypo reading's activity type matches no explicit case.
	 */
	private int hypoAdminSlot;
	private IWDObjectList history;
	/**
	 * Readings between the current cycle's start and completion dates, loaded once at construction
	 * and filtered by day in applyTitration.
	 */
	private IWDObjectList bgList;
	/**
	 * Completed and active cycles in list order, with the last entry as the current cycle. A
	 * future-dated last cycle is removed from this list during loading.
	 */
	private IWDObjectList completedAndActiveCycles;
	private IDateTime startDate;
	private IDateTime completionDate;
	/**
	 * A cycle whose start date is after today, or null. Hypo and unsafe-dose events set its status
	 * to 8.
	 */
	private PremixTitrationCycle futureCycle;
	private IPlatformFactory platformFactory;
	private IBolusTitrationDataReader dataReader;

	public PremixTitration() {
		// initServices must run first, because the prescription is read through dataReader.
		initServices();
		prescription = dataReader.GetPremixTitrationPrescription();
		loadTitrationData();
	}

	public PremixTitration(PremixTitrationPrescription prescription) {
		this.prescription = prescription;
		// loadTitrationData needs both the prescription and the services, so it runs last.
		initServices();
		loadTitrationData();
	}

	private void initServices() {
		platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		dataReader = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBolusTitrationDataReader();
	}

	public PremixTitrationPrescription GetPremixTitrationPrescription() {
		return prescription;
	}

	public PremixTitrationCycle GetCurrentPremixTitrationCycle() {
		return currentCycle;
	}

	public PremixTitrationCycle GetFuturePremixTitrationCycle() {
		return futureCycle;
	}

	public IWDObjectList GetBgList() {
		return bgList;
	}

	private void loadTitrationData() {
		// Requires at least one completed or active cycle. If the last cycle turns out to be in
		// the future, at least two are required.
		history = dataReader.GetPremixTitrationCycles(prescription.GetPatientId(), prescription.GetId());
		completedAndActiveCycles = dataReader.GetCompletedAndActivePremixTitrationCycles(prescription.GetPatientId(),
				prescription.GetId());
		int lastIndex = completedAndActiveCycles.Count() - 1;
		currentCycle = (PremixTitrationCycle) completedAndActiveCycles.GetItem(lastIndex);

		// Today is reduced to 00:00 UTC of its calendar date, so it can be compared directly with
		// the stored 12 AM cycle dates.
		IDateTime currentDate = GetDate12AMInUTC(platformFactory.CreateDateTime(), null, 0);
		if (currentCycle.GetStartDate12AmInUtc().GetTimeInMilliseconds() > currentDate.GetTimeInMilliseconds()) {
			futureCycle = currentCycle;
			completedAndActiveCycles.Remove(lastIndex);
			int previousIndex = completedAndActiveCycles.Count() - 1;
			currentCycle = (PremixTitrationCycle) completedAndActiveCycles.GetItem(previousIndex);
		}

		// The window fields and bgList always describe the current cycle, never the future one.
		startDate = currentCycle.GetStartDate12AmInUtc();
		completionDate = currentCycle.GetCompletionDate12AmInUtc();
		bgList = dataReader.GetBGEntryListWithObservationDateTimeBetween(prescription.GetPatientId(), startDate,
				completionDate);
	}

	public int GetTitrationStatus() {
		return prescription.GetStatusId();
	}

	public IWDObjectList GetCompletedAndActiveOrSuspendedPremixTitrationHistory() {
		return completedAndActiveCycles;
	}

	public IWDObjectList GetPremixTitrationHistory() {
		return history;
	}

	public boolean IsHyper(BloodGlucose bg) {
		// Hyper checks apply only to a cycle in status 2. Status 4 and 7 cycles are excluded here
		// but are accepted by IsHypo.
		if (currentCycle.GetStatus() != 2) {
			return false;
		}
		if (!isInTitrationPeriod(bg)) {
			return false;
		}
		BolusHyperBgRule hyperRule = new BolusHyperBgRule(bg);
		boolean isApplicable = hyperRule.IsApplicable();
		if (isApplicable) {
			// A hyper reading sets the current cycle to status 6 with reason 10.
			// GetNewTitrationCycleForHyper then supplies a status 2 copy to continue with.
			currentCycle.SetStatus(6);
			currentCycle.SetStatusReason(10);
		}
		return isApplicable;
	}

	public PremixTitrationCycle GetNewTitrationCycleForHyper() {
		try {
			// The copy keeps every dose and date of the current cycle and gets only a fresh GUID
			// and status 2. Any exception during cloning yields null.
			PremixTitrationCycle newCycle = (PremixTitrationCycle) currentCycle.DeepCloneEntity();
			newCycle.SetCycleGuid(platformFactory.GetUUIDGenerator().GetRandomUUID());
			newCycle.SetStatus(2);
			return newCycle;
		} catch (Exception e) {
			return null;
		}
	}

	public boolean IsHypo(BloodGlucose bg) {
		if (currentCycle.GetStatus() != 2
				&& currentCycle.GetStatus() != 4
				&& currentCycle.GetStatus() != 7) {
			return false;
		}
		if (!isInTitrationPeriod(bg)) {
			return false;
		}
		IDateTime currentDate = GetDate12AMInUTC(platformFactory.CreateDateTime(), null, 0);
		// The window runs from five days before today through today, inclusive. For example, if
		// today is day 10, readings from day 5 to day 10 are fetched, unless a later resume date
		// shortens the window.
		IDateTime startDate = computeHypoWindowStart(currentDate, NO_OF_DAYS_TO_CONSIDER_HYPO);

		IWDObjectList list = dataReader.GetBGEntryListWithObservationDateTimeBetween(prescription.GetPatientId(),
				startDate, currentDate);

		// The multi-reading rule over the window is tried first and gives reason 1. Only if it
		// fails is the single-reading rule tried, which gives reason 9 and stores just this
		// reading as the hypo list.
		BolusHypoBgRule hypoRule = new BolusHypoBgRule(bg, list);
		if (hypoRule.IsApplicable()) {
			hypoGlucose = bg;
			currentCycle.SetHypoBgList(hypoRule.GetHypoBgList());
			currentCycle.SetStatus(6);
			currentCycle.SetStatusReason(1);
			if (this.futureCycle != null) {
				futureCycle.SetStatus(8);
			}
			return true;
		}
		HypoglycemiaRule singleHypoRule = new HypoglycemiaRule(bg.GetBloodGlucose());
		if (singleHypoRule.IsApplicable()) {
			hypoGlucose = bg;
			IWDObjectList currentActivityList = platformFactory.CreateWDObjectList();
			currentActivityList.AddItem(bg);
			currentCycle.SetHypoBgList(currentActivityList);
			currentCycle.SetStatus(6);
			currentCycle.SetStatusReason(9);
			if (this.futureCycle != null) {
				futureCycle.SetStatus(8);
			}
			return true;
		}
		return false;
	}

	private IDateTime computeHypoWindowStart(IDateTime currentDate, int noOfDaysToConsiderHypo) {
		// 0 is getting "UTC" offset
		ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(currentDate, "UTC", 0);
		// Subtracting days minus one makes the window include today. With 6 days the start moves
		// back 5 days.
		calendarAdapter.AddDaysOfMonth(-noOfDaysToConsiderHypo + 1);
		IDateTime startDate = calendarAdapter.GetDateTime();
		// A resume date after the computed start replaces it, so readings from before a resume are
		// ignored.
		if (prescription.GetResumeDateTime() != null
				&& prescription.GetResumeDateTime().GetTimeInMilliseconds() > startDate.GetTimeInMilliseconds()) {
			startDate = prescription.GetResumeDateTime();
		}
		return startDate;
	}

	public PremixTitrationCycle GetCurrentTitrationCycleForHypo() {
		// Without a prior positive IsHypo, the cycle is returned unchanged and no target status is
		// set.
		if (hypoGlucose == null) return currentCycle;
		boolean doseAdjusted = false;
		// Activity types 1 and 14 recompute the dinner dose and type 5 recomputes the breakfast
		// dose, all from the hypo reading's value. Any other type falls back to the
		// administrations taken just before the reading.
		switch (hypoGlucose.GetActivityTypeId()) {
		case 1:
			adjustDinnerDose();
			doseAdjusted = true;
			break;
		case 5:
			doseAdjusted = adjustBreakfastDose();
			break;
		case 14:
			adjustDinnerDose();
			doseAdjusted = true;
			break;
		default:
			doseAdjusted = hasDinnerAdminSlot();
			break;
		}
		if (doseAdjusted) {
			// Target status 4 makes a later applyTitration skip the readings and set status 7
			// directly.
			currentCycle.SetTargetStatus(4);
		}
		return currentCycle;
	}

	private boolean hasDinnerAdminSlot() {
		IDateTime bgObservationDate = hypoGlucose.GetObservationDateTime();
		// Builds a look-back window whose length is the medication's duration of insulin action in
		// whole hours. For example, 4.5 truncates to 4, so administrations from 240 minutes before
		// the reading up to the reading are fetched.
		ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(bgObservationDate, "",
				hypoGlucose.GetTimeZoneOffsetInMinutes());

		calendarAdapter.AddHoursAndMinsOfDay(0, -(((int) prescription.GetMedication().GetDurationOfInsulinAction()) * 60));
		IDateTime adjustedDate = calendarAdapter.GetDateTime();

		IWDObjectList list = dataReader.GetMedAdminListWithObservationDateTimeBetween(prescription.GetPatientId(),
				adjustedDate, bgObservationDate);
		// The first administration in slot 1 or slot 3 decides which dose is adjusted and is
		// stored in hypoAdminSlot. Administrations in other slots are skipped, and if none match
		// the result is false.
		for (int i = 0; i < list.Count(); i++) {
			MedAdministration admin = (MedAdministration) list.GetItem(i);
			int slot = admin.GetMedScheduledSlot();
			if (slot == 1) {
				hypoAdminSlot = slot;
				return adjustBreakfastDose();
			} else if (slot == 3) {
				hypoAdminSlot = slot;
				adjustDinnerDose();
				return true;
			}
		}
		return false;
	}

	public PremixTitrationCycle GetNewTitrationCycleForHypo() {
		try {
			PremixTitrationCycle newCycle = (PremixTitrationCycle) currentCycle.DeepCloneEntity();
			newCycle.SetCycleGuid(platformFactory.GetUUIDGenerator().GetRandomUUID());
			switch (hypoGlucose.GetActivityTypeId()) {
			// The adjusted dose becomes the new cycle's current dose and its recommendation is
			// cleared to 0. The other meal's doses are copied unchanged.
			case 5:
				newCycle.SetCurrentBreakfastDose(newCycle.GetRecommendedBreakfastDose());
				newCycle.SetRecommendedBreakfastDose(0.0);
				break;
			case 1:
				newCycle.SetCurrentDinnerDose(newCycle.GetRecommendedDinnerDose());
				newCycle.SetRecommendedDinnerDose(0.0);
				break;
			case 14:
				newCycle.SetCurrentDinnerDose(newCycle.GetRecommendedDinnerDose());
				newCycle.SetRecommendedDinnerDose(0.0);
				break;
			default:
				if (hypoAdminSlot == 1) {
					newCycle.SetCurrentBreakfastDose(newCycle.GetRecommendedBreakfastDose());
					newCycle.SetRecommendedBreakfastDose(0.0);
				} else if (hypoAdminSlot == 3) {
					newCycle.SetCurrentDinnerDose(newCycle.GetRecommendedDinnerDose());
					newCycle.SetRecommendedDinnerDose(0.0);
				}
				break;
			}
			// Only the single-reading hypo (reason 9) lets the new cycle start in status 2. The
			// multi-reading rule starts it in status 3.
			if (currentCycle.GetStatusReason() != 9) {
				newCycle.SetStatus(3);
			} else {
				newCycle.SetStatus(2);
			}
			return newCycle;
		} catch (Exception e) {
			return null;
		}
	}

	public boolean IsUnsafeDose(MedAdministration newMedAdmin) {
		if (currentCycle.GetStatus() != 2
				&& currentCycle.GetStatus() != 4
				&& currentCycle.GetStatus() != 7) {
			return false;
		}
		// Only administrations whose local calendar date falls within the current cycle's window
		// are checked.
		if (!isAdminInTitrationPeriod(newMedAdmin)) {
			return false;
		}
		// The max-dose check runs first, so a dose above the maximum is reported with reason 7
		// even when the rate is also exceeded. Neither branch changes the cycle status; that is
		// left to GetCurrentTitrationCycleForUnsafeDose.
		if (isAboveMaxDose(newMedAdmin)) {
			currentCycle.SetStatusReason(7);
			if (futureCycle != null) {
				futureCycle.SetStatus(8);
			}
			return true;
		} else if (isUnsafeDoseRateExceeded()) {
			currentCycle.SetStatusReason(2);
			if (futureCycle != null) {
				futureCycle.SetStatus(8);
			}
			return true;
		}
		return false;
	}

	private boolean isAboveMaxDose(MedAdministration newMedAdmin) {
		return newMedAdmin.GetValue() > prescription.GetMaxDose();
	}

	private boolean isUnsafeDoseRateExceeded() {
		// Expected doses over the six-day window are two per day when a breakfast dose is
		// prescribed, otherwise one. For example, 7 unsafe doses out of 12 is 58.3 percent and
		// fires, while 6 out of 12 is exactly 50 and does not.
		int noOfDoses = (prescription.GetInitialBreakFastInsulinDose() > 0) ? NO_OF_DAYS_TO_CONSIDER_UNSAFE * 2
				: NO_OF_DAYS_TO_CONSIDER_UNSAFE;
		float percentUnsafeDose = ((float) countUnsafeDoses() / noOfDoses) * 100;
		return percentUnsafeDose > PERCENT_LIMIT_FOR_UNSAFE_DOSES;
	}

	private int countUnsafeDoses() {
		// use all the cycles that are part of the titration
		IWDObjectList cycles = dataReader.GetCompletedAndActiveAndIncompletePremixTitrationCycles(
				prescription.GetPatientId(), prescription.GetId());
		IWDObjectList administrations = getRecentMedAdministrations();
		MedAdministration administration;
		int noOfUnsafeDoses = 0;
		for (int i = 0; i < administrations.Count(); i++) {
			administration = (MedAdministration) administrations.GetItem(i);
			// Each administration is mapped to 00:00 UTC of its local date, so it can be matched
			// against cycle windows.
			IDateTime administrationDate = GetDate12AMInUTC(administration.GetObservationDateTime(),
					administration.GetTimeZoneId(), administration.GetTimeZoneOffsetInMinutes());
			// Each dose is compared with the current dose of the cycle covering its day, or with 0
			// when no cycle covers the day or the slot is neither 1 nor 3.
			double targetedDoseOfMedicine = findDoseForSlot(administrationDate, administration.GetMedAdminSlot(),
					cycles);
			UnsafeDoseRule unsafeDoseRule = new UnsafeDoseRule(administration.GetValue(), targetedDoseOfMedicine,
					prescription.GetMaxDose());
			if (unsafeDoseRule.IsApplicable()) {
				noOfUnsafeDoses += 1;
			}
		}
		return noOfUnsafeDoses;
	}

	public PremixTitrationCycle GetCurrentTitrationCycleForUnsafeDose() {
		currentCycle.SetStatus(6);
		return currentCycle;
	}

	public PremixTitrationCycle GetNewTitrationCycleForUnsafeDose() {
		try {
			PremixTitrationCycle newCycle = (PremixTitrationCycle) currentCycle.DeepCloneEntity();
			newCycle.SetCycleGuid(platformFactory.GetUUIDGenerator().GetRandomUUID());
			newCycle.SetStatus(3);
			return newCycle;
		} catch (Exception e) {
			return null;
		}
	}

	public boolean IsTitrationDay() {
		IDateTime currentDate = GetDate12AMInUTC(platformFactory.CreateDateTime(), null, 0);
		// True only on the completion day itself, not on later days.
		if (currentDate.GetTimeInMilliseconds() == completionDate.GetTimeInMilliseconds()) {
			return true;
		}
		return false;
	}

	public PremixTitrationCycle Titrate() {
		// Titration runs only for a status 2 cycle whose completion date is today or already past.
		// It evaluates readings from the completion date, not from today.
		if (currentCycle.GetStatus() != 2) {
			return null;
		}
		IDateTime currentDate = GetDate12AMInUTC(platformFactory.CreateDateTime(), null, 0);
		if (currentDate.GetTimeInMilliseconds() < completionDate.GetTimeInMilliseconds()) {
			return null;
		}
		return applyTitration(completionDate);
	}

	private PremixTitrationCycle applyTitration(IDateTime currentDate) {
		// A hypo adjustment already recorded target status 4, so the readings are not evaluated
		// again.
		if (currentCycle.GetTargetStatus() == 4) {
			currentCycle.SetStatus(7);
			return currentCycle;
		}
		boolean adjustBreakfastDose = (prescription.GetInitialBreakFastInsulinDose() > 0) ? true : false;
		IWDObjectList qualifiedBeforeDinner = platformFactory.CreateWDObjectList();
		IWDObjectList qualifiedFastingAndBeforeBreakfast = platformFactory.CreateWDObjectList();
		IDateTime startDate = currentDate;
		// Walks back one day at a time from the completion date. For completion day 13, it takes
		// the lowest reading on each of days 13, 12 and 11: type 5 for the breakfast list, and
		// types 14 or 1 for the dinner list.
		for (int i = 1; i <= BG_DAYS_REQUIRED_TO_TITRATE; i++) {
			if (adjustBreakfastDose) {
				BloodGlucose lowestBeforeDinner = getLowestBgOnDay(startDate, 5);
				if (lowestBeforeDinner != null) qualifiedBeforeDinner.AddItem(lowestBeforeDinner);
			}
			BloodGlucose lowestFastingOrBeforeBreakfast = getLowestBgForActivities(startDate, 14, 1);
			if (lowestFastingOrBeforeBreakfast != null) qualifiedFastingAndBeforeBreakfast
					.AddItem(lowestFastingOrBeforeBreakfast);
			// 0 is getting "UTC" offset
			ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(startDate, "UTC", 0);
			calendarAdapter.AddDaysOfMonth(-1);
			startDate = calendarAdapter.GetDateTime();
		}
		currentCycle.SetQualifiedBeforeDinnerBgList(qualifiedBeforeDinner);
		currentCycle.SetQualifiedFastingAndBeforeBreakfastBgList(qualifiedFastingAndBeforeBreakfast);
		boolean breakfastDoseReady = true;
		boolean dinnerDoseReady = true;

		// Without a breakfast dose, breakfast readiness stays true and only the dinner list must
		// cover all three days.
		if (adjustBreakfastDose) {
			breakfastDoseReady = (qualifiedBeforeDinner.Count() == BG_DAYS_REQUIRED_TO_TITRATE) ? true : false;
		}
		dinnerDoseReady = (qualifiedFastingAndBeforeBreakfast.Count() == BG_DAYS_REQUIRED_TO_TITRATE) ? true : false;

		if (breakfastDoseReady && dinnerDoseReady) {
			// The order matters: doses are recomputed first, so updateTargetStatus can compare
			// current and recommended values, and markStalledIfRepeated can then see the resulting
			// target status.
			adjustBothDoses();
			currentCycle.SetStatus(4);
			updateTargetStatus();
			markStalledIfRepeated();
		} else {
			// Data is incomplete. On the completion day itself the method returns null so readings
			// can still arrive. On a later day the cycle is set to status 7 and no dose is
			// recommended.
			currentDate = GetDate12AMInUTC(platformFactory.CreateDateTime(), null, 0);
			if (currentDate.GetTimeInMilliseconds() == completionDate.GetTimeInMilliseconds()) {
				return null;
			}
			currentCycle.SetStatus(7);
		}
		return currentCycle;
	}

	private void updateTargetStatus() {
		// A breakfast dose that is not prescribed counts as unchanged, so only the dinner
		// comparison matters in that case.
		if (!isBreakfastDoseAdjusted() && !isDinnerDoseAdjusted()) {
			currentCycle.SetTargetStatus(3);
		}
	}

	private boolean isBreakfastDoseAdjusted() {
		return (prescription.GetInitialBreakFastInsulinDose() > 0)
				&& (currentCycle.GetCurrentBreakfastDose() != currentCycle.GetRecommendedBreakfastDose());
	}

	private boolean isDinnerDoseAdjusted() {
		return (currentCycle.GetCurrentDinnerDose() != currentCycle.GetRecommendedDinnerDose());
	}

	private void markStalledIfRepeated() {
		// Walks back from the latest cycle, counting consecutive cycles without dose adjustment
		int lastCycleIndex = completedAndActiveCycles.Count() - 1;
		int noOfSuspensions = 0;
		PremixTitrationCycle existingCycle;
		while (lastCycleIndex >= 0) {
			existingCycle = (PremixTitrationCycle) completedAndActiveCycles.GetItem(lastCycleIndex);
			if (existingCycle.GetTargetStatus() == 3) {
				noOfSuspensions += 1;
			} else {
				break;
			}
			if (noOfSuspensions == NO_OF_COMPLETED_CYCLES_TO_COMPLETE_TITRATION) {
				prescription.SetStatusId(4);
				break;
			}
			lastCycleIndex -= 1;
		}
	}

	public IWDObjectList GetMissingAndNewTitrationCycles() {
		IWDObjectList missingAndNewCycles = platformFactory.CreateWDObjectList();
		PremixTitrationCycle newCycle;
		IDateTime currentDate = GetDate12AMInUTC(platformFactory.CreateDateTime(), null, 0);
		IDateTime previousCycleCompletionDate = completionDate;
		// Creates back-to-back three-day cycles until one ends after today. For example, with
		// completion on day 10 and today day 14, it makes cycles for days 11 to 13 and 14 to 16.
		// On day 10 itself it makes just days 11 to 13.
		while (currentDate.GetTimeInMilliseconds() >= previousCycleCompletionDate.GetTimeInMilliseconds()) {
			newCycle = new PremixTitrationCycle();
			newCycle.SetCycleGuid(platformFactory.GetUUIDGenerator().GetRandomUUID());
			newCycle.SetPremixTitrationDetailId(currentCycle.GetPremixTitrationDetailId());
			// 0 is getting "UTC" offset
			ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(previousCycleCompletionDate, "UTC",
					0);
			calendarAdapter.AddDaysOfMonth(1);
			newCycle.SetStartDate12AmInUtc(calendarAdapter.GetDateTime());
			calendarAdapter.AddDaysOfMonth(BG_DAYS_REQUIRED_TO_TITRATE - 1);
			previousCycleCompletionDate = calendarAdapter.GetDateTime();
			newCycle.SetCompletionDate12AmInUtc(previousCycleCompletionDate);
			// Every generated cycle takes the current cycle's recommended doses, or its current
			// doses if the current cycle is in status 7. Values never chain from one generated
			// cycle to the next.
			newCycle.SetCurrentBreakfastDose(currentCycle.GetRecommendedBreakfastDose());
			newCycle.SetCurrentDinnerDose(currentCycle.GetRecommendedDinnerDose());

			if (currentCycle.GetStatus() == 7) {
				newCycle.SetCurrentBreakfastDose(currentCycle.GetCurrentBreakfastDose());
				newCycle.SetCurrentDinnerDose(currentCycle.GetCurrentDinnerDose());
			}
			newCycle.SetStatus(7);
			missingAndNewCycles.AddItem(newCycle);
		}
		// Only the newest generated cycle becomes status 2; any earlier ones stay in status 7.
		if (missingAndNewCycles.Count() > 0) {
			newCycle = (PremixTitrationCycle) missingAndNewCycles.GetItem(missingAndNewCycles.Count() - 1);
			newCycle.SetStatus(2);
		}
		return missingAndNewCycles;
	}

	private void adjustBothDoses() {
		adjustBreakfastDose();
		adjustDinnerDose();
	}

	private boolean adjustBreakfastDose() {
		// Returns false without changes when no breakfast dose is prescribed. hasDinnerAdminSlot
		// and GetCurrentTitrationCycleForHypo pass this result on as whether a dose was adjusted.
		if (prescription.GetInitialBreakFastInsulinDose() > 0) {
			double breakfastDose = calculateRecommendedDose(currentCycle.GetQualifiedBeforeDinnerBgList(),
					currentCycle.GetCurrentBreakfastDose());
			currentCycle.SetRecommendedBreakfastDose(breakfastDose);
			return true;
		}
		return false;
	}

	private void adjustDinnerDose() {
		double dinnerDose = calculateRecommendedDose(currentCycle.GetQualifiedFastingAndBeforeBreakfastBgList(),
				currentCycle.GetCurrentDinnerDose());
		currentCycle.SetRecommendedDinnerDose(dinnerDose);
	}

	private double calculateRecommendedDose(IWDObjectList list, double currentDose) {
		double averageBg;
		// On the titration path both lists hold exactly three readings, so the median is the
		// middle one after sorting.
		if (hypoGlucose == null) {
			sortByBloodGlucose(list);
			averageBg = calculateMedian(list);
		} else {
			averageBg = hypoGlucose.GetBloodGlucose();

		}
		return calculateDoseFromBg(averageBg, currentDose);
	}

	private double calculateDoseFromBg(double bloodGlucose, double currentDose) {
		BolusTitrationBgRule rule = new BolusTitrationBgRule();
		rule.SetTitrationBgSectionList(dataReader.GetPremixTitrationSectionList(prescription.GetPatientId()));
		// The BG section's insulin dose is added to the current dose, and negative results are
		// clamped to 0. For example, 10 plus -2 gives 8, while 1 plus -2 gives 0.
		double recommendedDose = currentDose + rule.GetApplicableBgSection(bloodGlucose).GetInsulinDose();
		if (recommendedDose < 0) {
			recommendedDose = 0;
		}
		return recommendedDose;
	}

	private double findDoseForSlot(IDateTime bgDate, int scheduledSlot, IWDObjectList cycles) {
		PremixTitrationCycle cycle;
		int cycleIndex = cycles.Count() - 1;
		// Searches from the newest cycle back and returns on the first cycle whose window covers
		// the date. If a covering cycle's slot is neither 1 nor 3, the search continues with older
		// cycles.
		while (cycleIndex >= 0) {
			cycle = (PremixTitrationCycle) cycles.GetItem(cycleIndex);
			// 0 is getting "UTC" offset
			ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(cycle.GetCompletionDate12AmInUtc(),
					"UTC", 0);
			calendarAdapter.AddDaysOfMonth(1);// completion date + 1 gives
			// the next start date.
			if (bgDate.GetTimeInMilliseconds() >= cycle.GetStartDate12AmInUtc().GetTimeInMilliseconds()
					&& (bgDate.GetTimeInMilliseconds() < calendarAdapter.GetDateTime().GetTimeInMilliseconds())) {
				if (scheduledSlot == 1) {
					return cycle.GetCurrentBreakfastDose();
				} else if (scheduledSlot == 3) {
					return cycle.GetCurrentDinnerDose();
				}
			}
			cycleIndex -= 1;
		}
		return 0;
	}

	private IWDObjectList getRecentMedAdministrations() {
		IDateTime currentDate = GetDate12AMInUTC(platformFactory.CreateDateTime(), null, 0);
		// 0 is getting "UTC" offset
		ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(currentDate, "UTC", 0);
		// Same six-day inclusive window as the hypo check, again moved forward to a later resume
		// date.
		calendarAdapter.AddDaysOfMonth(-NO_OF_DAYS_TO_CONSIDER_UNSAFE + 1);
		IDateTime startDate = calendarAdapter.GetDateTime();
		if (prescription.GetResumeDateTime() != null
				&& prescription.GetResumeDateTime().GetTimeInMilliseconds() > startDate.GetTimeInMilliseconds()) {
			startDate = prescription.GetResumeDateTime();
		}
		// 0 is getting "UTC" offset
		calendarAdapter = platformFactory.CreateCalendarAdapter(currentDate, "UTC", 0);
		calendarAdapter.AddDaysOfMonth(1);
		// Strictly less than the next day's start
		IDateTime endDate = platformFactory.CreateDateTime(calendarAdapter.GetDateTime().GetTimeInMilliseconds() - 1000);
		return dataReader.GetMedAdminListWithObservationDateTimeInUtcBetween(prescription.GetPatientId(), startDate,
				endDate);
	}

	private BloodGlucose getLowestBgOnDay(IDateTime date, int activityId) {
		IWDObjectList startDayBgs = GetFilteredList(bgList, date);
		IWDObjectList filteredByActivity = GetFilteredList(activityId, startDayBgs);
		return GetLowestBloodGlucose(filteredByActivity);
	}

	private BloodGlucose getLowestBgForActivities(IDateTime date, int activityId, int otherActivityId) {
		IWDObjectList startDayBgs = GetFilteredList(bgList, date);
		IIntList activityIdList = platformFactory.CreateIntList();
		activityIdList.AddItem(activityId);
		activityIdList.AddItem(otherActivityId);
		IWDObjectList filteredByActivity = GetFilteredList(activityIdList, startDayBgs);
		return GetLowestBloodGlucose(filteredByActivity);
	}

	private boolean isInTitrationPeriod(BloodGlucose bg) {
		return isDateInTitrationPeriod(bg.GetObservationDateTime(), bg.GetTimeZoneId(), bg.GetTimeZoneOffsetInMinutes());
	}

	private boolean isAdminInTitrationPeriod(MedAdministration admin) {
		return isDateInTitrationPeriod(admin.GetObservationDateTime(), admin.GetTimeZoneId(),
				admin.GetTimeZoneOffsetInMinutes());
	}

	private boolean isDateInTitrationPeriod(IDateTime date, String timeZoneId, int timeZoneOffsetInMinutes) {
		IFormatDataType formatter = platformFactory.CreateFormatDataType();
		IStringService stringService = platformFactory.CreateStringService();
		// Dates are compared as MM/dd/yyyy strings. The reading's date uses its own time zone,
		// while the window days use UTC. The loop checks each day from the start through the
		// completion day and stops at the day after completion.
		ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(completionDate, "UTC", 0);
		calendarAdapter.AddDaysOfMonth(1);
		String compare = formatter.FormatDateTimeToString(calendarAdapter.GetDateTime(), "MM/dd/yyyy", "UTC", 0);
		String startFrom = formatter.FormatDateTimeToString(startDate, "MM/dd/yyyy", "UTC", 0);
		String mustContain = formatter.FormatDateTime(date, "MM/dd/yyyy", timeZoneId, timeZoneOffsetInMinutes);
		calendarAdapter.SetDateTime(startDate);
		while (!stringService.IsEqual(startFrom, compare)) {
			if (stringService.IsEqual(startFrom, mustContain)) {
				return true;
			}
			calendarAdapter.AddDaysOfMonth(1);
			startFrom = formatter.FormatDateTimeToString(calendarAdapter.GetDateTime(), "MM/dd/yyyy", "UTC", 0);
		}
		return false;
	}

	private void sortByBloodGlucose(IWDObjectList list) {
		// Sorts ascending in place by swapping. Both items are read again on every inner step
		// because a swap replaces the item at sortIndex.
		for (int sortIndex = 0; sortIndex < list.Count(); sortIndex++) {
			for (int currentIndex = sortIndex + 1; currentIndex < list.Count(); currentIndex++) {
				BloodGlucose firstBg = (BloodGlucose) list.GetItem(sortIndex);
				BloodGlucose secondBg = (BloodGlucose) list.GetItem(currentIndex);
				if (firstBg.GetBloodGlucose() > secondBg.GetBloodGlucose()) {
					list.ReplaceItemAtIndex(secondBg, sortIndex);
					list.ReplaceItemAtIndex(firstBg, currentIndex);
				}
			}
		}
	}

	private double calculateMedian(IWDObjectList bgList) {
		// For an odd count this is the middle item. For an even count it averages the items at
		// count/2 and count/2 - 1; with readings 100 and 140 the result is 120.
		int averageIndex = bgList.Count() / 2;
		BloodGlucose averageBg = (BloodGlucose) bgList.GetItem(averageIndex);
		if (bgList.Count() % 2 == 0) {
			BloodGlucose lowerBg = (BloodGlucose) bgList.GetItem(averageIndex - 1);
			return (averageBg.GetBloodGlucose() + lowerBg.GetBloodGlucose()) / 2;
		} else {
			return averageBg.GetBloodGlucose();
		}
	}

	// Static methods
	public static IWDObjectList GetFilteredList(IWDObjectList list, IDateTime date) {
		IWDObjectList filteredList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
		IFormatDataType formatter = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
		// The target date is formatted in UTC, while each reading is formatted in its own zone. A
		// reading therefore counts for the local calendar day on which it was taken.
		String compareStr = formatter.FormatDateTimeToString(date, "MM/dd/yyyy", "UTC", 0);
		BloodGlucose bg;
		for (int i = 0; i < list.Count(); i++) {
			bg = (BloodGlucose) list.GetItem(i);
			if (PlatformFactoryLocator.GetPlatformFactory().CreateStringService().IsEqual(compareStr,
					formatter.FormatDateTimeToString(bg.GetObservationDateTime(), "MM/dd/yyyy", bg.GetTimeZoneId(),
							bg.GetTimeZoneOffsetInMinutes()))) {
				filteredList.AddItem(bg);
			}
		}
		return filteredList;
	}

	public static IWDObjectList GetFilteredList(int activityID, IWDObjectList list) {
		IIntList activityIDList = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
		activityIDList.AddItem(activityID);
		return GetFilteredList(activityIDList, list);
	}

	public static IWDObjectList GetFilteredList(IIntList activityIDList, IWDObjectList list) {
		IWDObjectList filteredList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
		BloodGlucose bg;
		for (int i = 0; i < list.Count(); i++) {
			bg = (BloodGlucose) list.GetItem(i);
			// Keeps, in original order, the readings whose activity type appears in the list.
			if (activityIDList.Contains(bg.GetActivityTypeId())) {
				filteredList.AddItem(bg);
			}
		}
		return filteredList;
	}

	public static BloodGlucose GetLowestBloodGlucose(IWDObjectList list) {
		if (list.Count() == 0) {
			return null;
		}
		// When values tie, the earliest item in the list is kept.
		BloodGlucose lowestBg = (BloodGlucose) list.GetItem(0);
		BloodGlucose bg;
		for (int i = 1; i < list.Count(); i++) {
			bg = (BloodGlucose) list.GetItem(i);
			if (bg.GetBloodGlucose() < lowestBg.GetBloodGlucose()) {
				lowestBg = bg;
			}
		}
		return lowestBg;
	}

	public static IDateTime GetDate12AMInUTC(IDateTime date, String timeZoneId, int timeZoneOffsetInMinutes) {
		IFormatDataType formatter = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
		// Formats the instant as its calendar date in the given zone, then parses that date back
		// as 00:00 UTC. A reading at 23:00 local time on day D therefore maps to day D at 00:00
		// UTC, whatever its UTC instant.
		String formattedDate = formatter.FormatDateTimeToString(date, "MM/dd/yyyy", timeZoneId,
				timeZoneOffsetInMinutes);
		return formatter.ConvertStringToDateTime(formattedDate, "MM/dd/yyyy", "UTC", 0);
	}
}
