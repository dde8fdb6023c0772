/*
 * One heart-rate reading in the weekly report, with its zone, observation time, offset and Olson
 * id.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.chf;

import com.selritra.framework.IWDObject;

public class WeeklyHeartRateModel implements IWDObject {

    public static final String TAG = "WeeklyHeartRateModel";

    public long mObservationDateTimeWithOffsetInMillis;
    public int mHeartRateZone;
    public int mTimeZoneOffsetInMins;
    public String mOlsonId;
    public int mHeartRate;

    @Override
    public String GetClassName() {
        return TAG;
    }
}
