/*
 * Holds what a weekly blood-pressure report view needs: the week's readings, the systolic chart
 * points, zone and bucket lists, the target band, axis ticks and summary figures such as reading
 * count and in-target percentage. All fields are public and are set and read by code outside this
 * class, which only reports its TAG as the class name.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.bpWeeklyReport;

import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.WeeklyReportModel;

/**
 * BP report model
 */
public class BPSummaryModel extends WeeklyReportModel {

    public static final String TAG = "BPSummaryModel";

    public IWDObjectList mWeeklyBpModelList;
    public long mStartDateTime;
    public long mEndDateTime;
    public IWDObjectList mSystolicBPDataPoints;
    public IWDObjectList mBPZoneList;
    public IWDObjectList mBpBucketList;
    /**
     * The band limits are doubles, while mBPTarget and mZoneId are plain ints.
     */
    public double mTargetUpperLimit;
    public double mTargetLowerLimit;
    public int mZoneId;
    public String mBPTargetPlotColor;
    public int mBPTarget;
    public int mNoOfReadings;
    public String mYAxisLabelFormatter;
    public IIntList mYAxisTicks;
    public IStringList mXAxisTicks;
    public boolean isAddBPNowBtnHidden;
    public int mInTargetPercentage;

    @Override
    public String GetClassName() {
        return TAG;
    }


}
