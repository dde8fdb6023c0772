/*
 * Computes a basal insulin dose recommendation for one patient from a fixed interval of days of
 * fasting blood glucose, low readings and logged doses. The constructor loads the parameters, the
 * latest observation and the history through the titration data reader, and keeps a deep clone of
 * the chosen observation as the working copy. Init fixes the titration date, then builds the view
 * model, which scans each day of the interval and may put the working copy into error status 3.
 * Last, it tries a new recommendation that writes the dose, end date and status into both the
 * working copy and the view model. Init must run before the view model, the missed dates or
 * IsTitrationDay are read, because titrationDate, viewModel and missedBgDates are first set there.
 */
package com.selritra.domain.diabetes.titration;

import com.selritra.domain.core.medication.MedAdministration;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.datareader.ITitrationDataReader;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.domain.diabetes.titration.model.BasalTitrationObservation;
import com.selritra.domain.diabetes.titration.model.BasalTitrationViewModel;
import com.selritra.domain.diabetes.titration.model.SmartPromptAction;
import com.selritra.domain.diabetes.titration.safetyrule.UnsafeDoseRule;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IDoubleList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;

public class BasalTitration extends Titration
{
	/**
	 * Per-patient titration settings from the data reader; the three BG range fields decide which
	 * increment the recommendation applies.
	 */
	public static class Params implements IWDObject
	{
		private DiabetesMedication medication;
		/**
		 * Together with the medication's id, selects which logged administrations are summed per
		 * day when checking dose safety.
		 */
		private int medAdminSlotId;
		private String providerName;
		private String providerPhoneNumber;
		private double initialDose;
		private double maxDose; // a daily administered dose above this is unsafe
		/**
		 * Also the number of days scanned, ending on the titration date, and the divisor of the
		 * unsafe-dose share; with 0 no day is scanned.
		 */
		private int interval; // interval in days for checking the efficacy of the medication dose
		private BgTargetRange bgBelowTargetRange;
		private BgTargetRange bgInTargetRange;
		private IWDObjectList bgAboveTargetRangeList; // list of BgTargetRange's
		/**
		 * Zero or less means no resume, and then neither the low-BG search nor the dose summing in
		 * buildViewModel has a lower bound.
		 */
		private long recentResumedDateInMillis; // most recent resume timestamp in ms
		private long recentSuspendedDateInMillis;

		public DiabetesMedication GetMedication()
		{
			return medication;
		}

		public void SetMedication(DiabetesMedication medication)
		{
			this.medication = medication;
		}

		public int GetMedAdminSlotId()
		{
			return medAdminSlotId;
		}

		public void SetMedAdminSlotId(int medAdminSlotId)
		{
			this.medAdminSlotId = medAdminSlotId;
		}

		public String GetProviderName()
		{
			return providerName;
		}

		public void SetProviderName(String providerName)
		{
			this.providerName = providerName;
		}

		public String GetProviderPhoneNumber()
		{
			return providerPhoneNumber;
		}

		public void SetProviderPhoneNumber(String providerPhoneNumber)
		{
			this.providerPhoneNumber = providerPhoneNumber;
		}

		public double GetInitialDose()
		{
			return initialDose;
		}

		public void SetInitialDose(double initialDose)
		{
			this.initialDose = initialDose;
		}

		public double GetMaxDose()
		{
			return maxDose;
		}

		public void SetMaxDose(double maxDose)
		{
			this.maxDose = maxDose;
		}

		public int GetInterval()
		{
			return interval;
		}

		public void SetInterval(int interval)
		{
			this.interval = interval;
		}

		public BgTargetRange GetBgBelowTargetRange()
		{
			return bgBelowTargetRange;
		}

		public void SetBgBelowTargetRange(BgTargetRange bgBelowTargetRange)
		{
			this.bgBelowTargetRange = bgBelowTargetRange;
		}

		public BgTargetRange GetBgInTargetRange()
		{
			return bgInTargetRange;
		}

		public void SetBgInTargetRange(BgTargetRange bgInTargetRange)
		{
			this.bgInTargetRange = bgInTargetRange;
		}

