/*
 * Read-only value object that describes a patient's weight goal: start point, target, closest and
 * recent weights, goal type and status. Every field is set once in the constructor and exposed
 * through getters, and there are no setters.
 */
package com.selritra.domain.weight.elog.feedback;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObject;

public class WeightGoal implements IWDObject
{

	/**
	 * Several doubles and ints sit side by side in this signature, so swapping arguments such as
	 * startWeight and targetWeight still compiles.
	 */
	public WeightGoal(IDateTime startDateTime, int startTimeZoneOffsetInMinutes, String startTimezoneId,
			double startWeight, double targetWeight, double closestWeight, double recentWeight, int goalType,
			int goalStatus, IDateTime recentDateTime)
	{
		this.startDateTime = startDateTime;
		this.startTimeZoneOffsetInMinutes = startTimeZoneOffsetInMinutes;
		this.startTimezoneId = startTimezoneId;
		this.startWeight = startWeight;
		this.targetWeight = targetWeight;
		this.closestWeight = closestWeight;
		this.recentWeight = recentWeight;
		this.goalType = goalType;
		this.goalStatus = goalStatus;
		this.recentDateTime = recentDateTime;

	}

	public IDateTime GetStartDateTime()
	{
		return startDateTime;
	}

	public IDateTime GetRecentDateTime()
	{
		return recentDateTime;
	}


	public int GetStartTimeZoneOffsetInMinutes()
	{
		return startTimeZoneOffsetInMinutes;
	}

	public String GetStartTimezoneId()
	{
		return startTimezoneId;
	}

	public double GetStartWeight()
	{
		return startWeight;
	}

	public double GetTargetWeight()
	{
		return targetWeight;
	}

	public double GetClosestWeight()
	{
		return closestWeight;
	}

	public double GetRecentWeight()
	{
		return recentWeight;
	}

	public int GetGoalType()
	{
		return goalType;
	}

	public int GetGoalStatus()
	{
		return goalStatus;
	}

	public static final String CLASS_NAME = "WeightGoal";

	@Override
	public String GetClassName()
	{
		return CLASS_NAME;
	}

	/**
	 * Status codes for goalStatus.
	 */
	public static final int WEIGHT_GOAL_STATUS_IN_PROGRESS = 1;

	public static final int WEIGHT_GOAL_STATUS_COMPLETED = 2;

	public static final int WEIGHT_GOAL_STATUS_DISCONTINUED = 3;

	/**
	 * Goal type codes line up with WeightSingleMessageAlgo's feedbackType (1 lower, 2 unchanged, 3
	 * higher), so a lose goal with a drop, a maintain goal with no change or a gain goal with a
	 * rise yields a CongratulationMessage.
	 */
	public static final int GOAL_LOSE_WEIGHT = 1;

	public static final int GOAL_MAINTAIN_WEIGHT = 2;

	public static final int GOAL_GAIN_WEIGHT = 3;

	private IDateTime startDateTime;

	private int startTimeZoneOffsetInMinutes;

	private String startTimezoneId;

	private double startWeight;

	private double targetWeight;

	private double closestWeight;

	private double recentWeight;

	private int goalType;

	private int goalStatus;

	private IDateTime recentDateTime;

}
