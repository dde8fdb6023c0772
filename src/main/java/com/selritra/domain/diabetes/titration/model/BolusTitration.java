/*
 * Runs one bolus insulin titration prescription through its cycles. On construction it reads the
 * prescription's completed and active cycles, picks the cycle that covers today (holding back one
 * that starts later as the future cycle), and loads the glucose readings for that cycle's days.
 * The event checks IsHyper, IsHypo and IsUnsafeDose change the current cycle's status and reason
 * in place, and each is paired with getters that return the adjusted current cycle and a
 * deep-cloned replacement. Titrate, once the completion day is reached, gathers the lowest reading
 * per meal slot per day and recommends new fixed doses or a new ICR reference, and it may mark the
 * prescription complete. GetMissingAndNewTitrationCycles then builds the cycles that follow.
 * Fields such as triggerGlucose and hypoAdminSlot are written by one call and read by a later one,
 * so IsHypo must run before the hypo getters.
 */
package com.selritra.domain.diabetes.titration.model;

import com.selritra.domain.core.medication.MedAdministration;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.titration.datareader.IBolusTitrationDataReader;
import com.selritra.domain.diabetes.titration.safetyrule.BolusHyperBgRule;
import com.selritra.domain.diabetes.titration.safetyrule.BolusHypoBgRule;
import com.selritra.domain.diabetes.titration.safetyrule.HypoglycemiaRule;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

public class BolusTitration 
{
	private final BolusTitrationPrescription prescription;
	
	/**
	 * Cycles returned by the data reader. After selectCurrentCycle removes a future cycle, the
	 * last item is the current cycle, and updateStatusAfterCycles counts backwards from it.
	 */
	private IWDObjectList cycleList;
	private BolusTitrationCycle currentCycle;
	/**
	 * Non-null only when the newest cycle starts after today. The event checks set its status to 8
	 * when they flag the current cycle.
	 */
	private BolusTitrationCycle futureCycle;
	/**
	 * Readings observed between startDate and completionDate, which are the current cycle's
	 * bounds. applyTitration picks its per-day lowest readings from this list only.
	 */
	private IWDObjectList bgList;
	/**
	 * Midnight UTC of the current cycle's first day. completionDate is midnight UTC of its last
	 * day, and isDateInCycle treats both ends as inclusive.
	 */
	private IDateTime startDate;
	private IDateTime completionDate;
	/**
	 * Set by IsHypo when either hypo rule fires. While it is non-null, computeDose and
	 * findApplicableIcrReference use this single reading in place of the qualified lists.
	 */
	private BloodGlucose triggerGlucose;
	/**
	 * Slot of the last administration examined by checkMedAdminsForHypo. It stays 0 unless that
	 * method ran, and 0 leaves the trigger's activity type in charge in
	 * GetNewTitrationCycleForHypo.
	 */
	private int hypoAdminSlot;
	private IBolusTitrationDataReader dataReader;
	
	private IPlatformFactory platformFactory;
	
	
	/**
	 * Days of readings applyTitration needs, picked per algorithm id by getBgDaysRequired (1 and 2
	 * for the Q1D/Q3D ids, 3 for the ICR id).
	 */
	public static final int BG_DAYS_REQUIRED_TO_TITRATE_Q3D = 3;
	public static final int BG_DAYS_REQUIRED_TO_TITRATE_Q1D = 1;
	public static final int BG_DAYS_REQUIRED_TO_TITRATE_Q7D_ICR = 3;
	
	/**
	 * Lookback lengths in days. Each window ends on today and includes it, so 6 covers today plus
	 * the five days before it.
	 */
	public static final int NO_OF_DAYS_TO_CONSIDER_HYPO_FOR_Q1D_AND_Q3D = 6;
	public static final int NO_OF_DAYS_TO_CONSIDER_HYPO_FOR_Q7D_ICR = 7;
	
	public static final int NO_OF_DAYS_TO_CONSIDER_NON_PRESCRIBED_DOSES_FOR_Q1D_AND_Q3D = 6;
	public static final int NO_OF_DAYS_TO_CONSIDER_NON_PRESCRIBED_DOSES_FOR_Q7D_ICR = 7;

	/**
	 * Q1D/Q3D flags unsafe doses at 5 or more doses outside the prescribed slots. The ICR
	 * algorithm flags them when calculator doses reach 50% of 3 doses a day over the window.
	 */
	public static final int MAX_COUNT_FOR_AS_NEEDED_DOSE_FOR_Q1D_AND_Q3D = 5;
	public static final int PERCENT_LIMIT_FOR_NON_PRESCRIBED_DOSES_FOR_Q7D_ICR = 50;
	public static final int NO_OF_PRESCRIBED_DOSES_PER_DAY_FOR_Q7D_ICR = 3;
	
	/**
	 * Number of trailing cycles, each with target status 3, that updateStatusAfterCycles needs
	 * before it sets the prescription to status 4.
	 */
	public static final int NO_OF_COMPLETED_CYCLES_TO_COMPLETE_Q1D = 6;
	public static final int NO_OF_COMPLETED_CYCLES_TO_COMPLETE_Q3D = 2;
	public static final int NO_OF_COMPLETED_CYCLES_TO_COMPLETE_Q7D_ICR = 2;
	
	/**
	 * All loading happens here. The reader must return at least one cycle, and at least two when
	 * the newest one starts after today, because selectCurrentCycle reads by index without
	 * checking.
	 */
	public BolusTitration(BolusTitrationPrescription prescription)
	{
		this.prescription = prescription;
		platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		
		loadData();
	}

	public BolusTitrationPrescription GetBolusTitrationPrescription()
	{
		return prescription;
	}
	
	public BolusTitrationCycle GetCurrentBolusTitrationCycle()
	{
		return currentCycle;
	}
	
	public BolusTitrationCycle GetFutureBolusTitrationCycle()
	{
		return futureCycle;
	}
	
	public IWDObjectList GetBgList()
	{
		return bgList;
	}
	
	private void loadData()
	{
		// Load BolusTitration cycles
		dataReader = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBolusTitrationDataReader();
		// The reader is kept in a field because the hypo, unsafe-dose and titration paths query it
		// again later.
		cycleList = dataReader.GetCompletedAndActiveBolusTitrationCycles(prescription.GetPatientId(), prescription.GetId());
		
		// Select the current titration cycle
		selectCurrentCycle();
		// Load BgEntry list for the current cycle
		startDate = currentCycle.GetStartDate12AmInUtc();
		completionDate = currentCycle.GetCompletionDate12AmInUtc();
		// Readings are fetched only after selectCurrentCycle, because the bounds come from the
		// cycle it picks.
		bgList = dataReader.GetBGEntryListWithObservationDateTimeBetween(prescription.GetPatientId(), startDate, completionDate);
	}
	
