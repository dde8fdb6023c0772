/*
 * Weekly carb report model: card flags, target and column colors, a calorie goal, nutrient labels,
 * and lists of insights, target ranges and summaries.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.carb;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.WeeklyReportModel;

/**
 * @Title WeeklyCarbModel.java
 *
 * This model class is designed to get the carb information
 */
public class WeeklyCarbModel extends WeeklyReportModel {
    public static final String TAG = "CarbInsightItemModel";
    public boolean mIsDPPFoodCard;
    public String mCarbsTargetColor;
    public String mGraphColumnColor;
    public int mCalorieGoalValue;
    public String mCarbsValueLabel;
    public String mProteinValueLabel;
    public String mFatValueLabel;
    public String mCaloriesValueLabel;
    /**
     * These three lists are filled and read elsewhere; this class only holds them.
     */
    public IWDObjectList mCarbInsightModelList;
    public IWDObjectList mCarbsTargetRangeList;
    public IWDObjectList mCarbSummaryModelList;

    @Override
    public String GetClassName() {
        return TAG;
    }
}
