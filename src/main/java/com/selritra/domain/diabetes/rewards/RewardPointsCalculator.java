/*
 * Decides which reward rules earn points for a patient after a new log entry, and adds those
 * points to the patient's running total. The constructor loads the patient's rewards data and runs
 * Init, which passes each rule id, in order, through applyRule. applyRule sends a rule to an
 * unlimited award, a consecutive-days check, a feedback check on the trigger entry, or a
 * once-a-day check. Awarded rules collect in awardedRules, stamped with a time taken from the
 * trigger entry or the current time, and the new total stays in rewardsDataModel; callers read
 * both through the getters. The shared UTC calendar, the feedbackRuleRun flag and awardedRules
 * carry over from one rule to the next, so the order of ruleIds can change the outcome.
 */
package com.selritra.domain.diabetes.rewards;

import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.bloodpressure.elog.feedback.algo.BPFeedbackHelper;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.Carbs;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.Exercise;
import com.selritra.domain.diabetes.elog.Steps;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.feedback.algo.FeedbackHelper;
import com.selritra.domain.diabetes.rewards.datareader.IRewardsDataReader;
import com.selritra.domain.diabetes.rewards.model.CarbTarget;
import com.selritra.domain.diabetes.rewards.model.DateTimeInfo;
import com.selritra.domain.diabetes.rewards.model.RewardsDataModel;
import com.selritra.domain.diabetes.rewards.model.RewardsRuleModel;
import com.selritra.domain.weight.elog.Weight;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringService;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

/**
 * All calculation happens inside the constructor, so an instance only holds the result of one run.
 */
public class RewardPointsCalculator extends Rewards
{
	/**
	 * Source type ids for entries typed in on a phone or the web; exercise and weight entries with
	 * these sources only count on the day they were observed, while other sources may be
	 * back-dated.
	 */
	public static final int ENTRY_SOURCE_ID_MOBILE = 1;
	public static final int ENTRY_SOURCE_ID_WEB = 2;

	public final static String TAG = "RewardPointsCalculator";
	private final IIntList ruleIds;
	private int entrySourceId;
	/**
	 * This is the only entry the feedback and same-day checks look at; it is null when no entries
	 * were passed, and then every feedback check fails and day checks use today's UTC date.
	 */
	private IWDObject triggerEntry;
	/**
	 * UTC calendar for the moment Init ran; startOfDay and endOfDay move its time in place, so its
	 * time of day depends on the last helper call and only its date should be relied on.
	 */
	private ICalendarAdapter calendar;
	private final IStringService stringService;
	private final IRewardsDataReader dataReader;
	private final RewardsDataModel rewardsDataModel;
	/**
	 * Rules awarded in this run, in award order; the steps checks also read it and refuse when any
	 * rule was awarded earlier in the run.
	 */
	private IWDObjectList awardedRules;
	/**
	 * Set by any consecutive-day or feedback rule id that gets checked, even one that fails; while
	 * it is true, applyRule skips the once-a-day branch. Init clears it only before and after the
	 * loop, not between rules.
	 */
	private boolean feedbackRuleRun;

	public RewardPointsCalculator(long patientId, int entrySourceId, IIntList ruleIds,
			IWDObjectList entries)
	{
		super(patientId);
		this.ruleIds = ruleIds;
		this.entrySourceId = entrySourceId;
		// With a null or empty list, triggerEntry stays null.
		if (entries != null && entries.Count() > 0)
		{
			// Only the first entry is used as the trigger
			this.triggerEntry = entries.GetItem(0);
		}
		this.stringService = mPlatformFactory.CreateStringService();
		// rewardsDataModel is loaded once here and then changed in memory by awardPoints and the
		// streak checks.
		this.dataReader = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetRewardsDataReader();
		this.rewardsDataModel = dataReader.GetRewardsDataModel(patientId);
		// Init uses ruleIds, dataReader and rewardsDataModel, so it must run after they are
		// assigned; ruleIds must not be null, because Init calls Count on it.
		this.Init();
	}

