/*
 * Weekly report model for fruit and vegetables, pairing a serving size and message with a full
 * FruitsAndVegSummaryModel.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.bpWeeklyReport;

import com.selritra.mobile.diabetes.viewmodel.summaryreport.WeeklyReportModel;

/**
 * - Weekly Report Model with paramateres related to Fruits and Veg
 */
public class WeeklyFruitsAndVegModel extends WeeklyReportModel {

    public static final String TAG = "WeeklyFruitsAndVegModel";

    public int mFruitsServingSize;
    public String mmFruisAndVegMessage;
    public FruitsAndVegSummaryModel mFruisAndVegSummaryModel;

    @Override
    public String GetClassName() {
        return TAG;
    }
}
