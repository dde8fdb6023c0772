/*
 * Carries a week of fruit and vegetable intake for the report: separate fruit and vegetable entry
 * lists, day counts, a weekly percentage and averages.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.bpWeeklyReport;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.WeeklyReportModel;

/**
 * - Report model with parameters related to Fruits And Veg data
 */
public class FruitsAndVegSummaryModel extends WeeklyReportModel {

    public static final String TAG = "FruitsAndVegSummaryModel";

    public IWDObjectList mFruitsModelList;

    public IWDObjectList mVegetablesModelList;

    public int mPercentageForWeek;

    public int mFruitConsumedDaysCount;

    public int mVegetableConsumedDaysCount;

    public String mAverageFruitsConsumedText;

    /**
     * Each average is kept twice: as ready-made text and as a numeric serving size, so both must
     * be set together.
     */
    public double mFruitsAverageServingSize;

    public String mAverageVegetablesConsumedText;

    public double mVegetablesAverageServingSize;


    @Override
    public String GetClassName() {
        return TAG;
    }
}
