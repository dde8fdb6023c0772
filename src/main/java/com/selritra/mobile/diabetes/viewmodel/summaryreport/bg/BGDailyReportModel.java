package com.selritra.mobile.diabetes.viewmodel.summaryreport.bg;

import com.selritra.framework.IWDObject;

/**
 * Fields carry no m prefix, unlike WeeklyBGModel, which holds the same BG value, code, activity
 * type, timestamps and zone fields.
 */
public class BGDailyReportModel implements IWDObject {

    /**
     * The constant TAG for logging
     */
    public final static String TAG = "BGDailyReportModel";


    /**
     * BG Value
     */
    public double BGValue;

    /**
     * BG Code
     */
    public short BGCode;

    /**
     * Activity Type
     */
    public int ActivityType;

    /**
     * BG observation Time Stamp in Millis
     */
    public long ObservationDateTime;

    /**
     * Time Stamp with Offset
     */
    public long ObservationDateTimeWithOffset;

    /**
     * TimeZone
     */
    public String Timezone;

    /**
     * TimeZone offset
     */
    public int TimezoneOffset;

    /**
     * Olson Id
     */
    public String OlsonId;

    /**
     * Class Name
     */
    private final static String CLASS_NAME = "BGDailyReportModel";

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