		public IWDObjectList GetBgAboveTargetRangeList()
		{
			return bgAboveTargetRangeList;
		}

		public void SetBgAboveTargetRangeList(IWDObjectList bgAboveTargetRangeList)
		{
			this.bgAboveTargetRangeList = bgAboveTargetRangeList;
		}

		public long GetRecentResumedDateInMillis()
		{
			return recentResumedDateInMillis;
		}

		public void SetRecentResumedDateInMillis(long recentResumedDateInMillis)
		{
			this.recentResumedDateInMillis = recentResumedDateInMillis;
		}

		public long GetRecentSuspendedDateInMillis()
		{
			return recentSuspendedDateInMillis;
		}

		public void SetRecentSuspendedDateInMillis(long recentSuspendedDateInMillis)
		{
			this.recentSuspendedDateInMillis = recentSuspendedDateInMillis;
		}

		// above-target ranges fall back to the last one when no range contains the value
		public BgTargetRange GetBgTargetRangeBasedOnBgValue(double bgValue)
		{
			// Ranges are tried in order: below, in-target, then above, with inclusive limits, so a
			// value on a shared boundary matches the earlier range. Example with below 0–79, in
			// 80–130 and above [131–180, 181–250]: 130 gives in-target, and 300, or a gap value
			// like 130.5, falls to 181–250.
			if(bgValue >= this.bgBelowTargetRange.GetLowerLimit() && bgValue <= this.bgBelowTargetRange.GetUpperLimit()) return this.bgBelowTargetRange;
			else if(bgValue >= this.bgInTargetRange.GetLowerLimit() && bgValue <= this.bgInTargetRange.GetUpperLimit()) return this.bgInTargetRange;
			for(int i = 0; i < this.bgAboveTargetRangeList.Count(); i++)
			{
				BgTargetRange btr = (BgTargetRange)this.bgAboveTargetRangeList.GetItem(i);
				if((bgValue >= btr.GetLowerLimit() && bgValue <= btr.GetUpperLimit()) ||
					i == this.bgAboveTargetRangeList.Count() - 1) return btr;
			}
			// Reached only when the above-target list is empty and neither earlier range matched.
			return null;
		}

		@Override
		public String GetClassName()
		{
			return "Params";
		}
	}

	private Params params; // given recommendation params

	private BasalTitrationObservation originalObservation; // original recommendation
	private BasalTitrationObservation currentObservation; // working copy of the original recommendation

	/**
	 * Walked from its last item backwards by findLastRecommendedObservation; the first entry with
	 * status 4 wins.
	 */
	private IWDObjectList observationHistory;

	private BasalTitrationViewModel viewModel;

	/**
	 * Stays null until Init runs computeTitrationDate; IsTitrationDay and buildViewModel read it.
	 */
	private IDateTime titrationDate; // midnight

	/**
	 * Reset in Init. It is set when a non-final day of the recommendation window lacks a fasting
	 * BG and has no smart prompt answer of 2, and it then blocks the recommendation.
	 */
	private boolean bgMissing;
	/**
	 * Entries are day midnights as decimal millis strings, the same form as the view model's
	 * fasting-BG dictionary keys.
	 */
	private IStringList missedBgDates; // dates for which qualifying BG values weren't found to get a recommendation

	/**
	 * Obtained once in the constructor and used for all loading and per-day queries.
	 */
	private ITitrationDataReader dataReader;

	/**
	 * Loading runs here. Later store changes are seen only after
	 * LoadBasalTitrationParamsAndObservations is called again.
	 */
	public BasalTitration(long patientId)
	{
		super(patientId);
		// The reader must exist before the load call below uses it.
		dataReader = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetTitrationDataReader();
		LoadBasalTitrationParamsAndObservations();
	}

