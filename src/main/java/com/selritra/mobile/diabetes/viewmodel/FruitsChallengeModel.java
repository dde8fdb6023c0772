/*
 * Records whether the entry for one day, named by the dayOfWeek string, is completed; isCompleted
 * starts false.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class FruitsChallengeModel implements IWDObject
{
	public static final String CLASS_NAME = "FruitsChallengeModel";
	
	public String dayOfWeek;
	
	public boolean isCompleted = false;

	@Override
	public String GetClassName()
	{
		return CLASS_NAME;
	}
}
