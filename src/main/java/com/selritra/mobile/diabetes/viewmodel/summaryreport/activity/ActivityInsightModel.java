package com.selritra.mobile.diabetes.viewmodel.summaryreport.activity;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class ActivityInsightModel implements IWDObject {

    /*
    * Tag to be used in the development logs
    **/
    public final static String TAG = "ActivityInsightModel";

    /**
     * Insight kind as an int code; it stays 0 when never assigned.
     */
    public int mInsightType;

    public String mMessage;

    /* Title of the Insight. */
    public String mTitle;

    /* SubTitle of the Insight. */
    public String mSubTitle;
    /**
     * The step, activity type and BG summary lists are all null until a builder assigns them.
     */
    public IWDObjectList mStepModelList;

    public IWDObjectList mActivityType;

    public IWDObjectList mBgSummaryModel;
    /* Class Name. */
    private final static String CLASS_NAME = "ActivityInsightModel";

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