	@Override
	public void Init()
	{
		IDateTime now = mPlatformFactory.CreateDateTime();
		// Get todays cal WDT instance in UTC tiemzone to get the begin and end data times.
		calendar = mPlatformFactory.CreateCalendarAdapter(now, "UTC", 0);
		awardedRules = mPlatformFactory.CreateWDObjectList();
		feedbackRuleRun = false;
		// Rules are applied in the given order; an earlier award or a flag set by an earlier rule
		// can block later rules.
		for (int i = 0; i < ruleIds.Count(); i++)
		{
			int ruleId = ruleIds.GetItem(i);
			RewardsRuleModel rewardsRuleModel = dataReader.GetRewardsRuleModel(patientId, ruleId);
			applyRule(rewardsRuleModel);
		}
		feedbackRuleRun = false;
	}

	/**
	 * Check if this rule is applicable and if the rewardpoints tied to this rule
	 * are applicable
	 *
	 * @param rewardsRuleModel
	 *            current rule being checked
	 */
	private void applyRule(RewardsRuleModel rewardsRuleModel)
	{
		// A rule that is not applicable for this patient is skipped without touching any state.
		if (rewardsRuleModel.getIsRuleApplicable())
		{
			// An occurrence limit of -1 means points are awarded every time.
			if (isUnset(rewardsRuleModel.getOccurrenceLimit()))
			{
				awardPoints(rewardsRuleModel);
			}
			else
			{
				// A consecutive-day match is tried first and checkFeedbackRule runs only when it
				// fails; either one may set feedbackRuleRun even when it returns false.
				if (checkConsecutiveDays(rewardsRuleModel))
				{
					awardPoints(rewardsRuleModel);
				}
				else if (checkFeedbackRule(rewardsRuleModel))
				{
					awardPoints(rewardsRuleModel);
				}
				else
				{
					// Award once a day, unless a consecutive-day or feedback rule was checked.
					if (alreadyAwardedToday(rewardsRuleModel) && !feedbackRuleRun)
					{
						awardPoints(rewardsRuleModel);
					}
				}
			}
		}
	}

	/**
	 * Award points to the rule specified include updating the cumulative total of rewards points
	 * for the patient and adding the rule to a collection of rules awarded at this time
	 * 
	 * @param rewardsRuleModel
	 *            current rule being awarded
	 */
	private void awardPoints(RewardsRuleModel rewardsRuleModel)
	{
		int rewardPointsAwarded = rewardsRuleModel.getRewardPoints();
		// The total is a long and each award is an int; setPointsChanged marks the model as
		// modified, and nothing is written through dataReader in this class.
		long newTotalRewardPoints = rewardsDataModel.getTotalRewardPoints() + rewardPointsAwarded;
		rewardsDataModel.setTotalRewardPoints(newTotalRewardPoints);
		rewardsDataModel.setPointsChanged(true);
		// The award time comes from buildEntryDateTimeInfo, so a back-dated blood glucose entry is
		// stamped with its observation time, not the current time.
		rewardsRuleModel.setEntryDateTimeInfo(buildEntryDateTimeInfo());
		awardedRules.AddItem(rewardsRuleModel);

	}