	/**
	 * Replaces params, the original observation and the history, then rebuilds currentObservation
	 * as a clone of the chosen original. When no observation is found, currentObservation is not
	 * cleared and keeps any value from an earlier load.
	 */
	public void LoadBasalTitrationParamsAndObservations()
	{
		params = dataReader.GetBasalTitrationParameter( patientId);
		originalObservation = dataReader.GetLatestBasalTitrationObservation(patientId);
		observationHistory = dataReader.GetBasalTitrationObservationHistory(patientId);

		// an observation starting after today is replaced by the last presented one
		IDateTime now = platformFactory.CreateDateTime();
		// Every day comparison in this class uses calendar adapters built with "UTC" and offset 0.
		ICalendarAdapter ca = platformFactory.CreateCalendarAdapter(now, "UTC", 0);
		IDateTime todayDate = ca.GetDateWithOutTime();
		if(originalObservation == null) return; // no recommendation set before
		ca.SetDateTime(platformFactory.CreateDateTime(originalObservation.GetStartDateInMillis()));
		// The difference is today minus the start day. Example: with today the 10th and a start on
		// the 12th it is negative, so the newest status-4 entry from the history is used instead,
		// which may be null.
		if(todayDate.GetDifferenceInSeconds(ca.GetDateWithOutTime()) < 0)
		{
			originalObservation = findLastRecommendedObservation();
		}

		// findLastRecommendedObservation can return null, so this second check is needed.
		if(originalObservation == null) return; // no recommendation set before
		try
		{
			currentObservation = (BasalTitrationObservation)originalObservation.DeepCloneEntity(); // repopulate currentObservation with original values
		}
		catch (DomainException e)
		{
		}
	}

	// used by init method only
	private void computeTitrationDate()
	{
		IDateTime now = platformFactory.CreateDateTime();
		ICalendarAdapter ca = platformFactory.CreateCalendarAdapter(now, "UTC", 0);
		IDateTime todayDate = ca.GetDateWithOutTime();
		// Example: a start on the 1st with an interval of 3 gives the 3rd; if today is already the
		// 5th, the date becomes the 5th. After this step the titration date is never before today.
		ca.SetDateTime(platformFactory.CreateDateTime(currentObservation.GetStartDateInMillis()));
		ca.AddDaysOfYear(params.GetInterval() - 1); // last day of the interval counted from the start date
		titrationDate = ca.GetDateWithOutTime();

		// a titration date that has already passed moves to today
		if(todayDate.GetDifferenceInSeconds(titrationDate) > 0) titrationDate = todayDate;
	}

	@Override
	public void Init()
	{
		// Without a working observation nothing is computed, and the view model, titration date
		// and missed-date list stay as before (null on first use).
		if(currentObservation == null) return;

		// The list is reused across Init calls and cleared here, so repeated calls don't
		// accumulate dates.
		if(missedBgDates == null) missedBgDates = platformFactory.CreateStringList();
		missedBgDates.RemoveAll();
		bgMissing = false;
		// Order matters: buildViewModel reads titrationDate, and updateRecommendation reads the
		// fasting-BG dictionary and the status that buildViewModel writes.
		computeTitrationDate();
		buildViewModel(); // build view model off titration midnight date - base info only
		updateRecommendation();
	}

