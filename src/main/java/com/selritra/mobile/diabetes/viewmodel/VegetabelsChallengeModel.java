/*
 * Records a day-of-week string and whether that day is completed; GetClassName returns CLASS_NAME.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class VegetabelsChallengeModel implements IWDObject {

	public static final String CLASS_NAME = "VegetabelsChallengeModel";
	public String dayOfWeek;
	public boolean isCompleted;

	@Override
    public String GetClassName() {
     return CLASS_NAME;
    }

}
