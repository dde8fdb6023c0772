package com.selritra.mobile.diabetes.viewmodel.summaryreport.bg;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.graphs.AGPChartModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.WeeklyReportModel;

/**
 * BGSummaryModel class. Contains the BG business data from the weekly report.
 * - Weekly Report BG body of data card.
 * - BG insights and AGP graph data.
 **/


public class BGSummaryModel extends WeeklyReportModel {

    /*
    * Tag to be used in the development logs
    **/
    public final static String TAG = "BGSummaryModel";

    /* Weekly BG model list. */
    public IWDObjectList mWeeklyBgModelList;

    /* BG buckets list. */
    public IWDObjectList mBgBucketList;

    /*If no bg entries so enable add Bg now button*/
    public boolean isAddBGNowBtnHidden;

    /**
     * flag to check whether the AGP chart is added into the summary report.
     */
    public boolean mIsAGPGraph;

    /**
     * Agp related data
     */
    public AGPChartModel mAGPChartModel;

    /**
     * Graph json
     */
    public String mGraphJSON;

    /* AGP graph summary list */
    public IWDObjectList mAGPGraphSummaryList;

    /* BGInsight model list. */
    public IWDObjectList mBGInsightModelList;
    /* Class Name. */
    private final static String CLASS_NAME = "BGSummaryModel";

    /**
     * Reports this subclass's own name over WeeklyReportModel's. isAddBGNowBtnHidden is true when
     * the button is hidden, so having no BG entries calls for false.
     */
    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
