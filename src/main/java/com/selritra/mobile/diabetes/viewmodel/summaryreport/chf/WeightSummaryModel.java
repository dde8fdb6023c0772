/*
 * Holds what a weekly weight report view needs: the week's entries, normal and rapid-gain chart
 * points with their colors, zone list, a progress bar value and color, starting, recent and
 * previous-week weights, a target and goal, axis ticks and labels. It also keeps the entry date,
 * offset and Olson id of the previous-week and current-week weights. All fields are public and are
 * filled in by outside code.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.chf;

import com.selritra.framework.IDoubleList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.WeeklyReportModel;

/**
 * WeightSummaryModel is the WeeklyReport model which holds properties corresponding to View
 * for weight weeklyReport data
 */
public class WeightSummaryModel extends WeeklyReportModel{

    public static final String TAG = "WeightSummaryModel";

    public IWDObjectList mWeeklyWeightModelList;
    public long mStartDateTime;
    public long mEndDateTime;
    public IWDObjectList mWeightDataPoints;
    /**
     * Rapid-gain points form their own series so they can use mRapidWeightGainDataPointsColor
     * instead of the normal point color.
     */
    public IWDObjectList mRapidWeightGainDataPoints;
    public IWDObjectList mWeightZoneList;
    public String mWeightProgressBarColor;
    public float mWeightProgressValue;
    public boolean mIsWeigntGained;
    public double mStartingWeightValue;
    public double mRecentWeightValue;
    public int mZoneId;
    public double mWeightTarget;
    public String mWeightGoal;
    public String mWeightTargetLineColor;
    public int mNoOfReadings;
    public IDoubleList mWeihghtYAxisTicks;
    public String mYAxisLabelFormatter;
    public IStringList mXAxisTicks;
    public String mWeightDataPointsColor;
    public String mRapidWeightGainDataPointsColor;
    /**
     * The previous-week weight has a number and a label, and the change fields hold only
     * ready-made text, so number and text must be set together.
     */
    public double mPreviousWeekWeightValue;
    public String mPreviousWeekWeightValueLabel;
    public String mRequiredChangeInWeightValueLabel;
    public String mChangeInWeightValueLabel;
    public boolean isAddWeightNowBtnHidden;
    /**
     * Date, offset and Olson id come as a set for each week's weight, like the time fields of a
     * single reading.
     */
    public long mPreviousWeekWeightEntryDate;
    public int mPreviousWeekWeightOffset;
    public String mPreviousWeekWeightOlsonId;
    public long mCurrentWeekWeightEntryDate;
    public int mCurrentWeekWeightOffset;
    public String mCurrentWeekWeightOlsonId;
    public int mInTargetPercentage;
    public boolean mIsDPPWeightSummaryCard;
    public String mStartingWeightValueLabel;
    public String mRecentWeightValueLabel;

    @Override
    public String GetClassName() {
        return TAG;
    }


}
