/*
 * Records, for one day of the week held as text, whether a carbs challenge was completed.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class CarbsChallengeModel implements IWDObject
{
    public static final String CLASS_NAME = "CarbsChallengeModel";

    public String dayOfWeek;
    public boolean isCompleted;

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
