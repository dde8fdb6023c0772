/*
 * Holds what a weekly heart-rate report view needs: the week's readings, chart points, zone and
 * bucket lists, a target band, axis ticks, reading count and in-target percentage. It has the same
 * field layout as the blood-pressure summary, so views of both reports can be built the same way.
 * All fields are public and are set by outside code.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.chf;

import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.WeeklyReportModel;

/**
 * - HeartRateSummaryModel is the WeeklyReport model which holds properties corresponding to View
 * for heartrateWeeklyReport data
 */
public class HeartRateSummaryModel extends WeeklyReportModel {

    public static final String TAG = "HeartRateSummaryModel";

    public IWDObjectList mWeeklyHeartRateModelList;
    public long mStartDateTime;
    public long mEndDateTime;
    public IWDObjectList mHeartRateDataPoints;
    public IWDObjectList mHeartRateZoneList;
    public IWDObjectList mHeartRateBucketList;
    /**
     * The band limits are doubles, while mHeartRateTarget is an int.
     */
    public double mTargetUpperLimit;
    public double mTargetLowerLimit;
    public int mZoneId;
    public String mHeartRateTargetPlotColor;
    public int mHeartRateTarget;
    public int mNoOfReadings;
    public String mYAxisLabelFormatter;
    public IIntList mYAxisTicks;
    public IStringList mXAxisTicks;
    public boolean isAddHeartRateNowBtnHidden;
    public int mInTargetPercentage;

    @Override
    public String GetClassName() {
        return TAG;
    }


}