	/**
	 * Check whether a once-a-day rule can still be awarded for the calendar day (UTC) of the
	 * trigger entry.
	 *
	 * @param rewardsRuleModel
	 *            currently checked rule
	 * @return true if no points exist yet for the rule on that day and the rule allows one
	 *         occurrence per day
	 */
	private boolean alreadyAwardedToday(RewardsRuleModel rewardsRuleModel)
	{
		IDateTime startOfDay = this.startOfDay(calendar);
		IDateTime endOfDay = this.endOfDay(calendar);
		IDateTime lastEntryDate = null;
		ICalendarAdapter entryCalendar = null;
		// Stays true when there is no trigger entry or its kind matches no branch, so those cases
		// skip the same-day test and go straight to the stored-points lookup.
		boolean isToday = true;

		if (null != triggerEntry)
		{
			// Branches are tried in order, so a DiabetesElogEntry with blood glucose is judged by
			// that reading even if it also holds carbs, medication or exercise.
			if ((triggerEntry instanceof DiabetesElogEntry)
					&& (((DiabetesElogEntry) triggerEntry).GetBloodGlucose() != null))
			{
				BloodGlucose bloodGlucoseData = ((DiabetesElogEntry) triggerEntry).GetBloodGlucose();
				lastEntryDate = bloodGlucoseData.GetObservationDateTime();
				entryCalendar = mPlatformFactory.CreateCalendarAdapter(lastEntryDate, "UTC", 0);
				isToday = startOfDay.Compare(entryCalendar.GetDateWithOutTime());
				// A past-day reading only blocks the award when the meter type is 0; readings with
				// any other meter type may earn points for an earlier day.
				if (!isToday && bloodGlucoseData.GetMeterType() == 0)
				{
					return false;
				}
			}
			else if (triggerEntry instanceof BPElogEntry)
			{
				BPElogEntry bpElogEntry = (BPElogEntry) triggerEntry;
				lastEntryDate = bpElogEntry.GetObservationDateTime();
				entryCalendar = mPlatformFactory.CreateCalendarAdapter(lastEntryDate, "UTC", 0);
				isToday = startOfDay.Compare(entryCalendar.GetDateWithOutTime());
				if (!isToday)
				{
					return false;
				}
			}
			else if (triggerEntry instanceof DiabetesElogEntry
					&& ((DiabetesElogEntry) triggerEntry).GetCarbs() != null)
			{
				lastEntryDate = ((DiabetesElogEntry) triggerEntry).GetCarbs().GetObservationDateTime();
				entryCalendar = mPlatformFactory.CreateCalendarAdapter(lastEntryDate, "UTC", 0);
				isToday = startOfDay.Compare(entryCalendar.GetDateWithOutTime());
				if (!isToday)
				{
					return false;
				}
			}
			else if (triggerEntry instanceof DiabetesElogEntry
					&& ((DiabetesElogEntry) triggerEntry).GetMedicationCount() > 0)
			{
				// Medication is dated by the entry's own observation time, not by a sub-record.
				lastEntryDate = ((DiabetesElogEntry) triggerEntry).GetObservationDateTime();
				entryCalendar = mPlatformFactory.CreateCalendarAdapter(lastEntryDate, "UTC", 0);
				isToday = startOfDay.Compare(entryCalendar.GetDateWithOutTime());
				if (!isToday)
				{
					return false;
				}
			}
			else if (triggerEntry instanceof DiabetesElogEntry
					&& ((DiabetesElogEntry) triggerEntry).GetExercise() != null)
			{
				Exercise exerciseData = ((DiabetesElogEntry) triggerEntry).GetExercise();
				// Mobile and web exercise entries only count on the current day
				int exerciseSourceTypeId = exerciseData.GetSourceType();
				lastEntryDate = exerciseData.GetObservationDateTime();
				entryCalendar = mPlatformFactory.CreateCalendarAdapter(lastEntryDate, "UTC", 0);
				isToday = startOfDay.Compare(entryCalendar.GetDateWithOutTime());
				if (!isToday
						&& (exerciseSourceTypeId == RewardPointsCalculator.ENTRY_SOURCE_ID_MOBILE || exerciseSourceTypeId == RewardPointsCalculator.ENTRY_SOURCE_ID_WEB))
				{
					return false;
				}
			}
		}
		// Use the day of the trigger entry when known, otherwise the current UTC day.
		if (null != entryCalendar)
		{
			startOfDay = this.startOfDay(entryCalendar);
			endOfDay = this.endOfDay(entryCalendar);
		}
		// Only the checked rule's own stored points for that day are counted.
		IWDObjectList rewardsForDay = dataReader.GetRewardPointsListBetweenDateTimes(patientId,
				rewardsRuleModel.getRuleId(), startOfDay, endOfDay, false);

		// The result is false for any rule without occurrence type 1 and limit 1, whatever is
		// stored; e.g. a type 1, limit 1 rule with one stored award that day gives Count 1 and
		// returns false.
		return 0 == rewardsForDay.Count() && rewardsRuleModel.getOccurrenceType() == 1
				&& rewardsRuleModel.getOccurrenceLimit() == 1;
	}

