/*
 * Holds chart settings for a daily report's reading graph: an x-axis span as two long timestamps,
 * label and hour format strings, an interval, and an axis color.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport;

import com.selritra.framework.IWDObject;

public class DailyReportBgChartModel implements IWDObject
{
    public static final String TAG = "DailyReportBgChartModel";

    /**
     * This tooltip format is static, so every instance shares it. The braced placeholder is kept
     * as literal text; this class never fills it in.
     */
    public static final String mToolTipPointFormat = "{point.tooltip}";

    public long mXAxisStartDateTimeInMillis;
    public long mXAxisEndDateTimeInMillis;
    public String mXAxisLabelFormatter;
    public String mXAxisHourFormat;
    public long mXAxisInterval;
    public String mGraphAxisColor;

    @Override
    public String GetClassName ()
    {
        return TAG;
    }
}
