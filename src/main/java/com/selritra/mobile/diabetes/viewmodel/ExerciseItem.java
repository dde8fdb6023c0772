/*
 * Holds an exercise choice: an activity type number, its title and an image resource id string,
 * all set by the constructor and publicly writable.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class ExerciseItem implements IWDObject
{
  public static final String CLASS_NAME = "ExerciseItem";
  
	public String mTitle;
	public int    mActivityType;
	public String mImageResID;

	public ExerciseItem(int activityType ,String title ,String imageResID) 
	{
		mTitle = title;
		mActivityType = activityType;
		mImageResID = imageResID;
	}

  @Override
  public String GetClassName()
  {
    return CLASS_NAME;
  }
}
