/*
 * Groups the day chart's shared x-axis settings (start and end in milliseconds, interval, hour
 * format, formatter and axis color) with the blood glucose, insulin and carbs panel models.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.framework.IWDObject;

public class LogbookDayChartModel implements IWDObject{

    public static final String TAG = "LogbookDayChartModel";
    public String mXAxisLabelFormatter;
    public long mXAxisStartDateTimeInMillis;
    public long mXAxisEndDateTimeInMillis;
    public String mXAxisHourFormat;
    public long mXAxisInterval;
    public String mGraphAxisColor;
    public LogbookDayBgChartModel mLogbookDayBgChartModel;
    public LogbookDayInsulinChartModel mLogbookDayInsulinChartModel;
    public LogbookDayCarbsChartModel mLogbookDayCarbsChartModel;
    public static final String mToolTipPointFormat = "{point.tooltip}";
    @Override
    public String GetClassName () {
        return TAG;
    }
}
