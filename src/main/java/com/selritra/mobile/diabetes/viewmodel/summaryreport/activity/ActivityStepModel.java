package com.selritra.mobile.diabetes.viewmodel.summaryreport.activity;

import com.selritra.framework.IWDObject;

/**
 * Keeps both the raw timestamp and one with the GMT offset applied. An offset of -300 minutes
 * shifts it by -18,000,000 ms.
 */
public class ActivityStepModel implements IWDObject {

    /*
    * Tag to be used in the development logs
    **/
    public final static String TAG = "ActivityStepModel";

    /* Step Count. */
    public int mStepsCount;


    /* Observation Time timestamp in Milliseconds. */
    public long mObservationDateTimeInMillis;

    /* Observation Time GMT Offset time in Minutes. */
    public int mTimeZoneOffsetInMins;


    /* Observation Time Timestamp with TimeOffset in Milliseconds. */
    public long mObservationDateTimeWithOffsetInMillis;

    /* Time Zone. */
    public String mOlsonId;

    /* Class Name. */
    private final static String CLASS_NAME = "ActivityStepModel";

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