	private void buildViewModel()
	{
		// The same view model is reused across Init calls. A field not set on a later pass, such
		// as the end date when the observation has none, keeps its earlier value.
		if(viewModel == null) viewModel = new BasalTitrationViewModel();
		viewModel.SetMedication(params.GetMedication());
		viewModel.SetProviderName(params.GetProviderName());
		viewModel.SetProviderPhoneNumber(params.GetProviderPhoneNumber());
		viewModel.SetInitialDose(params.GetInitialDose());
		viewModel.SetInterval(params.GetInterval());
		viewModel.SetBgInTargetRange(params.GetBgInTargetRange());

		viewModel.SetCurrentDose(currentObservation.GetCurrentDose());
		viewModel.SetRecommendedDose(currentObservation.GetRecommendedDose());

		viewModel.SetTitrationDate(titrationDate);

		IDateTime startDate = platformFactory.CreateDateTime(currentObservation.GetStartDateInMillis());
		ICalendarAdapter ca = platformFactory.CreateCalendarAdapter(startDate, "UTC", 0);
		startDate = ca.GetDateWithOutTime(); // midnight
		viewModel.SetStartDate(startDate);
		// An end date of zero or less means there is no end yet.
		if(currentObservation.GetEndDateInMillis() > 0)
		{
			ca.SetDateTime(platformFactory.CreateDateTime(currentObservation.GetEndDateInMillis()));
			IDateTime endDate = ca.GetDateWithOutTime(); // midnight
			viewModel.SetEndDate(endDate);
		}
		// The newest status-4 entry in the history, or null when there is none.
		viewModel.SetPreviousObservation(findLastRecommendedObservation());

		IStringWDObjectDictionary qualifiedFastingBgDict = platformFactory.CreateStringWDObjectDictionary();
		IStringService stringService = platformFactory.CreateStringService();
		// When present, this bounds the low-BG search and the dose summing to readings at or after
		// the most recent resume.
		IDateTime obsStartDate = params.GetRecentResumedDateInMillis() > 0 ? platformFactory.CreateDateTime(params.GetRecentResumedDateInMillis()) : null;
		boolean maxDoseReached = false;
		int unsafeDoseDayCount = 0;
		BloodGlucose bgLessThan70 = null;
		// Example: with an interval of 3 and a titration date on the 10th, i runs 2, 1, 0 and
		// scans the 8th, 9th and 10th.
		for(int i = params.GetInterval() - 1; i >= 0; i--) // oldest day first
		{
			ca.SetDateTime(titrationDate);
			ca.AddDaysOfYear(-i);
			IDateTime obsDateTimeStart = ca.GetDateWithOutTime(); // midnight, and will be used for graph
			IDateTime obsDateTimeEnd = platformFactory.CreateDateTime(obsDateTimeStart.GetTimeInMilliseconds() + 86400000L - 1L); // last millisecond of this day

			BloodGlucose fastingBg = dataReader.GetFastingBloodGlucoseBetweenObservationDateTimes(patientId, obsDateTimeStart, obsDateTimeEnd);
			// Days without a fasting BG are stored with a null value, so updateRecommendation
			// still sees every day of the interval as a key.
			qualifiedFastingBgDict.AddItem(stringService.GetStringValueOfLong(obsDateTimeStart.GetTimeInMilliseconds()), fastingBg); // we want it for all days
			IDateTime lowBgStart = obsStartDate != null && obsStartDate.GetDifferenceInSeconds(obsDateTimeStart) > 0 ? obsStartDate : obsDateTimeStart; // lows before the recent resume are not searched
			if(bgLessThan70 == null) bgLessThan70 = dataReader.GetBloodGlucoseLessThanBgValueBetweenObservationDateTimes(patientId, lowBgStart, obsDateTimeEnd, 70.0); // the first low BG found is enough

			if(!maxDoseReached)
			{
				IWDObjectList medAdminList = dataReader.GetMedAdminListForMedIdAndAdminSlotBetweenObservationDateTimes(patientId, obsDateTimeStart, obsDateTimeEnd, params.GetMedication().GetMedId(), params.GetMedAdminSlotId());
				double admittedDailyDose = 0.0;
				if(medAdminList != null)
					for(int k = 0; k < medAdminList.Count(); k++) // even if list is empty, admittedDailyDose will be 0
					{
						MedAdministration ma = (MedAdministration)medAdminList.GetItem(k);
						if(obsStartDate == null || obsStartDate.GetDifferenceInSeconds(ma.GetObservationDateTime()) <= 0) admittedDailyDose += (double)ma.GetValue(); // doses before the recent resume are ignored
					}
				// A day with nothing logged, or with only doses before the resume, counts neither
				// as exceeding the max nor as unsafe.
				if(admittedDailyDose > 0)
				{
					if(admittedDailyDose > params.GetMaxDose())
					{
						maxDoseReached = true; // no further dose checks are needed once the max dose is exceeded
					}
					else // safety rule "Unsafe dose"
					{
						// Each day for which this rule applies adds one to unsafeDoseDayCount.
						UnsafeDoseRule udr = new UnsafeDoseRule(admittedDailyDose, currentObservation.GetCurrentDose(), params.GetMaxDose());
						if(udr.IsApplicable()) unsafeDoseDayCount++;
					}
				}
			}
		}
		viewModel.SetQualifiedFastingBgDict(qualifiedFastingBgDict);

		// a low BG before the recent resume does not count
		boolean hypoBg = bgLessThan70 != null;
		if(hypoBg && obsStartDate != null)
		{
			if(obsStartDate.GetDifferenceInSeconds(bgLessThan70.GetObservationDateTime()) > 0) { hypoBg = false; bgLessThan70 = null; }
		}
		viewModel.SetHypoBg(hypoBg);
		viewModel.SetHypoBloodGlucose(bgLessThan70);

		// unsafe when the max dose was exceeded or more than half of the interval days had an unsafe dose
		double splitPercentage = ((double)unsafeDoseDayCount / params.GetInterval()) * 100;
		IFormatDataType fdt = platformFactory.CreateFormatDataType();
		splitPercentage = fdt.FormatDoubleToDouble(splitPercentage, "0.0");
		// The share is reduced with the "0.0" pattern before the strict test. Example: 2 unsafe
		// days of 3 gives 66.7, which is unsafe; 3 of 6 gives 50.0, which is not.
		boolean unsafeDose = maxDoseReached || splitPercentage > 50.0;
		viewModel.SetUnsafeDose(unsafeDose);

		// set status and statusReasonId
		if(hypoBg || unsafeDose)
		{
			// Only a working copy already at status 4 has its recommendation fields cleared; any
			// other status just gets the error status below.
			if(isRecommended())
			{
				currentObservation.SetRecommendedDose(0.0); // cleansing recommended dose for hypoBgCase and unsafeDoseCase
				currentObservation.SetQualifiedFastingBgList(null); // cleansing FBGs for hypoBgCase and unsafeDoseCase
				currentObservation.SetEndDateInMillis(0); // no endDate
				currentObservation.SetEndDateOffsetInMin(0);
				currentObservation.SetEndDateOlsonId(null);

viewModel.SetRecommendedDose(0.0);
viewModel.SetEndDate(null);
			}
			// When both conditions hold, the hypo reason 1 wins.
			int errorCode = hypoBg ? 1 : 2; // 1: hypo BG, 2: unsafe dose
			currentObservation.SetStatus(3); // error
			currentObservation.SetStatusReasonId(errorCode);
		}

		viewModel.SetStatus(currentObservation.GetStatus());
		viewModel.SetStatusReasonId(currentObservation.GetStatusReasonId());

viewModel.SetTargetStatus(currentObservation.GetTargetStatus()); // not touching original status here
	}

