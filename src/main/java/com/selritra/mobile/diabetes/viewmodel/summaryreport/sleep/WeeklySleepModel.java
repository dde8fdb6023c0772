/*
 * Extends WeeklyReportModel with weekly sleep data: a column color, a message, an integer target
 * with its color, and three untyped lists of summaries, insights and graph points.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.sleep;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.WeeklyReportModel;

public class WeeklySleepModel extends WeeklyReportModel
{
    public static final String TAG = "WeeklySleepModel";

    public String mGraphColumnColor;
    public String mSleepMessage;
    public int mSleepTarget;
    public String mSleepTargetColor;
    public IWDObjectList mSummaryModelList;
    public IWDObjectList mInsightsModelList;

    public IWDObjectList mSleepGraphDataPoints;

    @Override
    public String GetClassName ()
    {
        return TAG;
    }

}
