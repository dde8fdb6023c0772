/*
 * Plain data holder for one insulin entry: a unit amount, two long observation times (plain and
 * with offset), an integer timezone offset and a timezone string.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.medication;

import com.selritra.framework.IWDObject;

public class InsulinDailyReportModel implements IWDObject
{
    public static final String TAG = "InsulinDailyReportModel";
    public double Unit;
    public long ObservationDateTime;
    public long ObservationDateTimeWithOffset;
    public int TimezoneOffset;
    public String Timezone;

    @Override
    public String GetClassName ()
    {
        return TAG;
    }
}
