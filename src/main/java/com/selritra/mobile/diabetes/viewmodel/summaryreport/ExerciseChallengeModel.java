/*
 * Holds whether the exercise challenge was completed on one day, keyed by a day-of-week string.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport;

import com.selritra.framework.IWDObject;

public class ExerciseChallengeModel implements IWDObject {
    public final static String CLASS_NAME = "ExerciseChallengeModel";

    public boolean isCompleted;
    public String dayOfWeek;

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }

}