	private void updateRecommendation()
	{
		// Status 3 is the error set in buildViewModel and 4 means recommended. Both, and status 5,
		// end here, so an error found in the same Init blocks any new dose.
		if(currentObservation.GetStatus() == 3 || currentObservation.GetStatus() == 4 || // no new recommendation for these statuses
				currentObservation.GetStatus() == 5)
		{
			return;
		}

		// Because computeTitrationDate moves past dates to today, this stops only when the
		// titration date is still in the future.
		boolean todayRecommendationIsAllowed = IsTitrationDay(); // today or any day later than titrationDate allows it
		if(!todayRecommendationIsAllowed) return;

		IStringWDObjectDictionary dict = viewModel.GetQualifiedFastingBgDict(); // fasting BG per day of the interval, keyed by the day's midnight in millis
		// Millis keys of nearby days have equal digit counts, so alphabetical order here is also
		// time order.
		IStringList sortedDateList = dict.GetKeys().GetAlphabeticallySortedList(); // dates of ascending order

		int qualifyingDayCount = getQualifyingDayCount(); // either interval or 3, whichever is lesser
		IWDObjectList qualifyingBgList = platformFactory.CreateWDObjectList(); // 'qualifyingDayCount' number of BGs which may be short of the original count
		IDoubleList bgValues = platformFactory.CreateDoubleList(); // bg values of qfBGs
		boolean isMissingFastingDataForDosingRecommendation = false;

		// Example: an interval of 7 gives 7 keys and a count of 3, so i runs 4, 5, 6, the three
		// latest days up to the titration date.
		for(int i = sortedDateList.Count() - qualifyingDayCount; i < sortedDateList.Count(); i++) // the last qualifyingDayCount days
		{
			String date = sortedDateList.GetItem(i);
			BloodGlucose bg = (BloodGlucose)dict.GetItem(date);
			if(bg == null)
			{
				// Breaking on the last day skips nothing else, since it is the final iteration.
				// The count check below still blocks the recommendation because that day added no
				// BG.
				if(i == sortedDateList.Count() - 1) break; // a missing BG on the last day is not reported
				// A smart prompt answer of 2 for that day keeps it out of missedBgDates and leaves
				// bgMissing unchanged, but the day still counts as missing data.
				if(!hasSmartPromptAnswerOnDate(date))
				{
					missedBgDates.AddItem(date);
					bgMissing = true;
				}

				isMissingFastingDataForDosingRecommendation = true;
			}
			else { qualifyingBgList.AddItem(bg); bgValues.AddItem(bg.GetBloodGlucose()); }
		}

		viewModel.SetMissingBg(isMissingFastingDataForDosingRecommendation);

		// Either case stops here: a reported missed day, or any day without a BG, including the
		// last. So every one of the qualifyingDayCount days needs a fasting BG.
		if(bgMissing || qualifyingDayCount != qualifyingBgList.Count()) return;

		// DOSE RECOMMENDATION LOGIC

		int belowLowerEndCount = 0, aboveUpperEndCount = 0;
		// Values exactly on a limit count as in range.
		for(int i = 0; i < bgValues.Count(); i++)
		{
			double bg = bgValues.GetItem(i);
			if(bg < params.GetBgInTargetRange().GetLowerLimit()) belowLowerEndCount++;
			else if(bg > params.GetBgInTargetRange().GetUpperLimit()) aboveUpperEndCount++;
		}

		double belowLowerEndPercentage = ((double)belowLowerEndCount/bgValues.Count())*100;
		double aboveUpperEndPercentage = ((double)aboveUpperEndCount/bgValues.Count())*100;
		IFormatDataType fdt = platformFactory.CreateFormatDataType();
		belowLowerEndPercentage = fdt.FormatDoubleToDouble(belowLowerEndPercentage, "0.0");
		aboveUpperEndPercentage = fdt.FormatDoubleToDouble(aboveUpperEndPercentage, "0.0");

		double oldDose = currentObservation.GetCurrentDose();
		double dose = oldDose;
		// Example with range 80–130: values 70, 150 and 160 give 33.3 below and 66.7 above, so the
		// dose changes. Values 70, 100 and 150 give 33.3 each and keep the old dose.
		if(belowLowerEndPercentage > 50.0 || aboveUpperEndPercentage > 50.0 ||
				(belowLowerEndPercentage == 50.0 && aboveUpperEndPercentage == 50.0))
		{
			// The increment comes from the range holding the median, not from the side that
			// dominated. Example: two values, 70 and 150, give 50.0 each; their median of 110 lies
			// in 80–130, so the in-target increment is used.
			double increment = getIncrementForBg(GetAverageBgValueForQFBGs(bgValues));
			dose += increment;
		}

		// The end date is the moment of recommendation, stored with the user's time-zone offset
		// and zone id, while day comparisons elsewhere use UTC.
		IDateTime endDate = platformFactory.CreateDateTime();
		ITimeZoneProvider tzp = platformFactory.GetTimeZoneProvider();
		int offsetInMin = tzp.GetTimeZoneOffsetInMinutesForUserTimeZone(endDate);
		String endDateOlsonId = tzp.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();

		currentObservation.SetEndDateInMillis(endDate.GetTimeInMilliseconds());
		currentObservation.SetEndDateOffsetInMin(offsetInMin);
		currentObservation.SetEndDateOlsonId(endDateOlsonId);

		currentObservation.SetQualifiedFastingBgList(qualifyingBgList);
		currentObservation.SetRecommendedDose(dose);
		currentObservation.SetStatus(4); // recommended
currentObservation.SetStatusReasonId(4);
		viewModel.SetEndDate(endDate);
		viewModel.SetRecommendedDose(currentObservation.GetRecommendedDose());
		viewModel.SetStatus(currentObservation.GetStatus());
		viewModel.SetStatusReasonId(currentObservation.GetStatusReasonId());
	}

