/*
 * Plain data holder for one sleep insight: title, subtitle, summary and message strings, an
 * integer type code, and two untyped lists, one of readings and one of sleep summaries.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.sleep;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class SleepInsightsModel implements IWDObject
{
    public static final String TAG = "SleepInsightsModel";

    public String mTitle;
    public String mSubTitle;
    public String mSummary;
    public String mMessage;
    public int mType;
    public IWDObjectList mBGList;
    public IWDObjectList mSleepSummaryModelList;

    @Override
    public String GetClassName ()
    {
        return TAG;
    }
}
