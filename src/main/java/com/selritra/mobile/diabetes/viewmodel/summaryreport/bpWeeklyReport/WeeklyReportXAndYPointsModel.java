/*
 * One chart point: a float x, an int y, a second y value held as a double in weightY, and tooltip
 * text; TOOLTIP is a fixed key string.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.bpWeeklyReport;

import com.selritra.framework.IWDObject;

/**
 * - Model to hold Data points & its corresponding reference points.
 */
public class WeeklyReportXAndYPointsModel implements IWDObject {

    public static final String TAG = "WeeklyReportXAndYPointsModel";
    public static final String TOOLTIP = "tooltip";
    public float x;
    public int y;
    public String mTooltipString;
    public double weightY;

    @Override
    public String GetClassName() {
        return TAG;
    }
}