	/**
	 * Takes the last cycle as current. If that cycle starts after today's UTC midnight, it becomes
	 * futureCycle, is removed from cycleList, and the one before it becomes current.
	 */
	private void selectCurrentCycle()
	{
		int lCount = cycleList.Count() - 1;
		
		currentCycle = (BolusTitrationCycle) cycleList.GetItem(lCount);
		
		IDateTime currentDate12AmInUtc = GetDate12AMInUTC(platformFactory.CreateDateTime(), null, 0);
		
		// A cycle starting today is not in the future: the comparison is strict, and both sides
		// are midnight UTC.
		if(currentCycle.GetStartDate12AmInUtc().GetTimeInMilliseconds() > currentDate12AmInUtc.GetTimeInMilliseconds())
		{	
			futureCycle = currentCycle;

			// Removing the future cycle keeps it out of the trailing-cycle count in
			// updateStatusAfterCycles.
			cycleList.Remove(lCount);
			
			currentCycle = (BolusTitrationCycle) cycleList.GetItem(lCount - 1);
		}
	}
	
	public int GetTitrationStatus()
	{
		return prescription.GetStatusId();
	}
	
	/**
	 * Checks a reading against the hyper rule. It applies only while the current cycle has status
	 * 2 and the reading's local day falls inside the cycle. On a match the cycle gets status 6
	 * with reason 10, and the caller then uses GetNewTitrationCycleForHyper.
	 */
	public boolean IsHyper(BloodGlucose bloodGlucose)
	{
		if (currentCycle.GetStatus() != 2)
			return false;
		
		if (!isGlucoseInCycle(bloodGlucose))
			return false;
		
		// Check if BolusHyperBgRule is applicable
		BolusHyperBgRule hyperBgRule = new BolusHyperBgRule(bloodGlucose);
		
		if (hyperBgRule.IsApplicable())
		{	
			currentCycle.SetStatus(6);
			currentCycle.SetStatusReason(10);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Copies the current cycle, including its doses, under a fresh GUID and sets the copy to
	 * status 2. Any exception during cloning returns null.
	 */
	public BolusTitrationCycle GetNewTitrationCycleForHyper()
	{
		try
		{
			BolusTitrationCycle newCycle = (BolusTitrationCycle) currentCycle.DeepCloneEntity();
			newCycle.SetCycleGuid(platformFactory.GetUUIDGenerator().GetRandomUUID());
			newCycle.SetStatus(2);
			
			return newCycle;
		}
		catch (Exception ex)
		{
			
		}
		
		return null;
	}
	
	/**
	 * Checks a reading against two rules, in order, while the cycle has status 2, 4 or 7.
	 * BolusHypoBgRule also sees the readings in the hypo lookback window. HypoglycemiaRule sees
	 * only this reading's value. Either match records the trigger, stores the hypo readings, sets
	 * status 6 with reason 1 or 9, and sets status 8 on any future cycle.
	 */
	public boolean IsHypo(BloodGlucose bloodGlucose)
	{
	    if (currentCycle.GetStatus() != 2 &&
	    		currentCycle.GetStatus() != 4 &&
	    		currentCycle.GetStatus() != 7)
			return false;
		
		if (!isGlucoseInCycle(bloodGlucose))
			return false;
		
		// Check if BolusHypoBgRule is applicable
		IDateTime endDate12AMInUtc = GetDate12AMInUTC(platformFactory.CreateDateTime(), null, 0);
		// The window spans 6 or 7 days ending today, depending on the algorithm. getLookbackStart
		// moves its start forward to the resume time when the prescription resumed later.
		IDateTime startDate12AMInUtc = getLookbackStart(endDate12AMInUtc, getHypoDaysWindow(prescription.GetAlgorithmId()));
		IWDObjectList listForHypoLookbackPeriod = dataReader.GetBGEntryListWithObservationDateTimeBetween(prescription.GetPatientId(), startDate12AMInUtc, endDate12AMInUtc);
			
		BolusHypoBgRule hypoBgRule = new BolusHypoBgRule(bloodGlucose, listForHypoLookbackPeriod);
		
		if (hypoBgRule.IsApplicable())
		{
			triggerGlucose = bloodGlucose;
			currentCycle.SetHypoBgList(hypoBgRule.GetHypoBgList());
			
			currentCycle.SetStatus(6);
			currentCycle.SetStatusReason(1);
			
			// Only the first rule to match runs. If BolusHypoBgRule applies, HypoglycemiaRule is
			// not checked.
			if (futureCycle != null)
				futureCycle.SetStatus(8);
			
			return true;
		}
			
		// Check if HypoglycemiaRule is applicable
		HypoglycemiaRule hypoRule = new HypoglycemiaRule (bloodGlucose.GetBloodGlucose());
		
		if (hypoRule.IsApplicable() == true)
		{
			triggerGlucose = bloodGlucose;
			
			// The value-only rule has no lookback list, so the trigger reading alone becomes the
			// cycle's hypo list.
			IWDObjectList hypoBgList = platformFactory.CreateWDObjectList();
			hypoBgList.AddItem(bloodGlucose);
			
			currentCycle.SetHypoBgList(hypoBgList);
			
			currentCycle.SetStatus(6);
			currentCycle.SetStatusReason(9);

			if (futureCycle != null)
				futureCycle.SetStatus(8);
			
			
			return true;
		}

		return false;
	}
	/**
	 * Steps back lookbackDays minus one days so that the window includes the reference day. For
	 * example, 6 steps back 5 days. A resume time later than that start replaces it.
	 */
	private IDateTime getLookbackStart(IDateTime referenceDate, int lookbackDays) {

	    ICalendarAdapter cal = platformFactory.CreateCalendarAdapter(referenceDate, "UTC", 0);
	    cal.AddDaysOfMonth(-lookbackDays + 1);
	    IDateTime windowStart = cal.GetDateTime();
	    if (prescription.GetResumeDateTime() != null
	            && prescription.GetResumeDateTime().GetTimeInMilliseconds() > windowStart.GetTimeInMilliseconds()) {
	        return prescription.GetResumeDateTime();
	    }
	    return windowStart;
	}


	/**
	 * Call after IsHypo. It recomputes the dose for the trigger's meal from the trigger reading
	 * alone, because computeDose uses triggerGlucose when it is set. Without a trigger, it returns
	 * the cycle unchanged.
	 */
	public BolusTitrationCycle GetCurrentTitrationCycleForHypo()
	{
		if (triggerGlucose == null)
			return currentCycle;
		
		int activityTypeId = triggerGlucose.GetActivityTypeId();
		boolean isSetBloodGlucoseComplete = false;
		
		switch (activityTypeId)
		{
			case 3:
				
				// The || short-circuits: the ICR reference is recomputed only when the
				// prescription has no fixed breakfast dose above 0. The same holds for the lunch
				// and dinner cases below.
				isSetBloodGlucoseComplete = recommendBreakfastDose() || recommendBolusIcr();
				break;
				
			case 5:
				
				isSetBloodGlucoseComplete = recommendLunchDose() || recommendBolusIcr();
				break;
				
			case 7:
				
				isSetBloodGlucoseComplete = recommendDinnerDose() || recommendBolusIcr();
				break;
			
			default:
				
				// Use the slot of doses taken within the insulin action duration
				isSetBloodGlucoseComplete = checkMedAdminsForHypo();
		}
		
		// Target status 4 makes the next applyTitration skip recomputation and set status 7, since
		// the doses were already adjusted.
		if (isSetBloodGlucoseComplete)
			currentCycle.SetTargetStatus(4);
		
		return currentCycle;
	}
	
	/**
	 * Looks for insulin given within the insulin action duration before the trigger reading, and
	 * adjusts the meal of the first administration whose scheduled slot is 1, 2 or 3. If none
	 * matches, it returns false and changes nothing.
	 */
	private boolean checkMedAdminsForHypo()
	{
		boolean isSetBloodGlucoseComplete = false;
		
		IDateTime bgDate = triggerGlucose.GetObservationDateTime();
		
		ICalendarAdapter adapter = platformFactory.CreateCalendarAdapter(bgDate, "", triggerGlucose.GetTimeZoneOffsetInMinutes());
		
		// The duration is truncated to whole hours before it is turned into negative minutes. For
		// example, 4.5 becomes 4, and the window starts 240 minutes before the reading.
		int duration = (int) prescription.GetBolusMedication().GetDurationOfInsulinAction();
		int durationInMins = duration * 60 * -1;
		
		adapter.AddHoursAndMinsOfDay(0, durationInMins);
		
		IDateTime startDate = adapter.GetDateTime();
		
		IWDObjectList list = dataReader.GetMedAdminListWithObservationDateTimeBetween(prescription.GetPatientId(), startDate, bgDate);
		
		for (int i = 0; i < list.Count(); i++)
		{
			MedAdministration medAdmin = (MedAdministration) list.GetItem(i);
			// This is assigned before the switch, so an administration with another slot still
			// overwrites hypoAdminSlot when no earlier item matched.
			hypoAdminSlot = medAdmin.GetMedScheduledSlot();
			
			switch (medAdmin.GetMedScheduledSlot())
			{
				case 1:
					
					isSetBloodGlucoseComplete = recommendBreakfastDose() || recommendBolusIcr();
			
					return isSetBloodGlucoseComplete;
					
				case 2:
					
					isSetBloodGlucoseComplete = recommendLunchDose() || recommendBolusIcr();
					
					return isSetBloodGlucoseComplete;
					
				case 3:
					
					isSetBloodGlucoseComplete = recommendDinnerDose() || recommendBolusIcr();
					
					return isSetBloodGlucoseComplete;
			}
		}
		
		return isSetBloodGlucoseComplete;
	}
	
	/**
	 * Promotes the recommended dose for the trigger's meal to the current dose in a clone. The
	 * recommendation is then reset to 0.0 and the ICR recommendation to null.
	 */
	public BolusTitrationCycle GetNewTitrationCycleForHypo()
	{
		try
		{
			BolusTitrationCycle newCycle = (BolusTitrationCycle) currentCycle.DeepCloneEntity();
			newCycle.SetCycleGuid(platformFactory.GetUUIDGenerator().GetRandomUUID());
			
			// Requires triggerGlucose, which is set only when IsHypo returned true. The
			// recommended dose for the trigger's meal slot becomes the new current dose. A reading
			// of another activity type takes the meal (slot 1, 2, 3 as activity 3, 5, 7) of the
			// administration that checkMedAdminsForHypo adjusted.
			int activityTypeId = triggerGlucose.GetActivityTypeId();
			if (hypoAdminSlot >= 1 && hypoAdminSlot <= 3)
				activityTypeId = hypoAdminSlot * 2 + 1;
			
			switch (activityTypeId)
			{
				case 3:
					
					newCycle.SetCurrentBreakfastDose(newCycle.GetRecommendedBreakfastDose());
					newCycle.SetRecommendedBreakfastDose(0.0);
					newCycle.SetCurrentBolusIcrReference(newCycle.GetRecommendedBolusIcrReference());
					newCycle.SetRecommendedBolusIcrReference(null);
					break;
					
				case 5:
					
					newCycle.SetCurrentLunchDose(newCycle.GetRecommendedLunchDose());
					newCycle.SetRecommendedLunchDose(0.0);
					newCycle.SetCurrentBolusIcrReference(newCycle.GetRecommendedBolusIcrReference());
					newCycle.SetRecommendedBolusIcrReference(null);
					break;
					
				case 7:
					
					newCycle.SetCurrentDinnerDose(newCycle.GetRecommendedDinnerDose());
					newCycle.SetRecommendedDinnerDose(0.0);
					newCycle.SetCurrentBolusIcrReference(newCycle.GetRecommendedBolusIcrReference());
					newCycle.SetRecommendedBolusIcrReference(null);
					break;
			}
					
			// The status of the new cycle depends on the reason of the hypo
			if (currentCycle.GetStatusReason() == 9)
				newCycle.SetStatus(2);
			else
				newCycle.SetStatus(3);
			
			return newCycle;
		}
		catch (Exception ex)
		{
			
		}
		
		return null;
	}
	
	/**
	 * Runs while the cycle has status 2, 4 or 7 and the administration's local day is inside the
	 * cycle. It sets only the reason (7 for over max dose, 2 for too many non-prescribed doses)
	 * and status 8 on a future cycle. GetCurrentTitrationCycleForUnsafeDose then sets status 6.
	 */
	public boolean IsUnsafeDose(MedAdministration medAdmin)
	{
		if (currentCycle.GetStatus() != 2 &&
	    		currentCycle.GetStatus() != 4 &&
	    		currentCycle.GetStatus() != 7)
			return false;
		
		if (!isAdministrationInCycle(medAdmin))
			return false;
		
		// The max-dose check wins. When both conditions hold, the reason is 7 and the lookback
		// query is never run.
		if (exceedsMaxDose(medAdmin)) 
		{
			currentCycle.SetStatusReason(7);
			
			if (futureCycle != null)
				futureCycle.SetStatus(8);
			
			return true;
		}
		
		if (hasUnsafeNonPrescribedDoses()) 
		{
			currentCycle.SetStatusReason(2);
			
			if (futureCycle != null)
				futureCycle.SetStatus(8);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * A dose exactly equal to the maximum is allowed, because the comparison is strict.
	 */
	private boolean exceedsMaxDose(MedAdministration medAdmin)
	{
		return medAdmin.GetValue() > prescription.GetMaxDose();
	}
	
	/**
	 * For algorithm 3, the denominator always uses the full window times 3 doses, even when a
	 * later resume date shortens the lookback. With 7 days the denominator is 21: 11 calculator
	 * doses give about 52.4% and are flagged, while 10 give about 47.6% and are not.
	 */
	private boolean hasUnsafeNonPrescribedDoses()
	{
		boolean unsafeDoses = false;
		
		int days = getNonPrescribedDaysWindow(prescription.GetAlgorithmId());
		IWDObjectList list = getMedAdminsInLookback(days);
		
		if (prescription.GetAlgorithmId() == 3)
		{
			int numOfCalculatorDoses = countCalculatorUsed(list);			
			int totalDosesReceived = days * NO_OF_PRESCRIBED_DOSES_PER_DAY_FOR_Q7D_ICR;
			
			// The float cast keeps integer division from truncating the ratio to 0 below 100%.
			float percentage = (numOfCalculatorDoses / (float) totalDosesReceived) * 100;
			
			if (percentage >= PERCENT_LIMIT_FOR_NON_PRESCRIBED_DOSES_FOR_Q7D_ICR)
				unsafeDoses = true;
		}
		else
		{
			// For example, if only breakfast is prescribed, the allowed slots are {1}, and five
			// doses logged in slots 2 or 3 within six days meet the limit.
			int numOfNonTitratedDoses = countNonPrescribed(list);
			
			if (numOfNonTitratedDoses >= MAX_COUNT_FOR_AS_NEEDED_DOSE_FOR_Q1D_AND_Q3D)
				unsafeDoses = true;
		}
		
		return unsafeDoses;
	}
	
	/**
	 * Finishes the unsafe-dose flow that IsUnsafeDose started, which left the status unchanged.
	 */
	public BolusTitrationCycle GetCurrentTitrationCycleForUnsafeDose()
	{
		currentCycle.SetStatus(6);
		
		return currentCycle;
	}
	
	/**
	 * Copies the current cycle under a new GUID with status 3. Any exception during cloning
	 * returns null.
	 */
	public BolusTitrationCycle GetNewTitrationCycleForUnsafeDose()
	{
		try
		{
			BolusTitrationCycle newCycle = (BolusTitrationCycle) currentCycle.DeepCloneEntity();
			newCycle.SetCycleGuid(platformFactory.GetUUIDGenerator().GetRandomUUID());
			newCycle.SetStatus(3);
			
			return newCycle;
		}
		catch (Exception ex)
		{
			
		}
		
		return null;
	}
	
	/**
	 * Returns null unless the cycle has status 2 and today's UTC midnight has reached the
	 * completion day. Otherwise the lookback for readings starts on the completion day.
	 */
	public BolusTitrationCycle Titrate()
	{

	    if (currentCycle.GetStatus() != 2)
	        return null;	    
	    IDateTime currentDate12AMInUtc = GetDate12AMInUTC(platformFactory.CreateDateTime(), null, 0);
	    
	    if (currentDate12AMInUtc.GetTimeInMilliseconds() < completionDate.GetTimeInMilliseconds())
	    	return null;
	        
	    return applyTitration(completionDate);
	}

	
	/**
	 * The parameter is the day the per-day lookback starts from, and it walks backwards day by
	 * day. Returning null means no result yet. Otherwise the changed current cycle is returned.
	 */
	private BolusTitrationCycle applyTitration(IDateTime currentDate12AmInUtc)
	{
	    // Doses were already adjusted for a hypo during this cycle
	    if (currentCycle.GetTargetStatus() == 4)
	    {
	        currentCycle.SetStatus(7);
	        
	        return currentCycle;
	    }

	    // Determine which Bg list needs to be used to calculate doses
	    IWDObjectList beforeLunchBgList = platformFactory.CreateWDObjectList();
	    IWDObjectList beforeDinnerBgList = platformFactory.CreateWDObjectList();
	    IWDObjectList bedtimeBgList = platformFactory.CreateWDObjectList();
	    IWDObjectList beforeLunchBeforeDinnerAndBedtimeBgList = platformFactory.CreateWDObjectList();

	    BloodGlucose bloodGlucose;

	    // With an ICR reference, all three meals count as prescribed even when their fixed doses
	    // are 0.
	    boolean isBfPrescribed = (prescription.GetInitialBreakFastInsulinDose() > 0 ||
	                                    prescription.GetInitialBolusIcrReference() != null);
	    
	    boolean isLuPrescribed = (prescription.GetInitialLunchInsulinDose() > 0 ||
	                                    prescription.GetInitialBolusIcrReference() != null);
	    
	    boolean isDnPrescribed = (prescription.GetInitialDinnerInsulinDose() > 0 ||
	                                    prescription.GetInitialBolusIcrReference() != null);
	    
	    // An unknown algorithm id gives 0 days, so the loop below adds no readings and every list
	    // counts as complete.
	    int noOfBgDaysToAllow = getBgDaysRequired(prescription.GetAlgorithmId());
	    
	    IDateTime currentDate = currentDate12AmInUtc;
	    
	    // For example, Q3D needs 3 days: the completion day and the two days before it, taking the
	    // lowest reading per slot per day. Readings with activity types 3, 5 and 7 feed the
	    // breakfast, lunch and dinner lists.
	    for (int i=1; i<=noOfBgDaysToAllow; i++)
	    {
	        if (isBfPrescribed)
	        {
	            bloodGlucose = getLowestGlucoseForSlot(currentDate, 3);
	            
	            if (bloodGlucose != null)
	            {
	                beforeLunchBgList.AddItem(bloodGlucose);
	                beforeLunchBeforeDinnerAndBedtimeBgList.AddItem(bloodGlucose);
	            }
	        }

	        if (isLuPrescribed)
	        {
	            bloodGlucose = getLowestGlucoseForSlot(currentDate, 5);
	            
	            if (bloodGlucose != null)
	            {
	                beforeDinnerBgList.AddItem(bloodGlucose);
	                beforeLunchBeforeDinnerAndBedtimeBgList.AddItem(bloodGlucose);
	            }
	        }

	        if (isDnPrescribed)
	        {
	            bloodGlucose = getLowestGlucoseForSlot(currentDate, 7);
	            
	            if (bloodGlucose != null)
	            {
	                bedtimeBgList.AddItem(bloodGlucose);
	                beforeLunchBeforeDinnerAndBedtimeBgList.AddItem(bloodGlucose);
	            }
	        }

	        // Move currentDate to the previous day (for lookback)
	        ICalendarAdapter adapter = platformFactory.CreateCalendarAdapter(currentDate, "UTC", 0);
	        adapter.AddDaysOfMonth(-1);
	        
	        currentDate = adapter.GetDateTime();
	    }

	    // Set the lists in the current cycle
	    currentCycle.SetQualifiedBeforeLunchBgList(beforeLunchBgList);
	    currentCycle.SetQualifiedBeforeDinnerBgList(beforeDinnerBgList);
	    currentCycle.SetQualifiedBedtimeBgList(bedtimeBgList);
	    currentCycle.SetQualifiedBeforeLunchBeforeDinnerAndBedtimeBgList(beforeLunchBeforeDinnerAndBedtimeBgList);

	    // Each prescribed slot needs one reading on every required day. A slot that is not
	    // prescribed is always complete.
	    boolean isBfBgListComplete = !isBfPrescribed || beforeLunchBgList.Count() == noOfBgDaysToAllow;
	    boolean isLuBgListComplete = !isLuPrescribed || beforeDinnerBgList.Count() == noOfBgDaysToAllow;
	    boolean isDnBgListComplete = !isDnPrescribed || bedtimeBgList.Count() == noOfBgDaysToAllow;
	    
	    // If not enough Bg readings are available, no result on the completion day itself, else the cycle is not titrated
	    if (!isBfBgListComplete || !isLuBgListComplete || !isDnBgListComplete)
	    {
	        // On the completion day itself, missing readings may still arrive, so no result is
	        // given. From the next day on, the cycle moves to status 7 without new doses.
	        if (GetDate12AMInUTC(platformFactory.CreateDateTime(), null, 0).GetTimeInMilliseconds() == completionDate.GetTimeInMilliseconds())
	            return null;
	        
	        currentCycle.SetStatus(7);
	        
	        return currentCycle;
	    }
	    
	    // ICR prescriptions recompute only the reference. The others recompute each meal that has
	    // an initial fixed dose above 0.
	    if (prescription.GetAlgorithmId() == 3)
	        recommendBolusIcr();
	    else
	    {
	    	recommendAllDoses();
	    }

	    // Reason 8 comes from recommendBolusIcr when no ICR reference applies. It ends the cycle
	    // as status 6 and skips the completion checks.
	    if (currentCycle.GetStatusReason() == 8)
	    {
	        currentCycle.SetStatus(6);
	    }
	    else
	    {
	        currentCycle.SetStatus(4);

	        // This must run before updateStatusAfterCycles, which counts the target status 3 set
	        // here on the current cycle.
	        setTargetIfUnchanged();

	        updateStatusAfterCycles();
	    }

	    // Return current cycle
	    return currentCycle;
	}
	
	
	/**
	 * Target status 3 marks a cycle whose recommendations equal its current doses for every
	 * prescribed meal.
	 */
	private void setTargetIfUnchanged()
	{
		if (!isBreakfastDoseChanged() && !isLunchDoseChanged() && !isDinnerDoseChanged())
			currentCycle.SetTargetStatus(3);
	}
	
    private boolean isBreakfastDoseChanged()
    {
        if (prescription.GetInitialBreakFastInsulinDose() > 0)
        {
            if (currentCycle.GetCurrentBreakfastDose() != currentCycle.GetRecommendedBreakfastDose())
                return true;
        }
        
        if (prescription.GetInitialBolusIcrReference() != null)
        {
            // ICR references are compared by id, not by object. This check is repeated in all
            // three meal methods, so it does not depend on which meal is examined.
            if (currentCycle.GetCurrentBolusIcrReference().GetId() != 
            	currentCycle.GetRecommendedBolusIcrReference().GetId())
                return true;
        }

        return false;
    }

    private boolean isLunchDoseChanged()
    {
        if (prescription.GetInitialLunchInsulinDose() > 0)
        {
            if (currentCycle.GetCurrentLunchDose() != currentCycle.GetRecommendedLunchDose())
                return true;
        }
        
        if (prescription.GetInitialBolusIcrReference() != null)
        {
            if (currentCycle.GetCurrentBolusIcrReference().GetId() != 
            	currentCycle.GetRecommendedBolusIcrReference().GetId())
                return true;
        }

        return false;
    }

    private boolean isDinnerDoseChanged()
    {
        if (prescription.GetInitialDinnerInsulinDose() > 0)
        {
            if (currentCycle.GetCurrentDinnerDose() != currentCycle.GetRecommendedDinnerDose())
                return true;
        }
        
        if (prescription.GetInitialBolusIcrReference() != null)
        {
            if (currentCycle.GetCurrentBolusIcrReference().GetId() != 
            	currentCycle.GetRecommendedBolusIcrReference().GetId())
                return true;
        }

        return false;
    }
	
	/**
	 * Counts the trailing run of cycles with target status 3, starting from the current cycle at
	 * the end of cycleList. For example, Q3D needs 2: if the last two both have target status 3,
	 * the prescription gets status 4, and a cycle without it stops the count.
	 */
	private void updateStatusAfterCycles()
	{
	    // Check if the required number of latest cycles have an unchanged target status
	    // If yes, the prescription is marked as complete

	    int numOfCyclesRequired = getCompletedCyclesRequired(prescription.GetAlgorithmId());
	    int numOfCompletedCycles = 0;
	    
	    int i = cycleList.Count() - 1;	    
	    BolusTitrationCycle cycle;
	    
	    while (i >= 0)
	    {
	    	cycle = (BolusTitrationCycle) cycleList.GetItem(i);
	    	
	    	if (cycle.GetTargetStatus() == 3)
	    		numOfCompletedCycles++;
	    	else
	    		break;
	    	
	    	if (numOfCompletedCycles == numOfCyclesRequired)
	    	{
	    		prescription.SetStatusId(4);
	    		break;
	    	}
	    	
	    	i--;
	    }
	}
	
	/**
	 * Builds consecutive cycles after the current one until a cycle's completion day passes today.
	 * For example, with an interval of 3, completion on day 10 and today on day 15, it builds days
	 * 11–13 and 14–16, so the last cycle contains today. If today is before the completion day,
	 * the list is empty.
	 */
	public IWDObjectList GetMissingAndNewTitrationCycles()
	{
		IWDObjectList list = platformFactory.CreateWDObjectList();
		
		IDateTime currentDate = GetDate12AMInUTC(platformFactory.CreateDateTime(), null, 0);
		IDateTime startDate = completionDate;
		// This local shadows the field, so the field keeps the current cycle's completion day
		// while this value moves forward with each new cycle.
		IDateTime completionDate = startDate;
		BolusTitrationCycle titrationCycle;
		ICalendarAdapter calendarAdapter;

		while (currentDate.GetTimeInMilliseconds() >= completionDate.GetTimeInMilliseconds())
		{
			titrationCycle = new BolusTitrationCycle();
			titrationCycle.SetCycleGuid(platformFactory.GetUUIDGenerator().GetRandomUUID());
			
			titrationCycle.SetBolusTitrationDetailId(currentCycle.GetBolusTitrationDetailId());
			
	    	calendarAdapter = platformFactory.CreateCalendarAdapter(completionDate, "UTC", 0);
	    	calendarAdapter.AddDaysOfMonth(1);
	    	
	    	startDate = calendarAdapter.GetDateTime();
	    	titrationCycle.SetStartDate12AmInUtc(startDate);
	    	
	    	
	    	// Each new cycle spans GetDaysInterval days, counting its start day.
	    	calendarAdapter.AddDaysOfMonth(prescription.GetDaysInterval() - 1);
	    	
	    	completionDate = calendarAdapter.GetDateTime();
	    	titrationCycle.SetCompletionDate12AmInUtc(completionDate);
	        titrationCycle.SetCurrentBreakfastDose(currentCycle.GetRecommendedBreakfastDose());
	        titrationCycle.SetCurrentLunchDose(currentCycle.GetRecommendedLunchDose());
	        titrationCycle.SetCurrentDinnerDose(currentCycle.GetRecommendedDinnerDose());
	        titrationCycle.SetCurrentBolusIcrReference(currentCycle.GetRecommendedBolusIcrReference());
	        
	        // A cycle with status 7 was not titrated, so its current doses carry over instead of
	        // its recommendations.
	        if (currentCycle.GetStatus() == 7)
        	{
	            titrationCycle.SetCurrentBreakfastDose(currentCycle.GetCurrentBreakfastDose());
	            titrationCycle.SetCurrentLunchDose(currentCycle.GetCurrentLunchDose());
	            titrationCycle.SetCurrentDinnerDose(currentCycle.GetCurrentDinnerDose());
	            titrationCycle.SetCurrentBolusIcrReference(currentCycle.GetCurrentBolusIcrReference());
        	}

	        titrationCycle.SetStatus(7);
			
			list.AddItem(titrationCycle);
		}

	    // Set the status of the last cycle
		if (list.Count() > 0)
		{
			titrationCycle = (BolusTitrationCycle) list.GetItem(list.Count() - 1);
		
			if (currentCycle.GetStatusReason() == 8)
				titrationCycle.SetStatus(3);
			else
				titrationCycle.SetStatus(2);
		}

	    return list;
	}
	
	/**
	 * The boolean results are ignored here. A meal with no initial fixed dose above 0 keeps its
	 * old recommendation.
	 */
	private void recommendAllDoses()
	{
		recommendBreakfastDose();
		recommendLunchDose();
		recommendDinnerDose();
	}
	
    /**
     * The breakfast dose is judged from the before-lunch readings. Lunch uses the before-dinner
     * readings, and dinner uses the bedtime readings.
     */
    private boolean recommendBreakfastDose()
    {
        if (prescription.GetInitialBreakFastInsulinDose() > 0)
        {
        	double recommendedDose = computeDose(currentCycle.GetQualifiedBeforeLunchBgList(), currentCycle.GetCurrentBreakfastDose());
        	
        	currentCycle.SetRecommendedBreakfastDose(recommendedDose);
        	
        	return true;
        }

        return false;
    }

    private boolean recommendLunchDose()
    {
        if (prescription.GetInitialLunchInsulinDose() > 0)
        {
        	double recommendedDose = computeDose(currentCycle.GetQualifiedBeforeDinnerBgList(), currentCycle.GetCurrentLunchDose());
        	
        	currentCycle.SetRecommendedLunchDose(recommendedDose);
        	
        	return true;
        }

        return false;
    }

    private boolean recommendDinnerDose()
    {
        if (prescription.GetInitialDinnerInsulinDose() > 0)
        {
        	double recommendedDose = computeDose(currentCycle.GetQualifiedBedtimeBgList(), currentCycle.GetCurrentDinnerDose());
        	
        	currentCycle.SetRecommendedDinnerDose(recommendedDose);
        	
        	return true;
        }

        return false;
    }
	
    /**
     * Returns true whenever an ICR reference is prescribed. When no reference applies, it records
     * reason 8 and recommends the current reference again, so the ICR stays unchanged.
     */
    private boolean recommendBolusIcr()
    {
        if (prescription.GetInitialBolusIcrReference() != null)
        {
        	BolusIcrReference icrReference = findApplicableIcrReference(currentCycle.GetQualifiedBeforeLunchBeforeDinnerAndBedtimeBgList(), currentCycle.GetCurrentBolusIcrReference());
        	
        	if (icrReference == null)
        	{
        		currentCycle.SetStatusReason(8);
        		
        		// Continue with the current ICR
        		currentCycle.SetRecommendedBolusIcrReference(currentCycle.GetCurrentBolusIcrReference());
        		
        		return true;
        	}
        	
        	currentCycle.SetRecommendedBolusIcrReference(icrReference);

        	return true;
        }

        return false;
    }
    
    /**
     * Without a hypo trigger, it uses the median of the qualified list. With a trigger, it uses
     * that single reading, which is how the hypo path sizes its correction.
     */
    private double computeDose(IWDObjectList list, double currentDose)
    {
    	double bg;
    	
    	if (triggerGlucose == null)
    	{
        	// Sorting reorders the cycle's own qualified list in place, because the getter's list
        	// is passed straight through.
        	sortByGlucose(list);
        	
        	bg = medianGlucose(list);
    	}
    	else
    		bg = triggerGlucose.GetBloodGlucose();
    	
    	
    	double recommendedDose = adjustDose(bg, currentDose);
    	
    	return recommendedDose;
    }
    
    /**
     * Adds the insulin change of the rule section that matches the glucose value, and never lets
     * the result go below 0. For example, 10 with a change of -2 gives 8, and 1 with -2 gives 0.
     */
    private double adjustDose(double bg, double currentDose)
    {
    	TitrationBgSection bgSection = dataReader.GetBolusTitrationBgRule(prescription.GetPatientId(), prescription.GetAlgorithmId()).GetApplicableBgSection(bg);
    	
    	double dose = currentDose + bgSection.GetInsulinDose();
    	
    	if (dose < 0)
    		dose = 0;
    	
    	return dose;
    }
    
    /**
     * In the hypo path, the pooled readings are replaced by a one-item list holding the trigger
     * reading.
     */
    private BolusIcrReference findApplicableIcrReference(IWDObjectList bgList, BolusIcrReference currentIcrRef)
    {
    	if (triggerGlucose != null)
    	{
    		bgList = platformFactory.CreateWDObjectList();
    		bgList.AddItem(triggerGlucose);
    	}
    	
        // Check what the rule suggests
        TitrationBgSection bgSection = dataReader.GetBolusTitrationBgRule(prescription.GetPatientId(), prescription.GetAlgorithmId()).GetTitrationBgSection(100);

        BolusIcrReference applicableIcrRef = currentIcrRef.GetApplicableIcrRefrence(prescription.GetPatientId(), bgSection, bgList);

        return applicableIcrRef;
    }
    
    /**
     * The window runs from midnight UTC, days minus one days back, to one second before the next
     * midnight. For example, days 6 covers today and the five prior days, and a later resume time
     * moves the start forward.
     */
    private IWDObjectList getMedAdminsInLookback(int days)
    {
	    // Lookback over the med administrations up to the end of today
	    IDateTime currentDate = GetDate12AMInUTC(platformFactory.CreateDateTime(), null, 0);
	
        ICalendarAdapter calendar = platformFactory.CreateCalendarAdapter(currentDate, "UTC", 0);
        calendar.AddDaysOfMonth(-days + 1);
        IDateTime dateFrom = calendar.GetDateTime();

        if (prescription.GetResumeDateTime() != null && 
        		prescription.GetResumeDateTime().GetTimeInMilliseconds() > dateFrom.GetTimeInMilliseconds())
        	dateFrom = prescription.GetResumeDateTime();

        calendar = platformFactory.CreateCalendarAdapter(currentDate, "UTC", 0);
        calendar.AddDaysOfMonth(1);
        // Subtracting 1000 ms gives the last whole second of today, so the upper bound stays on
        // today.
        IDateTime dateTo = platformFactory.CreateDateTime(calendar.GetDateTime().GetTimeInMilliseconds() - 1000L);
      
        return dataReader.GetMedAdminListWithObservationDateTimeInUtcBetween(prescription.GetPatientId(), dateFrom, dateTo);
    }
	
	/**
	 * Returns null when the day has no reading of that activity type, and applyTitration treats
	 * that day's slot as missing.
	 */
	private BloodGlucose getLowestGlucoseForSlot(IDateTime date, int slot)
	{
		IWDObjectList allBgs = GetFilteredList(bgList, date);
		IWDObjectList bgsForSlot = GetFilteredList(slot, allBgs);
		
		return GetLowestBloodGlucose(bgsForSlot);
	}
	
	private boolean isGlucoseInCycle(BloodGlucose bloodGlucose)
	{
		return isDateInCycle(bloodGlucose.GetObservationDateTime(), bloodGlucose.GetTimeZoneId(), bloodGlucose.GetTimeZoneOffsetInMinutes());
	}

	private boolean isAdministrationInCycle(MedAdministration medAdmin)
	{
		return isDateInCycle(medAdmin.GetObservationDateTime(), medAdmin.GetTimeZoneId(), medAdmin.GetTimeZoneOffsetInMinutes());
	}
	
	/**
	 * Compares calendar-day strings. The observation is formatted in its own zone or offset, and
	 * the cycle days are formatted in UTC. The walk stops at the day after completion, so both
	 * ends count. For example, a three-day cycle checks days 1, 2 and 3, and an observation on day
	 * 4 gives false.
	 */
	private boolean isDateInCycle(IDateTime observationDate, String timeZoneId, int timeZoneOffset)
	{
		IFormatDataType dataType = platformFactory.CreateFormatDataType();
		IStringService stringService = platformFactory.CreateStringService();
		
		ICalendarAdapter adapter = platformFactory.CreateCalendarAdapter(completionDate, "UTC", 0);
		adapter.AddDaysOfMonth(1);
		
		String lastDate = dataType.FormatDateTimeToString(adapter.GetDateTime(), "MM/dd/yyyy", "UTC", 0);
		String currentDate = dataType.FormatDateTimeToString(startDate, "MM/dd/yyyy", "UTC", 0);
		String date = dataType.FormatDateTime(observationDate, "MM/dd/yyyy", timeZoneId, timeZoneOffset);
		
		adapter.SetDateTime(startDate);
		
		// Walk each day of the cycle and compare it with the observation day
		while (!stringService.IsEqual(currentDate, lastDate))
		{
			if (stringService.IsEqual(currentDate, date))
			{
				return true;
			}
			
			adapter.AddDaysOfMonth(1);
			
			currentDate = dataType.FormatDateTimeToString(adapter.GetDateTime(), "MM/dd/yyyy", "UTC", 0);
		}
		
		return false;
	}
	
	/**
	 * Sorts in ascending order, in place, by swapping any out-of-order pair. It takes O(n²)
	 * comparisons, which suits lists of a few readings.
	 */
	private void sortByGlucose(IWDObjectList list)
	{
		int limit = list.Count();
				
		for (int i=0; i<limit; i++)
		{
			for (int j=i+1; j<limit; j++)
			{
				BloodGlucose bgI = (BloodGlucose) list.GetItem(i);
				BloodGlucose bgJ = (BloodGlucose) list.GetItem(j);
				
				if (bgI.GetBloodGlucose() > bgJ.GetBloodGlucose())
				{
					list.ReplaceItemAtIndex(bgJ, i);
					list.ReplaceItemAtIndex(bgI, j);
				}
			}
		}
	}
	
	/**
	 * Expects a sorted list. Four readings give the mean of items 1 and 2, and three readings give
	 * item 1.
	 */
	private double medianGlucose(IWDObjectList list)
	{
		int mid = list.Count() / 2;
		
		BloodGlucose bgMid = (BloodGlucose) list.GetItem(mid);
		
		if (list.Count() % 2 == 0)
		{
			BloodGlucose bgMinusOne = (BloodGlucose) list.GetItem(mid - 1);
			
			return ((bgMid.GetBloodGlucose() + bgMinusOne.GetBloodGlucose()) / 2.0);
		}
		
		return bgMid.GetBloodGlucose();
	}
	
	/**
	 * Counts doses whose calculator usage status is 3, 4 or 5, the numerator of the ICR percentage
	 * check.
	 */
	private int countCalculatorUsed(IWDObjectList medAdminList)
	{
		int numOfDoses = 0;
		
		for (int i=0; i<medAdminList.Count(); i++)
		{
			MedAdministration medAdmin = (MedAdministration) medAdminList.GetItem(i);
			
			if (medAdmin.GetInsulinCalculatorUsageStatus() == 3 ||
					medAdmin.GetInsulinCalculatorUsageStatus() == 4 ||
    				medAdmin.GetInsulinCalculatorUsageStatus() == 5)
				numOfDoses++;
		}
		
		return numOfDoses;
	}
	
	/**
	 * A dose counts when its admin slot is not one of the prescribed meal slots from
	 * getAllowedSlots.
	 */
	private int countNonPrescribed(IWDObjectList medAdminList)
	{
		IIntList allowedSlotIds = getAllowedSlots();
		int numOfDoses = 0;
		
		for (int i=0; i<medAdminList.Count(); i++)
		{
			MedAdministration medAdmin = (MedAdministration) medAdminList.GetItem(i);
			int slotId = medAdmin.GetMedAdminSlot();
			
			if (!allowedSlotIds.Contains(slotId))
				numOfDoses++;
		}
		
		return numOfDoses;
	}

	/**
	 * Slots 1, 2 and 3 stand for breakfast, lunch and dinner, and each is allowed when that meal
	 * has a fixed dose above 0 or an ICR reference exists.
	 */
	private IIntList getAllowedSlots()
	{
		boolean isBfPrescribed = (prescription.GetInitialBreakFastInsulinDose() > 0 ||
                prescription.GetInitialBolusIcrReference() != null);

		boolean isLuPrescribed = (prescription.GetInitialLunchInsulinDose() > 0 ||
                prescription.GetInitialBolusIcrReference() != null);

		boolean isDnPrescribed = (prescription.GetInitialDinnerInsulinDose() > 0 ||
                prescription.GetInitialBolusIcrReference() != null);
		
		IIntList intList = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
		
		if (isBfPrescribed)
			intList.AddItem(1);
		
		if (isLuPrescribed)
			intList.AddItem(2);
		
		if (isDnPrescribed)
			intList.AddItem(3);
		
		return intList;
	}
	
	/**
	 * Groups readings by their local calendar day. The filter date is formatted in UTC and each
	 * reading in its own zone and offset, and the two MM/dd/yyyy strings are compared.
	 */
	public static IWDObjectList GetFilteredList(IWDObjectList sourceList, IDateTime filterDate)
	{
		IWDObjectList filteredList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
		IFormatDataType dataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
		String matchDate = dataType.FormatDateTimeToString(filterDate, "MM/dd/yyyy", "UTC", 0);
		
		for (int i=0; i<sourceList.Count(); i++)
		{
			BloodGlucose bloodGlucose = (BloodGlucose) sourceList.GetItem(i);
			String sourceDate = dataType.FormatDateTimeToString(bloodGlucose.GetObservationDateTime(), "MM/dd/yyyy", bloodGlucose.GetTimeZoneId(), bloodGlucose.GetTimeZoneOffsetInMinutes());
			
			if (PlatformFactoryLocator.GetPlatformFactory().CreateStringService().IsEqual(matchDate, sourceDate))
				filteredList.AddItem(bloodGlucose);
		}
		
		return filteredList;
	}

	/**
	 * Keeps readings whose activity type equals the given id, in their original order.
	 */
	public static IWDObjectList GetFilteredList(int slotId, IWDObjectList sourceList)
	{
		IWDObjectList filteredList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
		
		for (int i=0; i<sourceList.Count(); i++)
		{
			BloodGlucose bloodGlucose = (BloodGlucose) sourceList.GetItem(i);
			
			if (bloodGlucose.GetActivityTypeId() == slotId)
				filteredList.AddItem(bloodGlucose);
		}
		
		return filteredList;
	}

	/**
	 * Returns null for an empty list. On ties, the earlier reading wins, because the comparison is
	 * strict.
	 */
	public static BloodGlucose GetLowestBloodGlucose(IWDObjectList sourceList)
	{
		if (sourceList.Count() == 0)
			return null;
		
		BloodGlucose lowestBg = (BloodGlucose) sourceList.GetItem(0);
		
		for (int i=1; i<sourceList.Count(); i++)
		{
			BloodGlucose bloodGlucose = (BloodGlucose) sourceList.GetItem(i);
			
			if (bloodGlucose.GetBloodGlucose() < lowestBg.GetBloodGlucose())
				lowestBg = bloodGlucose;
		}
		
		return lowestBg;
	}

	/**
	 * Takes the calendar day of the input as seen in the given zone and offset, then parses it
	 * back as midnight UTC. Day values from any zone can then be compared by milliseconds.
	 */
	public static IDateTime GetDate12AMInUTC(IDateTime inputDateTime, String timeZoneId, int timeZoneOffsetInMinutes)
	{
		IFormatDataType dataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
		
		String date = dataType.FormatDateTimeToString(inputDateTime, "MM/dd/yyyy", timeZoneId, timeZoneOffsetInMinutes);
		
		IDateTime dateTime12AmUTC = dataType.ConvertStringToDateTime(date, "MM/dd/yyyy", "UTC", 0);
	
		return dateTime12AmUTC;
	}

	/**
	 * Returns -1 for an unknown algorithm id. getLookbackStart then steps forward 2 days, which
	 * yields an empty window.
	 */
	private int getHypoDaysWindow(int algorithmId)
	{
		switch (algorithmId)
		{
			case 1:
				
				return NO_OF_DAYS_TO_CONSIDER_HYPO_FOR_Q1D_AND_Q3D;
				
			case 2:
				
				return NO_OF_DAYS_TO_CONSIDER_HYPO_FOR_Q1D_AND_Q3D;
				
			case 3:
				
				return NO_OF_DAYS_TO_CONSIDER_HYPO_FOR_Q7D_ICR;
		}
		
		return -1;
	}
	
	/**
	 * Algorithm ids 1 and 2 share the 6-day window, 3 uses 7 days, and any other id gives -1.
	 */
	private int getNonPrescribedDaysWindow(int algorithmId)
	{
		switch (algorithmId)
		{
			case 1:
				
				return NO_OF_DAYS_TO_CONSIDER_NON_PRESCRIBED_DOSES_FOR_Q1D_AND_Q3D;
				
			case 2:
				
				return NO_OF_DAYS_TO_CONSIDER_NON_PRESCRIBED_DOSES_FOR_Q1D_AND_Q3D;
				
			case 3:
				
				return NO_OF_DAYS_TO_CONSIDER_NON_PRESCRIBED_DOSES_FOR_Q7D_ICR;
		}
		
		return -1;
	}
	
	/**
	 * An unknown id gives -1, which a positive count never equals, so the prescription is never
	 * marked complete.
	 */
	private int getCompletedCyclesRequired(int algorithmId)
	{
		switch (algorithmId)
		{
			case 1:
				
				return NO_OF_COMPLETED_CYCLES_TO_COMPLETE_Q1D;
				
			case 2:
				
				return NO_OF_COMPLETED_CYCLES_TO_COMPLETE_Q3D;
				
			case 3:
				
				return NO_OF_COMPLETED_CYCLES_TO_COMPLETE_Q7D_ICR;
		}
		
		return -1;
	}
	
	/**
	 * Unlike the other lookups, an unknown id gives 0 here, not -1.
	 */
	private int getBgDaysRequired(int algorithmId)
	{
		switch (algorithmId)
		{
			case 1:
				
				return BG_DAYS_REQUIRED_TO_TITRATE_Q1D;
				
			case 2:
				
				return BG_DAYS_REQUIRED_TO_TITRATE_Q3D;
				
			case 3:
				
				return BG_DAYS_REQUIRED_TO_TITRATE_Q7D_ICR;
		}
		
		return 0;
	}
}
