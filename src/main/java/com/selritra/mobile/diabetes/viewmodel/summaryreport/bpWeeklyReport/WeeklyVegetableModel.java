/*
 * One vegetable entry in the weekly report: a serving size and its observation time in
 * milliseconds.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.bpWeeklyReport;

import com.selritra.framework.IWDObject;

public class WeeklyVegetableModel implements IWDObject {

    public static final String TAG = "WeeklyVegetableModel";

    public int mVegetablesServingSize;
    public long mObservationDateTimeWithOffsetInMillis;

    @Override
    public String GetClassName() {
        return TAG;
    }
}
