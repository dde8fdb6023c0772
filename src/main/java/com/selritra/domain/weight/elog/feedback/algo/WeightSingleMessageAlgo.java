/*
 * Turns one weight entry, its comparison weight and its goal into a message chain: save entry,
 * then the feedback message, then the home screen. The constructor classifies the change once into
 * feedbackType and weightDifference. CreateMessage reads those to choose between a plain message
 * and a congratulation, and buildMessageKey assembles the description key from the helper codes.
 * Weights pass through the formatter's "0.0" pattern before any comparison. The no-goal path
 * queries the data reader for the lowest weights of the past week and of the previous day.
 */
package com.selritra.domain.weight.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.weight.elog.Weight;
import com.selritra.domain.weight.elog.datareader.IWeightElogDataReader;
import com.selritra.domain.weight.elog.datareader.WeightDataReaderFactoryLocator;
import com.selritra.domain.weight.elog.feedback.WeightGoal;
import com.selritra.domain.weight.elog.feedback.messages.CongratulationMessage;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

/**
 * Builds the feedback message for a single weight entry.
 * 1. Without a weight goal the message key depends on whether a weight was logged during the past week and,
 * if so, whether the change against the lowest of those weights is 3% or more, or the change against the
 * lowest weight of the previous day is 1.5% or more.
 * 2. With a weight goal the message key depends on the goal type and on the change against the previous
 * weight (or the start weight for a maintain goal).
 * 3. If feedback is applicable with a weight goal excluding weight gain, the key also depends on the
 * comparison with the target weight and the percentage remaining to the target weight.
 * 4. If the change matches the goal type, a congratulation message with the weight difference is shown.
 */
public class WeightSingleMessageAlgo extends FeedbackAlgorithm
{

	private Weight weight;

	/**
	 * Null selects the no-goal path in the constructor, CreateMessage and buildMessageKey.
	 */
	private WeightGoal goal;

	/**
	 * Read whenever goal is non-null, so a goal must come with a non-null previous weight;
	 * WeightFeedback reports not applicable before that could fail.
	 */
	private Weight previousWeight;

	private IFormatDataType formatter;

	/**
	 * 1 when the current weight is below the comparison, 2 when equal, 3 when above; stays 0 if
	 * the constructor returns early.
	 */
	private int feedbackType;

	/**
	 * Signed change, current minus comparison, e.g. -1.5 for 80.0 down to 78.5; stays 0 when
	 * unchanged or on an early return.
	 */
	private double weightDifference;


	public WeightSingleMessageAlgo(Weight weight, Weight previousWeight, WeightGoal goal)
	{
		this.weight = weight;
		this.goal = goal;
		this.previousWeight = previousWeight;
		formatter = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
		// Without a goal nothing is classified; the week-lowest logic runs later in
		// buildMessageKey.
		if (goal == null)
		{
			return;
		}
		if (weight.IsFeedbackApplicableWithWeightGoalExcludingWeightGain() && goal.GetGoalType() == WeightGoal.GOAL_GAIN_WEIGHT)
			return;

		// A maintain goal measures against the goal's start weight instead of the previous entry,
		// e.g. start 70.0 and current 70.0 gives type 2.
		double compWeight = previousWeight.GetWeight();
		if (goal.GetGoalType() == WeightGoal.GOAL_MAINTAIN_WEIGHT)
		{
			compWeight = goal.GetStartWeight();
		}
		double compareWeight = formatter.FormatDoubleToDouble(compWeight, "0.0");
		double currentWeight = formatter.FormatDoubleToDouble(weight.GetWeight(), "0.0");

		// Example: comparison 80.0 and current 78.5 give feedbackType 1 and weightDifference -1.5.
		if (currentWeight < compareWeight)
		{
			this.feedbackType = 1;
			this.weightDifference = currentWeight - compareWeight;
		}
		else if (currentWeight > compareWeight)
		{
			this.feedbackType = 3;
			this.weightDifference = currentWeight - compareWeight;
		}
		else
		{
			this.feedbackType = 2;
		}
		// The difference is formatted again because subtracting doubles such as 79.3 - 80.1 can
		// leave residue near -0.8.
		this.weightDifference = formatter.FormatDoubleToDouble(this.weightDifference, "0.0");
	}


