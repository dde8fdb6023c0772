/*
 * Holds one week of a date slider: a week index plus a list of DateSliderDayItem entries, with
 * equality decided by the index alone.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.Entity;
import com.selritra.framework.IEntityList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;

public class DateSliderWeekItem extends Entity
{
	public static final String CLASS_NAME = "DateSliderWeekItem";
	
	public static final int WEEK_SIZE = 7;
	
	private IEntityList dayItems;
	private int weekIndex;
	
	public DateSliderWeekItem(int weekIndex)
	{
		this.weekIndex = weekIndex;
		// The day list starts empty and grows by one with each AddDateSliderDayItem call;
		// WEEK_SIZE is not checked here.
		dayItems = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateEntityList();
	}
	
	public void AddDateSliderDayItem(DateSliderDayItem dateSliderDayItem)
	{
		dayItems.AddItem(dateSliderDayItem);
	}
	
	public DateSliderDayItem GetDateSliderDayItemAt(int dayIndex)
	{
		return (DateSliderDayItem)dayItems.GetItem(dayIndex);
	}
	
	/**
	 * Two weeks are equal when their weekIndex values match, whatever days they hold; an argument
	 * of another class fails the cast with ClassCastException.
	 */
	@Override
	public boolean CompareEntity(Entity entityToCompare)
	{
		DateSliderWeekItem other = (DateSliderWeekItem)entityToCompare;
		
		return (this.weekIndex == other.weekIndex);
	}

	@Override
	public String GetClassName()
	{
		return CLASS_NAME;
	}
}
