/*
 * Carries one exercise record as public fields: millisecond timestamps, a minute time zone offset,
 * activity, duration, distance in meters and calories.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class ExerciseModel implements IWDObject
{
	public static final String TAG = "ExerciseModel";
	public long timeStampInMillis;
	public long startDateInMillis;
	public int  timeZoneOffSetInMins;
	public int activity;
	public int duration;
	public float distanceInMeter;
	public float calories;
	
  @Override
  public String GetClassName()
  {
    return TAG;
  }
}
