/*
 * Carries the data for the blood glucose panel of the day chart: zone list, y-axis ticks, label
 * and formatter, manual entries split into very high, high, in target and low point lists, the
 * target line with its color, and CGM points.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.framework.IDoubleList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class LogbookDayBgChartModel implements IWDObject{

    public static final String TAG = "LogbookDayBgChartModel";
    public IWDObjectList mGraphZoneList;
    public IDoubleList mYAxisTicks;
    public String mYAxisLabelFormatter;
    public IWDObjectList mManualEntryDataPoints;
    public IWDObjectList mManualEntryVeryHighDataPoints;
    public IWDObjectList mManualEntryHighDataPoints;
    public IWDObjectList mManualEntryInTargetDataPoints;
    public IWDObjectList mManualEntryLowDataPoints;
    public String mYAxisLabel;
    public IDoubleList mBGTargetList;
    public String mBGTargetPlotColor;
    public IWDObjectList mCGMDataPoints;
    @Override
    public String GetClassName () {
        return TAG;
    }
}
