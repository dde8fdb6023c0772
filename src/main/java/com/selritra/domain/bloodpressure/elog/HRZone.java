/*
 * Mutable heart-rate zone with inclusive lower and upper pulse limits and a range id, which
 * HRTargets compares against IN_RANGE.
 */
package com.selritra.domain.bloodpressure.elog;

import com.selritra.framework.IWDObject;

public class HRZone implements IWDObject
{
	public HRZone(int lowerLimit, int upperLimit, int rangeId)
	{
		this.lowerLimit = lowerLimit;
		this.upperLimit = upperLimit;
		this.rangeId = rangeId;
	}
	
	public int GetLowerLimit()
	{
		return lowerLimit;
	}
	
	public void SetLowerLimit(int lowerLimit)
	{
		this.lowerLimit = lowerLimit;
	}
	
	public int GetUpperLimit()
	{
		return upperLimit;
	}
	
	public void SetUpperLimit(int upperLimit)
	{
		this.upperLimit = upperLimit;
	}
	
	public int GetRangeId()
	{
		return rangeId;
	}
	
	public void SetRangeId(int rangeId)
	{
		this.rangeId = rangeId;
	}

	@Override
	public String GetClassName()
	{
		return "HRZone";
	}	


	//Fields
	public static final int BELOW_RANGE = 1;
	public static final int IN_RANGE = 2;
	public static final int ABOVE_RANGE = 3;

	/**
	 * HRTargets treats both limits as inclusive when it matches a pulse.
	 */
	private int lowerLimit;
	private int upperLimit;
	private int rangeId;
}
