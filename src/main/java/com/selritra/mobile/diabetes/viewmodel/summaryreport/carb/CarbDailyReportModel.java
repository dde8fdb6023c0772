/*
 * One day's carb total for the report, with observation time in two forms plus time zone id and
 * offset.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.carb;

import com.selritra.framework.IWDObject;

public class CarbDailyReportModel implements IWDObject {

    public static final String TAG = "CarbDailyReportModel";
    public long ObservationDateTime;
    public long ObservationDateTimeWithOffset;
    public String Timezone;
    public int TimezoneOffset;
    public double CarbsValue;

    @Override
    public String GetClassName() {
        return TAG;
    }
}
