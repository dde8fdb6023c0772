/*
 * Carries the settings and data for a chart of percentile bands. These cover the x-axis time range
 * in milliseconds, the interval and label formats, the y-axis minimum, maximum, interval and
 * target values, and a second y-axis with its labels. It also holds colour strings for the areas,
 * dash lines, median line and axes, plus four lists of points for the 10–25, 25–75 and 75–90
 * percent areas and the 50 percent line. It stores values only, and any field left unset keeps
 * Java's zero or null.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.framework.IDoubleList;
import com.selritra.framework.IIntList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class AGPChartModel implements IWDObject {
    public static final String TAG = "AGPChartModel";

    public String mXAxisLabelFormatter;
    public long mXAxisInterval;
    public long mXAxisStartDateTimeInMillis;
    public long mXAxisEndDateTimeInMillis;

    public String mXAxisHourFormat;

    public int mYAxisMin;
    public int mYAxisMax;
    public int mYAxisInterval;

    public String m2ndYAxisFormatter;
    public IDoubleList m2ndYAxisLabels;

    public IIntList mYAxisTargets;
    public String mYAxisTargetLineColor;

    public String mFirstAreaColor;
    public String mFirstDashLineColor;

    public String mSecondAreaColor;
    public String mSecondDashLineColor;

    public String mMedianLineColor;

    public String mGraphAxisColor;

    public IWDObjectList m10To25PercentAreaList; //list of AGPAreaModels

    public IWDObjectList m25To75PercentAreaList; //list of AGPAreaModels

    public IWDObjectList m75To90PercentAreaList; //list of AGPAreaModels

    public IWDObjectList m50PercentLineList;     //list of AGPAreaModels

    @Override
    public String GetClassName() {
        return TAG;
    }
}
