/*
 * One weight entry in the weekly report: weight, observation time, offset, Olson id and a flag
 * marking rapid weight gain.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.chf;

import com.selritra.framework.IWDObject;

/**
 * - Model to hold the model corresponding to weight report
 */
public class WeeklyWeightModel implements IWDObject {

    public final static String TAG = "WeeklyWeightModel";
    public long mObservationDateTimeWithOffsetInMillis;
    public int mTimeZoneOffsetInMins;
    public double mWeight;
    public String mOlsonId;
    public boolean mIsRapidWeightGain;

    @Override
    public String GetClassName() {
        return TAG;
    }
}
