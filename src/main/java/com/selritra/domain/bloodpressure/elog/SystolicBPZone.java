/*
 * Mutable systolic zone with int limits and a zone id, which SystolicBPTargets matches against. A
 * very-high zone given an upper limit of 0 is widened at construction so that it has no practical
 * top.
 */
package com.selritra.domain.bloodpressure.elog;

import com.selritra.framework.IWDObject;

public class SystolicBPZone implements IWDObject
{
	public static final String TAG = "SystolicBPZone";
	
	public static final int SLAB_LOW =1;
	public static final int SLAB_IN_TARGET = 2;
	public static final int SLAB_HIGH = 3;
	public static final int SLAB_VERY_HIGH = 4;
	
	/**
	 * Note the parameter order: the upper limit comes before the lower.
	 */
	public SystolicBPZone(int upperLimit, int lowerLimit, int zoneId)
	{
		super();
		this.upperLimit = upperLimit;
		this.lowerLimit = lowerLimit;
		this.zoneId = zoneId;
		
		// Example: (0, 160, SLAB_VERY_HIGH) becomes 160–999. SetUpperLimit(0) does not apply this
		// rule.
		if(zoneId == SLAB_VERY_HIGH && upperLimit == 0)
		{
			this.upperLimit = 999;
		}
	}
	
	/**
	 * Both limit getters widen the stored int to double.
	 */
	public double GetUpperLimit()
	{
		return upperLimit;
	}
	
	public void SetUpperLimit(int upperLimit)
	{
		this.upperLimit = upperLimit;
	}
	
	public double GetLowerLimit()
	{
		return lowerLimit;
	}
	
	public void SetLowerLimit(int lowerLimit)
	{
		this.lowerLimit = lowerLimit;
	}
	
	public int GetZoneId()
	{
		return zoneId;
	}
	
	public void SetZoneId(int zoneId)
	{
		this.zoneId = zoneId;
	}
	

	@Override
	public String GetClassName()
	{
		return "SystolicBPZone";
	}
	
	private int upperLimit;
	private int lowerLimit;
	private int zoneId;
}