	// true when the smart prompt for this date was answered with 2
	private boolean hasSmartPromptAnswerOnDate(String date)
	{
		if(currentObservation.GetSmartPromptOptionList() == null) return false;

		boolean answerOnDate = false;
		IStringService stringService = platformFactory.CreateStringService();
		for(int i = 0; i < currentObservation.GetSmartPromptOptionList().Count(); i++)
		{
			SmartPromptAction spa = (SmartPromptAction)currentObservation.GetSmartPromptOptionList().GetItem(i);
			IDateTime dateTime = platformFactory.CreateDateTime(spa.GetSelectedDateInMillis());
			// Each prompt's selected date is reduced to its UTC midnight and written as decimal
			// millis, the same form as the dictionary keys, so the strings compare exactly.
			IDateTime mdMillis = platformFactory.CreateCalendarAdapter(dateTime, "UTC", 0).GetDateWithOutTime();
			String matchDate = stringService.GetStringValueOfLong(mdMillis.GetTimeInMilliseconds());
			if(stringService.IsEqual(matchDate, date))
			{
				// Only the first prompt matching the date is consulted; a later one for the same
				// date with answer 2 is ignored.
				if(spa.GetAnswer() == 2) answerOnDate = true;
				break;
			}
		}
		return answerOnDate;
	}

