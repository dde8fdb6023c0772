package com.selritra.mobile.weight.viewmodel;

import com.selritra.framework.IWDObject;

/**
 * Model to provide information for Weight Tracking View
 * 
 */

public class WeightTrackingModel implements IWDObject {

	/**
	 * Weight-Goal Value in String
	 */
	public String mWeightGoal;

	/**
	 * Weight Value in String
	 */
	public String mWeightValue;

	/**
	 * Is Weight Goal is achieved
	 */
	public boolean mIsWeightGoalAcheived;

	/**
	 * Weight Gained or Lost in String
	 */
	public String mWeightLostOrGainedValue;

	/**
	 * Weight to be loss or gained in String
	 */
	public String mWeightToBeLoseOrGainValue;

	/**
	 * Weight Goal percentage
	 */
	public double mPercentage;

	/**
	 * Last entry with date in string
	 */
	public String mLastEntryWithDate;

	/**
	 * Weight Goal Type
	 */
	public String mWeightGoalTypeValue;

	/**
	 * Always returns null, so lookups or logging by class name get null for this model.
	 */
	@Override
	public String GetClassName() {
		return null;
	}
}
