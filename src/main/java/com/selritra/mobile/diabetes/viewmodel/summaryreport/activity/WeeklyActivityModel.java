package com.selritra.mobile.diabetes.viewmodel.summaryreport.activity;

import com.selritra.framework.IDoubleList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.WeeklyReportModel;

/**
 * Adds the activity breakdown to the shared weekly card fields. The primary, secondary and other
 * data point lists each pair with a matching colour String below.
 */
public class WeeklyActivityModel extends WeeklyReportModel {

    /*
* Tag to be used in the development logs
**/
    public final static String TAG = "WeeklyActivityModel";

    public IWDObjectList mActivityInsightList;

    /* Activity summary model. */
    public ActivitySummaryModel mActivitySummaryModel;

    public IDoubleList mPrimaryActivityDataPoints;

    public IDoubleList mSecondaryActivityDataPoints;

    public IDoubleList mOtherActivityDataPoints;

    public float mActivityProgressValue;

    public String mActivityMessage;

    public String mTotalActivityDurationLabel;

    public String mActivityGoalLabel;

    /* Activity target, default value is set to 0*/
    public int mActivityTarget;

    /* Activity target color*/
    public String mActivityTargetColor;

    /* secondary activity color*/
    public String mSecondaryActivityColor;

    /* Primary activity color*/
    public String mPrimaryActivityColor;

    /* other activity color*/
    public String mOtherActivityColor;
    /**
     * Marks this card as the DPP activity summary variant; false by default.
     */
    public boolean mIsDPPActivitySummaryCard;
    /* Class Name. */
    private final static String CLASS_NAME = "WeeklyActivityModel";

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
