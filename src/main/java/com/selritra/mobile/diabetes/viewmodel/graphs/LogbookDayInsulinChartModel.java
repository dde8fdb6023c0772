/*
 * Carries the insulin panel of the day chart: the column data points, their color, and the y-axis
 * ticks, label and formatter.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.framework.IDoubleList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class LogbookDayInsulinChartModel implements IWDObject {

    public static final String TAG = "LogbookDayInsulinChartModel";
    public IDoubleList mYAxisTicks;
    public String mYAxisLabelFormatter;
    public String mInsulinColumnColor;
    public IWDObjectList mInsulinDataPoints;
    public String mYAxisLabel;
    @Override
    public String GetClassName() {
        return TAG;
    }
}