	@Override
	public Message CreateMessage() throws DomainObjectNotFoundException
	{

		FeedBackSequenceMessage message;
		// A congratulation needs a goal whose type equals feedbackType and the
		// excluding-weight-gain flag off; e.g. a lose goal (1) with a drop (1) congratulates, a
		// lose goal with a rise (3) does not.
		if (goal == null || goal.GetGoalType() != feedbackType
				|| weight.IsFeedbackApplicableWithWeightGoalExcludingWeightGain())
		{
			message = new FeedBackSequenceMessage();
		}
		else
		{
			message = new CongratulationMessage();
			((CongratulationMessage) message).SetWeightDifference(this.weightDifference);
		}
		message.setMessageTitleId("Feedback");
		message.setMessageDescriptionId(buildMessageKey());
		ShowHomeScreenMessage showHomeScreenMessage = new ShowHomeScreenMessage();
		message.SetFeedBackSequenceNextMessage(showHomeScreenMessage);
		// The returned head is a SaveEntryMessage, as in WeightNullAlgo, with the feedback message
		// second and the home screen last.
		SaveEntryMessage saveEntryMessage = new SaveEntryMessage();
		saveEntryMessage.SetFeedBackSequenceNextMessage(message);
		return saveEntryMessage;
	}

	private String buildMessageKey()
	{
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		String messageKey = "";
		if (goal == null)
		{
			// The no-goal key is "MSG_1_" plus the week status 1 to 3, e.g. "MSG_1_2" for a rapid
			// change.
			messageKey = "MSG_" + "1_";
			messageKey += stringService.GetStringValueOfInt(getWeekLowestStatus());
			return messageKey;
		}

		messageKey = "MSG_" + stringService.GetStringValueOfInt(goal.GetGoalType()) + "_";
		messageKey += stringService.GetStringValueOfInt(feedbackType);

		// The flag replaces the goal key entirely, and getStartComparison codes differ from
		// feedbackType. Example: a lose goal, a drop, still above target and 3% above it gives
		// "MSG_1_2_1_2".
		if (weight.IsFeedbackApplicableWithWeightGoalExcludingWeightGain())
		{
			messageKey = "MSG_" + stringService.GetStringValueOfInt(goal.GetGoalType()) + "_";
			messageKey += stringService.GetStringValueOfInt(getStartComparison()) + "_";
			messageKey += stringService.GetStringValueOfInt(getTargetComparison()) + "_";
			messageKey += stringService.GetStringValueOfInt(getGoalProgressBucket());
		}
		return messageKey;
	}


	private int getWeekLowestStatus()
	{
		// currentDate is captured before AddDaysOfMonth(-7) changes the adapter, so the range runs
		// from the start of the day seven days earlier up to the observation time.
		ICalendarAdapter calendarAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(weight.GetObservationDateTime(), null,
				0);
		IDateTime currentDate = calendarAdapter.GetDateTime();
		calendarAdapter.AddDaysOfMonth(-7);
		IDateTime toDate = calendarAdapter.GetDateWithOutTime();
		toDate = toOffsetDateTime(toDate);
		currentDate = toOffsetDateTime(currentDate);

		IWeightElogDataReader weightElogDataReader = WeightDataReaderFactoryLocator.GetWeightDataReaderFactory()
				.GetWeightElogDataReader();
		Weight lowest = weightElogDataReader.GetLowestWeightBetweenObservationDateTimes(weight.GetPatientId(),
				toDate, currentDate);
		if (lowest == null)
			return 1; // no weight exists between the date range

		if (isRapidWeightChange(lowest))
			return 2;

		return 3;
	}

	private IDateTime toOffsetDateTime(IDateTime dateTime)
	{
		IPlatformFactory platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(dateTime, null, 0);
		// Shifts a time by the adapter's zone offset in minutes, e.g. 120 minutes adds 7,200,000
		// ms; both query bounds get the same shift.
		int zoneOffset = calendarAdapter.GetTimeZoneOffsetInMins();
		long zoneOffsetInMills = zoneOffset * 60 * 1000;
 		long milliseconds =  dateTime.GetTimeInMilliseconds() + zoneOffsetInMills;
    	return platformFactory.CreateDateTime(milliseconds);
	}