	/**
	 * Check conditions for consecutive check days and if set and if there are rewards in all of
	 * them previous consecutive days then grant rewards points for it.
	 *
	 * @param rewardsRuleModel
	 *            current rule model being checked
	 * @return whether the consecutive days rule is met
	 */
	private boolean checkConsecutiveDays(RewardsRuleModel rewardsRuleModel)
	{
		IFormatDataType formatDataType = this.mPlatformFactory.CreateFormatDataType();
		boolean isAwaded = false;
		IDateTime now = this.mPlatformFactory.CreateDateTime();
		ICalendarAdapter consecCal = this.mPlatformFactory.CreateCalendarAdapter(now, "UTC", 0);
		// The window ends at the current instant and starts at midnight UTC, consecutiveDays-1
		// days earlier; e.g. consecutiveDays 3 on a Wednesday at 15:00 gives Monday 00:00 to
		// Wednesday 15:00.
		IDateTime endDateWindow = consecCal.GetDateTime();
		// endDate is today's UTC date without time, used only for the day count.
		IDateTime endDate = consecCal.GetDateWithOutTime();

		ICalendarAdapter windowCal = this.mPlatformFactory.CreateCalendarAdapter(endDateWindow, "UTC", 0);
		windowCal.AddDaysOfMonth(-(rewardsRuleModel.getConsecutiveDays() - 1));
		IDateTime startDateWindow = windowCal.GetDateWithOutTime();

		// Each case pairs a streak rule with the rule whose stored points it counts: 13 counts
		// rule 1, 14 counts rule 3 and 15 counts rule 2; any other id returns false and leaves the
		// flag alone.
		switch (rewardsRuleModel.getRuleId())
		{

		// consecutive blood glucose days
		case 13:
		{
			// If there have been no BG cals before, start from 7 days before.
			this.feedbackRuleRun = true;
			IDateTime startDate = null;
			// A stored date of 0 means no streak has been awarded yet, so counting starts seven
			// days back; after an award it starts at the UTC date of the last streak award.
			if (rewardsDataModel.getLastBGCalculatedDate() == 0l)
			{
				startDate = getSevenDaysAgo();
			}
			else
			{
				IDateTime d = this.mPlatformFactory.CreateDateTime(rewardsDataModel
						.getLastBGCalculatedDate());
				ICalendarAdapter cal = this.mPlatformFactory.CreateCalendarAdapter(d, "UTC", 0);
				startDate = cal.GetDateWithOutTime();

			}
			// Counts stored points of rule 1 inside the streak window.
			IWDObjectList rewardPointList = dataReader.GetRewardPointsListBetweenDateTimes(
					patientId, 1, startDateWindow, endDateWindow, false);
			// The streak is refused until daycount, the days from the start date to today, reaches
			// consecutiveDays.
			int daycount = formatDataType.GetNoOfDaysBetweenTwoDates(startDate, endDate);

			isAwaded = meetsConsecutiveStreak(rewardsRuleModel, daycount, rewardPointList);

			if (isAwaded)
			{
				// Storing the current time moves the start date, so the next streak's day count is
				// measured from today.
				rewardsDataModel.setLastBGCalculatedDate(consecCal.GetDateTime()
						.GetTimeInMilliseconds());
			}

		}
			break;

		// consecutive meal days
		case 14:
		{
			this.feedbackRuleRun = true;
			IDateTime startDate = null;
			if (rewardsDataModel.getLastMealCalculatedDate() == 0l)
			{
				startDate = getSevenDaysAgo();
			}
			else
			{
				IDateTime d = this.mPlatformFactory.CreateDateTime(rewardsDataModel
						.getLastMealCalculatedDate());
				ICalendarAdapter cal = this.mPlatformFactory.CreateCalendarAdapter(d, "UTC", 0);
				startDate = cal.GetDateWithOutTime();
			}
			// Same flow as rule 13, but over rule 3 points and the meal date stored in the model.
			IWDObjectList rewardPointList = dataReader.GetRewardPointsListBetweenDateTimes(
					patientId, 3, startDateWindow, endDateWindow, false);
			int daycount = formatDataType.GetNoOfDaysBetweenTwoDates(startDate, endDate);

			isAwaded = meetsConsecutiveStreak(rewardsRuleModel, daycount, rewardPointList);

			if (isAwaded)
			{
				rewardsDataModel.setLastMealCalculatedDate(consecCal.GetDateTime()
						.GetTimeInMilliseconds());
			}
		}
			break;

		// consecutive medication days
		case 15:
		{
			this.feedbackRuleRun = true;
			IDateTime startDate = null;
			if (rewardsDataModel.getLastMedicationCalculatedDate() == 0l)
			{
				startDate = getSevenDaysAgo();
			}
			else
			{
				IDateTime d = this.mPlatformFactory.CreateDateTime(rewardsDataModel
						.getLastMedicationCalculatedDate());
				ICalendarAdapter cal = this.mPlatformFactory.CreateCalendarAdapter(d, "UTC", 0);
				startDate = cal.GetDateWithOutTime();
			}
			// Same flow as rule 13, but over rule 2 points and the medication date stored in the
			// model.
			IWDObjectList rewardPointList = dataReader.GetRewardPointsListBetweenDateTimes(
					patientId, 2, startDateWindow, endDateWindow, false);
			int daycount = formatDataType.GetNoOfDaysBetweenTwoDates(startDate, endDate);

			isAwaded = meetsConsecutiveStreak(rewardsRuleModel, daycount, rewardPointList);

			if (isAwaded)
			{
				rewardsDataModel.setLastMedicationCalculatedDate(consecCal.GetDateTime()
						.GetTimeInMilliseconds());
			}
		}
			break;

		default:
			break;

		}
		return isAwaded;

	}

