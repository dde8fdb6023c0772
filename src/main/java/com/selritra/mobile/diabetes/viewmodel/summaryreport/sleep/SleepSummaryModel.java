/*
 * Holds one sleep session. The start and end times are each a long, plus a zone ID string and an
 * offset in minutes. It also carries total and deep sleep hours and an observation date.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.sleep;

import com.selritra.framework.IWDObject;

public class SleepSummaryModel implements IWDObject
{
    public static final String TAG = "SleepSummaryModel";

    public long mStartDateTimeInMillis;
    public String mStartDateTimeOlsonId;
    public int mStartDateTimeTimeZoneOffsetInMin;
    public long mEndDateTimeInMillis;
    public String mEndDateTimeOlsonId;
    public int mEndDateTimeTimeZoneOffsetInMin;
    public double mTotalSleepHours;
    public double mDeepSleepHours;
    public long mObservationDateInMillis;

    @Override
    public String GetClassName ()
    {
        return TAG;
    }
}
