/*
 * Holds one blood glucose band, with limits that Params treats as inclusive, and the dose
 * increment applied when the median reading falls in it.
 */
package com.selritra.domain.diabetes.titration;

import com.selritra.framework.IWDObject;

public class BgTargetRange implements IWDObject
{
	/**
	 * Returned by GetClassName as this type's name.
	 */
	public static final String TAG = "BgTargetRange";

	private double lowerLimit;
	private double upperLimit;
	private double increment;

	public BgTargetRange(double lowerLimit, double upperLimit, double increment)
	{
		this.lowerLimit = lowerLimit;
		this.upperLimit = upperLimit;
		this.increment = increment;
	}

	public double GetLowerLimit()
	{
		return lowerLimit;
	}

	public void SetLowerLimit(double lowerLimit)
	{
		this.lowerLimit = lowerLimit;
	}

	public double GetUpperLimit()
	{
		return upperLimit;
	}

	public void SetUpperLimit(double upperLimit)
	{
		this.upperLimit = upperLimit;
	}

	public double GetIncrement()
	{
		return increment;
	}

	public void SetIncrement(double increment)
	{
		this.increment = increment;
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}
}
