/*
 * Extends WeeklyReportModel with weekly medication data: a week percentage, a column color, an
 * insulin-graph flag, a message, and three untyped lists of summaries, insights and fast-acting
 * insulin entries.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.medication;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.WeeklyReportModel;

public class WeeklyMedicationModel extends WeeklyReportModel
{
    public static final String TAG = "WeeklyMedicationModel";

    public double mPercentageForWeek;
    public String mGraphColumnColor;
    public boolean mIsInsulinGraph;
    public String mMedsMessage;
    public IWDObjectList mMedicationSummaryModelList;
    public IWDObjectList mMedicationInsightModelList;
    public IWDObjectList mFastActingInsulinList;

    /**
     * Overrides the supertype's method, so the name reported is this subclass's own TAG.
     */
    @Override
    public String GetClassName ()
    {
        return TAG;
    }

}
