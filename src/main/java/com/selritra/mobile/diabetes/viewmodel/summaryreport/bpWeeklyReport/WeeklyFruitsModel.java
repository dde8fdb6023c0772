/*
 * One fruit entry in the weekly report: a serving size and its observation time in milliseconds.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.bpWeeklyReport;

import com.selritra.framework.IWDObject;

public class WeeklyFruitsModel implements IWDObject {

    public static final String TAG = "WeeklyFruitsModel";

    public int mFruitsServingSize;
    public long mObservationDateTimeWithOffsetInMillis;

    @Override
    public String GetClassName() {
        return TAG;
    }
}