	/**
	 * Midnight UTC seven days before today; it is the streak start when no earlier streak date is
	 * stored.
	 */
	private IDateTime getSevenDaysAgo()
	{
		IDateTime now = this.mPlatformFactory.CreateDateTime();
		ICalendarAdapter startCal = this.mPlatformFactory.CreateCalendarAdapter(now, "UTC", 0);
		startCal.AddDaysOfMonth(-7);
		IDateTime dateSevenDaysAgo = startCal.GetDateWithOutTime();
		return dateSevenDaysAgo;
	}

	/**
	 * All four tests must hold: occurrence type 2, exactly consecutiveDays-1 stored points in the
	 * window, enough days since the last streak, and no award yet today; e.g. consecutiveDays 5
	 * needs exactly 4 points, so 3 or 5 fail.
	 */
	private boolean meetsConsecutiveStreak(RewardsRuleModel rewardsRuleModel, int daycount,
			IWDObjectList rewardPointList)
	{
		return 2 == rewardsRuleModel
				.getOccurrenceType() && rewardPointList.Count() == rewardsRuleModel.getConsecutiveDays() - 1
				&& daycount >= rewardsRuleModel.getConsecutiveDays()
				&& isFirstAwardInWindow(rewardsRuleModel);
	}

	/**
	 * Looks only at the current UTC day of the shared calendar, not the whole streak window, and
	 * also requires an occurrence limit of 1.
	 */
	private boolean isFirstAwardInWindow(RewardsRuleModel rewardsRuleModel)
	{
		boolean hasNotBeenAwarded = (dataReader.GetRewardPointsListBetweenDateTimes(patientId,
				rewardsRuleModel.getRuleId(), startOfDay(calendar), endOfDay(calendar), false)
				.Count() == 0);
		return hasNotBeenAwarded && rewardsRuleModel.getOccurrenceLimit() == 1;
	}

