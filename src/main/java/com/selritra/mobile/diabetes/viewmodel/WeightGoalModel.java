/*
 * Records a day-of-week string and a completion flag; GetClassName returns CLASS_NAME.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class WeightGoalModel implements IWDObject {

	public static final String CLASS_NAME = "WeightGoalModel";
	public String dayOfWeek;
	public boolean isCompleted;

	@Override
    public String GetClassName() {
     return CLASS_NAME;
    }
}
