package com.selritra.mobile.diabetes.viewmodel.summaryreport.activity;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class ActivitySummaryModel implements IWDObject {

    /*
    * Tag to be used in the development logs
    **/
    public final static String TAG = "ActivitySummaryModel";

    /**
     * Step and activity-type entries for the summary, null until assigned.
     */
    public IWDObjectList mStepModelList;

    public IWDObjectList mActivityTypeModelList;

    /* Average Step Message that is displayed on the weekly card. */
    public String mAvgStepMessage;

    /* Two Line Message. */
    public String mTwoLineMessage;

    /* SubTitle of the summary. */
    public String mSubTitle;

    /*represents epoc value*/
    public double mEpocValue;

    /* whether the step message should be shown*/
    public boolean mShouldShowStepMessage;

    /**
     * The first, second and other activity ids are Strings, matching
     * ActivityTypeModel.ActivityTypeId.
     */
    public String mFirstActivityId;

    public String mSecondActivityId;

    public String mOtherActivityId;
    /* Class Name. */
    private final static String CLASS_NAME = "ActivitySummaryModel";

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
