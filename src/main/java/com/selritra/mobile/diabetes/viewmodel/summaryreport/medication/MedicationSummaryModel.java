/*
 * Holds one day's medication summary: an integer percentage, a day-of-week label and a long
 * observation time.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.medication;

import com.selritra.framework.IWDObject;

public class MedicationSummaryModel implements IWDObject
{
    public static final String TAG = "MedicationSummaryModel";

    public int mPercentage;
    public String mDayOfTheWeek;
    public long mObservationDateTime;


    @Override
    public String GetClassName ()
    {
        return TAG;
    }
}