	private boolean isRapidWeightChange(Weight lowest)
	{
		// Signed change against the week's lowest, so only a rise can reach 3.0%; e.g. 80.0 to
		// 82.4 is 3.0% and returns true without the second query.
		double changePercent = getPercentChangeFrom(lowest);
		changePercent = formatter.FormatDoubleToDouble(changePercent, "0.0");
		if (changePercent >= 3.0)
			return true;

		ICalendarAdapter calendarAdapter = PlatformFactoryLocator.GetPlatformFactory()
				.CreateCalendarAdapter(weight.GetObservationDateTime(), null, 0);
		// toDate is taken before AddDaysOfMonth(-1): one millisecond before the start of the
		// observation day, i.e. the end of the previous day, and fromDate is that previous day's
		// start.
		IDateTime toDate = PlatformFactoryLocator.GetPlatformFactory()
				.CreateDateTime(calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds() - 1);
		calendarAdapter.AddDaysOfMonth(-1);
		IDateTime fromDate = calendarAdapter.GetDateWithOutTime();
		fromDate = toOffsetDateTime(fromDate);
		toDate = toOffsetDateTime(toDate);
		IWeightElogDataReader weightElogDataReader = WeightDataReaderFactoryLocator.GetWeightDataReaderFactory()
				.GetWeightElogDataReader();
		Weight previousDayLowestWeight = weightElogDataReader.
				GetLowestWeightBetweenObservationDateTimes(weight.GetPatientId(), fromDate, toDate);
		if (previousDayLowestWeight == null)
			return false;

		changePercent = getPercentChangeFrom(previousDayLowestWeight);
		changePercent = formatter.FormatDoubleToDouble(changePercent, "0.0");

		// Example: a previous-day lowest of 80.0 and a current 81.2 give 1.5%, which counts as
		// rapid.
		return changePercent >= 1.5;
	}

	/**
	 * Codes: 1 above target; 3 at or below target for a lose goal; 2 below target for other goals;
	 * 4 exactly at target for other goals, e.g. a maintain goal of 70.0 with a current 70.0.
	 */
	private int getTargetComparison()
	{
		double currentValue = formatter.FormatDoubleToDouble(weight.GetWeight(), "0.0");
		double goalValue = formatter.FormatDoubleToDouble(goal.GetTargetWeight(), "0.0");
		if (currentValue > goalValue)
			return 1;

		if (currentValue <= goalValue && goal.GetGoalType() == WeightGoal.GOAL_LOSE_WEIGHT)
			return 3;

		if (currentValue < goalValue)
			return 2;

		return 4;
	}

	/**
	 * Uses the same comparison base as the constructor, but codes 1 for higher, 2 for lower and 3
	 * for equal.
	 */
	private int getStartComparison()
	{
		double compWeight = previousWeight.GetWeight();
		if (goal.GetGoalType() == WeightGoal.GOAL_MAINTAIN_WEIGHT)
		{
			compWeight = goal.GetStartWeight();
		}
		double compareWeight = formatter.FormatDoubleToDouble(compWeight, "0.0");
		double currentWeight = formatter.FormatDoubleToDouble(weight.GetWeight(), "0.0");

		if (currentWeight < compareWeight)
			return 2;
		else if (currentWeight > compareWeight)
			return 1;
		return 3;
	}

	/**
	 * Buckets the percentage above target: 5.0 or more gives 1, 1.1 up to 5.0 gives 2, above 0 up
	 * to 1.1 gives 3, and 0 or below gives 4; e.g. target 80.0 and current 81.0 give 1.25%, so 2.
	 * The percentage itself is not rounded.
	 */
	private int getGoalProgressBucket()
	{
		double weightPercent = getPercentFromTarget(goal);
		if (weightPercent >= 5.0)
		{
			return 1;
		}
		if (weightPercent >= 1.1 && weightPercent < 5.0)
		{
			return 2;
		}
		if (weightPercent > 0.0 && weightPercent < 1.1)
		{
			return 3;
		}
		return 4;
	}

	/**
	 * Signed percent relative to the given weight, with both values formatted first; the parameter
	 * shadows the previousWeight field. A base of 0.0 yields an infinite or NaN double, not an
	 * exception.
	 */
	private double getPercentChangeFrom(Weight previousWeight)
	{
		double weightValue = formatter.FormatDoubleToDouble(weight.GetWeight(), "0.0");
		double previousValue = formatter.FormatDoubleToDouble(previousWeight.GetWeight(), "0.0");
		return (((weightValue - previousValue) / previousValue) * 100);
	}



	/**
	 * Signed percent above the target, e.g. current 84.0 and target 80.0 give 5.0; the parameter
	 * shadows the goal field.
	 */
	private double getPercentFromTarget(WeightGoal goal)
	{
		double weightValue = formatter.FormatDoubleToDouble(weight.GetWeight(), "0.0");
		double goalValue = formatter.FormatDoubleToDouble(goal.GetTargetWeight(), "0.0");
		return (((weightValue - goalValue) / goalValue) * 100);
	}

}
