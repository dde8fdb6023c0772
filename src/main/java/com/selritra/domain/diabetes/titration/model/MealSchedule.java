/*
 * Holds a reading type id with integer lower and upper limits, each set and read through unchecked
 * Get/Set pairs, and reports CLASS_NAME through GetClassName.
 */
package com.selritra.domain.diabetes.titration.model;

import com.selritra.framework.IWDObject;

public class MealSchedule implements IWDObject
{
	public static final String CLASS_NAME = "MealSchedule";
	
	private int readingTypeId;
	/**
	 * Nothing keeps lowerLimit at or below upperLimit, so a lower limit of 200 and an upper limit
	 * of 100 can both be stored.
	 */
	private int lowerLimit;
	private int upperLimit;
	
	public int GetReadingTypeId() 
	{
		return this.readingTypeId;
	}

	public void SetReadingTypeId(int value) 
	{
		this.readingTypeId = value;
	}

	public int GetLowerLimit() 
	{
		return this.lowerLimit;
	}

	public void SetLowerLimit(int value) 
	{
		this.lowerLimit = value;
	}

	public int GetUpperLimit() 
	{
		return this.upperLimit;
	}

	public void SetUpperLimit(int value) 
	{
		this.upperLimit = value;
	}

	@Override
	public String GetClassName()
	{
		return CLASS_NAME;
	}
}
