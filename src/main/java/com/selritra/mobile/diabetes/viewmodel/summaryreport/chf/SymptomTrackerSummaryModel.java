/*
 * Holds what a weekly symptom-tracker chart needs: the week's symptom entries, date range, y-axis
 * categories, chart points split by severity, bucket list, series colors and legend labels.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.chf;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.WeeklyReportModel;

/**
 * - SymptomTrackerSummaryModel is the Weekly Report Model holds properties corresponding to View
 * for Symptom Tracker data
 */
public class SymptomTrackerSummaryModel extends WeeklyReportModel{

    public static final String TAG = "SymptomTrackerSummaryModel";

    public IWDObjectList mWeeklySymptomsModelList;
    public long mStartDateTime;
    public long mEndDateTime;
    public IStringList mYAxisCategories;
    public String mYAxisLabelFormatter;

    /**
     * Points are grouped by severity level (good, caution, serious, no data), each paired with a
     * matching color field below; the default series has no color field of its own.
     */
    public IWDObjectList mSymptomsSeverityGoodDataPoints;
    public IWDObjectList mSymptomsSeverityCautionDataPoints;
    public IWDObjectList mSymptomsSeveritySeriousDataPoints;
    public IWDObjectList mSymptomsSeverityNoDataPoints;
    public IWDObjectList mSymptomsDefaultDataPoints;

    public IWDObjectList mSymptomsSeverityBucketList;
    public String mSymptomsSeverityGoodSeriesColor;
    public String mSymptomsSeverityCautionSeriesColor;
    public String mSymptomsSeveritySeriousSeriesColor;
    public String mSymptomsSeverityNoDataSeriesColor;

    public IStringList mSymptomTrackerLegendsList;

    /**
     * Flag read by the view; this class sets no value.
     */
    public boolean mIsFliudPillAvialable;

    @Override
    public String GetClassName() {
        return TAG;
    }
}
