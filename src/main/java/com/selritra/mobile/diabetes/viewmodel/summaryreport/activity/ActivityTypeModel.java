package com.selritra.mobile.diabetes.viewmodel.summaryreport.activity;

import com.selritra.framework.IWDObject;

/**
 * ActivityTypeId is a String here, while WeeklyBGModel keeps mActivityTypeId as an int.
 */
public class ActivityTypeModel implements IWDObject {

    /*
    * Tag to be used in the development logs
    **/
    public final static String TAG = "ActivityTypeModel";

    /*Activity Type ID */
    public String ActivityTypeId;

    /* Observation Time timestamp in Milliseconds. */
    public long mObservationDateTimeInMillis;

    /**
     * duration
     */
    public int mDuration;
    /**
     * OlSONId
     */
    public String mOlsonID;


    /**
     * Timzone Offset in Mins
     */
    public int mTimezoneOffsetInMins;

    /* Class Name. */
    private final static String CLASS_NAME = "ActivityTypeModel";

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