	/**
	 * Check rules based on feedback for the trigger entry: BG, carbs, steps, weight or blood
	 * pressure data.
	 * 
	 * @param rewardsRuleModel
	 *            current rule checked
	 * @return whether the rule was applied
	 */
	private boolean checkFeedbackRule(RewardsRuleModel rewardsRuleModel)
	{
		boolean isTriggered = false;
		int ruleId = rewardsRuleModel.getRuleId();
		// Ids 16 to 22 each map to one check on triggerEntry; any other id returns false and
		// leaves feedbackRuleRun unchanged.
		switch (ruleId)
		{
		case 16:
			feedbackRuleRun = true;
			isTriggered = isBloodGlucoseInTarget();
			break;
		case 17:
			feedbackRuleRun = true;
			isTriggered = isCarbsInTarget();
			break;

		case 18:
			feedbackRuleRun = true;
			// Rules 18 and 19 each test the other rule's state for the day, so each steps rule
			// needs the other to have no stored points that day and to be a type 1, limit 1 rule.
			RewardsRuleModel stepsTargetRule = dataReader.GetRewardsRuleModel(patientId, 19);
			isTriggered = checkStepsIncrease() && alreadyAwardedToday(stepsTargetRule);
			break;

		case 19:
			feedbackRuleRun = true;
			RewardsRuleModel stepsIncreaseRule = dataReader.GetRewardsRuleModel(patientId, 18);
			isTriggered = checkStepsTarget(rewardsRuleModel) && alreadyAwardedToday(stepsIncreaseRule);
			break;

		case 20:
			feedbackRuleRun = true;
			isTriggered = checkWeightLossGoal(rewardsRuleModel);
			break;

		case 21:
			feedbackRuleRun = true;
			isTriggered = checkWeightDropPercent(rewardsRuleModel);
			break;

		case 22:
			feedbackRuleRun = true;
			isTriggered = isBloodPressureInTargetZone();
			break;

		default:
			break;
		}

		// A triggered feedback rule is awarded only once per day.
		if (isTriggered && !alreadyAwardedToday(rewardsRuleModel))
		{
			// This second call checks the rule's own stored points, so only a type 1, limit 1 rule
			// with no points on the entry's day can pass.
			isTriggered = false;
		}
		return isTriggered;
	}

	/**
	 * True only when FeedbackHelper puts the reading, for its activity type and this patient, in
	 * section 4.
	 */
	private boolean isBloodGlucoseInTarget()
	{
		boolean isInRange = false;
		if ((triggerEntry instanceof DiabetesElogEntry))
		{
			BloodGlucose bloodGlucoseData = ((DiabetesElogEntry) triggerEntry).GetBloodGlucose();
			if (bloodGlucoseData != null)
			{
				if (FeedbackHelper.GetBGSectionForBloodGlucose(
						bloodGlucoseData.GetActualBloodGlucose(),
						bloodGlucoseData.GetActivityTypeId(), patientId) == 4)
				{
					isInRange = true;
				}
			}
		}
		return isInRange;
	}

	/**
	 * True only when BPFeedbackHelper returns zone 2 for the entry's blood pressure; non-BP
	 * triggers and entries without a reading give false.
	 */
	private boolean isBloodPressureInTargetZone()
	{
		return (triggerEntry instanceof BPElogEntry
				&& ((BPElogEntry) triggerEntry).GetBloodPressure() != null && 2 == BPFeedbackHelper.GetZoneForBloodPressure(((BPElogEntry) triggerEntry).GetBloodPressure()));

	}

	/**
	 * Compares the carb value with the patient's target for the entry's activity type, with both
	 * bounds included; e.g. limits 45 and 60 accept 45 and 60 but not 60.5. No stored target gives
	 * false.
	 */
	private boolean isCarbsInTarget()
	{
		boolean isInRange = false;
		if ((triggerEntry instanceof DiabetesElogEntry))
		{
			Carbs carbsData = ((DiabetesElogEntry) triggerEntry).GetCarbs();
			if (carbsData != null)
			{
				int activityTypeId = carbsData.GetActivityTypeId();
				double actualCarbValue = carbsData.GetCarbValue();
				CarbTarget carbTarget = dataReader.GetCarbTarget(patientId, activityTypeId);
				if (null != carbTarget)
				{
					double lowerValue = carbTarget.getLowerLimit();
					double upperValue = carbTarget.getUpperLimit();

					if (actualCarbValue >= lowerValue && actualCarbValue <= upperValue)
					{
						isInRange = true;
					}

				}

			}
		}
		return isInRange;

	}

