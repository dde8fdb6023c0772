package com.selritra.mobile.diabetes.viewmodel.summaryreport.bg;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

/**
 * One row of BG readings. When mIsAverage is set, the row stands for the average of its section's
 * entries, held in mAverageBG.
 */
public class BGPairModel implements IWDObject {

    /*
    * Tag to be used in the development logs
    **/
    public final static String TAG = "BGPairModel";

    /* Weekly BG model list. */
    public IWDObjectList mWeeklyBGModelList;


    /* Column title. */
    public String mColumnTitle;

    /* Column target text. */
    public String mColumnTarget;

    /* Average value for the types of time. */
    public double mAverageBG;

    /* Title for the BG values types displayed on the row. */
    public String mTitle;


    /* BG Code. */
    public short mBgCode;
    /**
     * denotes that this model is we have to show the average value for the BGEntries entered in that INR section
     */
    public boolean mIsAverage;
    /**
     * Section id of the pair.
     */
    public int mSectionId;
    /* Class Name. */
    private final static String CLASS_NAME = "BGPairModel";

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