	private int getQualifyingDayCount()
	{ // at most 3
		return params.GetInterval() >= 3 ? 3 : params.GetInterval();
	}

	public double GetAverageBgValueForQFBGs(IDoubleList input)
	{ // median of the values; sorts the list in place
		input.SortInAscendingOrder();
		int count = input.Count();
		int idx = count/2;
		// Example: 140, 100, 120 sort to 100, 120, 140 and give 120; 90, 100, 120, 150 give
		// (100+120)/2 = 110. At least one value is required, because an empty list would read
		// index -1.
		return count % 2 == 0 ? ((input.GetItem(idx - 1) + input.GetItem(idx))/2) : input.GetItem(idx);
	}

	private double getIncrementForBg(double bg)
	{
		// A median above every range gets the increment of the last above-target range.
		return params.GetBgTargetRangeBasedOnBgValue(bg).GetIncrement();
	}

	private boolean isRecommended()
	{
		// Status 4 is the recommended status set in updateRecommendation.
		return currentObservation.GetStatus() == 4;
	}

	public boolean IsBgMissingForTitration()
	{
		return bgMissing;
	}

	public IStringList GetMissedBgDateList()
	{
		return missedBgDates;
	}

	public Params GetBasalTitrationParams()
	{
		return params;
	}

	public BasalTitrationObservation GetCurrentObservation()
	{
		return currentObservation;
	}

	public BasalTitrationObservation GetOriginalObservation()
	{
		return originalObservation;
	}

	private BasalTitrationObservation findLastRecommendedObservation()
	{
		for(int i = observationHistory.Count() - 1; i >= 0 ; i--) // reverse order
		{
			BasalTitrationObservation bto = (BasalTitrationObservation)observationHistory.GetItem(i);
			if(bto.GetStatus() == 4) return bto;
		}
		// No status-4 entry in the history.
		return null;
	}

	public IWDObjectList GetBasalTitrationObservationHistory()
	{
		return observationHistory;
	}

	public BasalTitrationViewModel GetBasalTitrationViewModel()
	{
		return viewModel;
	}

	public boolean IsTitrationDay()
	{
		IDateTime now = platformFactory.CreateDateTime();
		ICalendarAdapter ca = platformFactory.CreateCalendarAdapter(now, "UTC", 0);
		IDateTime todayDate = ca.GetDateWithOutTime();
		// Both sides are UTC midnights, so the difference is a whole number of days in seconds,
		// and zero on the titration day itself.
		return (todayDate.GetDifferenceInSeconds(titrationDate) >= 0);
	}

	public double GetInsulinDoseIncrement()
	{
		double currentDose = currentObservation.GetCurrentDose();
		double recommendedDose = currentObservation.GetRecommendedDose();
		// Example: current 20 and recommended 24 give 4. A recommended dose of 0, as cleared for a
		// hypo or unsafe error, gives 0 rather than -20.
		return recommendedDose > 0 ? recommendedDose - currentDose : 0;
	}
}