	/**
	 * Loss is measured against the entry dataReader returns as the previous one for this
	 * observation time; e.g. previous 80.0, current 78.5 and target "1.5" give a difference of
	 * 1.5, which meets the goal.
	 */
	private boolean checkWeightLossGoal(RewardsRuleModel rewardsRuleModel)
	{
		boolean hasMetTarget = false;
		if (triggerEntry instanceof WeightElogEntry && ((WeightElogEntry) triggerEntry).GetWeight() != null)
		{
			Weight weightData = ((WeightElogEntry) triggerEntry).GetWeight();
			WeightElogEntry previousWeight = dataReader.GetPreviousWeightEntryData(patientId,
					weightData.GetObservationDateTime());
			if (null != previousWeight && isWeightEntryEligible(weightData))
			{
				float weightTargetLossGoal = stringService.ParseFloat(rewardsRuleModel.getTargetValue());
				double difference = previousWeight.GetWeight().GetWeight() - weightData.GetWeight();
				if (difference >= weightTargetLossGoal)
				{
					hasMetTarget = true;
				}
			}

		}
		return hasMetTarget;
	}

	/**
	 * The drop is measured from the patient's very first weight entry; target "5" gives 0.05, so a
	 * first weight of 100 puts the line at 95, and only weights strictly below 95 qualify.
	 */
	private boolean checkWeightDropPercent(RewardsRuleModel rewardsRuleModel)
	{
		boolean hasMetTarget = false;
		if (triggerEntry instanceof WeightElogEntry)
		{
			Weight weightData = ((WeightElogEntry) triggerEntry).GetWeight();
			WeightElogEntry veryFirstWeightData = dataReader.GetVeryFirstWeightEntry(patientId);
			if (null != weightData && null != veryFirstWeightData && isWeightEntryEligible(weightData))
			{
				float targetDropInPercentage = stringService.ParseFloat(rewardsRuleModel
						.getTargetValue());
				float percentage = targetDropInPercentage / 100.0f;
				Weight firstWeightData = veryFirstWeightData.GetWeight();
				double target = firstWeightData.GetWeight() - ((firstWeightData.GetWeight()) * percentage);
				if (weightData.GetWeight() < target)
				{
					hasMetTarget = true;
				}
			}
		}
		return hasMetTarget;
	}

	/**
	 * Only mobile and web weight entries are held to the current UTC day; entries from other
	 * sources are always eligible.
	 */
	private boolean isWeightEntryEligible(Weight weightDataToCheck)
	{

		boolean isEligible = true;
		if (weightDataToCheck.GetSourceType() == RewardPointsCalculator.ENTRY_SOURCE_ID_MOBILE
				|| weightDataToCheck.GetSourceType() == RewardPointsCalculator.ENTRY_SOURCE_ID_WEB)
		{
			// Both sides are taken at midnight UTC, so Compare sees only the dates.
			IDateTime now = startOfDay(calendar);

			IDateTime entryDate = startOfDay(mPlatformFactory.CreateCalendarAdapter(
					weightDataToCheck.GetObservationDateTime(), "UTC", 0));
			isEligible = now.Compare(entryDate);
		}
		return isEligible;
	}

	/**
	 * Needs a Steps trigger with a count strictly above the parsed target and no rule awarded
	 * earlier in this run; e.g. target "10000" rejects exactly 10000 steps.
	 */
	private boolean checkStepsTarget(RewardsRuleModel rewardsRuleModel)
	{
		boolean hasMetTarget = false;
		if (triggerEntry instanceof Steps)
		{
			Steps stepsData = (Steps) triggerEntry;
			int stepsTargetGoal = stringService.ParseInt(rewardsRuleModel.getTargetValue());
			if (stepsData.GetNumberOfSteps() > stepsTargetGoal && awardedRules.Count() == 0)
			{
				hasMetTarget = true;
			}
		}
		return hasMetTarget;
	}

	/**
	 * Compares against the steps entry dataReader returns as the previous one for this observation
	 * time; no previous entry, or any award earlier in this run, gives false.
	 */
	private boolean checkStepsIncrease()
	{
		boolean hasIncreased = false;
		if (triggerEntry instanceof Steps)
		{
			Steps stepsData = (Steps) triggerEntry;
			Steps prevoiusSteps = dataReader.GetPreviousStepEntryData(patientId,
					stepsData.GetObservationDateTime());
			if (null != prevoiusSteps && stepsData.GetNumberOfSteps() > prevoiusSteps.GetNumberOfSteps()
					&& awardedRules.Count() == 0)
			{
				hasIncreased = true;
			}
		}
		return hasIncreased;
	}

