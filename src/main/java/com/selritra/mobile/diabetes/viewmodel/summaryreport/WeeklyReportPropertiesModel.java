package com.selritra.mobile.diabetes.viewmodel.summaryreport;

import com.selritra.framework.IWDObject;

/**
 * WeeklyReportPropertiesModel class. Contains the properties of the weekly report.
 * - Time duration start date , end Date
 **/


public class WeeklyReportPropertiesModel implements IWDObject {

    /*
    * Tag to be used in the development logs
    **/
    public final static String TAG = "WeeklyReportPropertiesModel";

    /**
     * Denotes the start time of the weekly reports entries will be shown.
     */
    public long mStartDateTimeInMillis;

    /**
     * Denotes the end time of the weekly reports entries will be shown.
     */
    public long mEndDateTimeInMillis;

    /**
     * Denotes if there has to be no weekly report.
     */
    public boolean mIsNoWeeklyReportData;

    /**
     * True when a short-acting insulin medication applies to this report. Like the other boolean
     * fields here, it is false until set.
     */
    public boolean mHasShortActingInsulinMedication;

    /**
     * CGMConnected Flag
     */
    public boolean IsCGMConnected;

    /**
     * Denotes the no data feature card which is active to be shown.
     */
    public int mNoDataFeatureCard;

    @Override
    public String GetClassName() {
        return null;
    }
}