	/**
	 * @return The rewards data model with the updated total rewards points
	 */
	public RewardsDataModel GetRewardsDataModel()
	{
		return this.rewardsDataModel;
	}

	/**
	 * @return The rules for which points were awarded
	 */
	public IWDObjectList GetRewardsRuleModelList()
	{
		return this.awardedRules;
	}

	/**
	 * This method expects a calendar adapter to be set with a time before calling it.
	 * 
	 * @param ica
	 *            - Calendar adapter
	 * @return - IDateTime with start of day
	 *
	 */
	private IDateTime startOfDay(ICalendarAdapter ica)
	{
		// Changes the passed adapter in place and then reads its time, so any caller sharing the
		// adapter sees the new time.
		ica.SetHoursIn24HrFormat(0);
		ica.SetMinutes(0);
		ica.SetSeconds(0);
		ica.SetMilliSeconds(0);

		return ica.GetDateTime();

	}

	/**
	 * This method expects a calendar adapter to be set with a time before calling it.
	 * 
	 * @param ica
	 *            - Calendar adapter
	 * @return - IDateTime with end of day
	 *
	 */
	private IDateTime endOfDay(ICalendarAdapter ica)
	{
		// The range ends at 23:59:59 with milliseconds set to 0.
		ica.SetMinutes(59);
		ica.SetSeconds(59);
		ica.SetMilliSeconds(0);
		ica.SetHoursIn24HrFormat(23);

		return ica.GetDateTime();

	}

	/**
	 * Takes the trigger's blood glucose, weight, exercise or steps time, tried in that order, and
	 * the current time for any other trigger or none; the offset is the user time zone's offset at
	 * that instant, stored with the zone id.
	 */
	private DateTimeInfo buildEntryDateTimeInfo()
	{
		IDateTime dateTime;

		dateTime = mPlatformFactory.CreateDateTime();
		if (triggerEntry instanceof DiabetesElogEntry
				&& ((DiabetesElogEntry) triggerEntry).GetBloodGlucose() != null)
			dateTime = ((DiabetesElogEntry) triggerEntry).GetBloodGlucose().GetObservationDateTime();
		else if (triggerEntry instanceof WeightElogEntry && ((WeightElogEntry) triggerEntry).GetWeight() != null)
			dateTime = ((WeightElogEntry) triggerEntry).GetWeight().GetObservationDateTime();
		else if (triggerEntry instanceof DiabetesElogEntry
				&& ((DiabetesElogEntry) triggerEntry).GetExercise() != null)
			dateTime = ((DiabetesElogEntry) triggerEntry).GetExercise().GetObservationDateTime();
		else if (triggerEntry instanceof Steps)
			dateTime = ((Steps) triggerEntry).GetObservationDateTime();

		ICalendarAdapter cal = mPlatformFactory.CreateCalendarAdapter(dateTime, "UTC", 0);

		ITimeZoneProvider tzp = mPlatformFactory.GetTimeZoneProvider();

		long unitxTimeStampInMillis = cal.GetDateTime().GetTimeInMilliseconds();
		int timeZoneOffsetInMins = tzp.GetTimeZoneOffsetInMinutesForUserTimeZone(dateTime);
		String olsonId = tzp.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();

		DateTimeInfo dateTimeInfo = new DateTimeInfo();

		dateTimeInfo.setUnixTimeStampInMillis(unitxTimeStampInMillis);
		dateTimeInfo.setTimeZoneOffsetInMins(timeZoneOffsetInMins);
		dateTimeInfo.setOlsonId(olsonId);

		return dateTimeInfo;
	}

	/**
	 * -1 is used to signify an unlimited occurrence limit.
	 * 
	 * @param i
	 *            -occurrence limit to check
	 * @return whether the occurrence limit is unlimited
	 */
	private boolean isUnset(int i)
	{
		return -1 == i;
	}

}
