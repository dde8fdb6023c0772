package com.selritra.mobile.diabetes.viewmodel.summaryreport.carb;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bg.WeeklyBGModel;

/**
 * @Title CarbInsightModel.java.
 * @Description model class for showing insight data on weekly carb report
 */
public class CarbInsightModel implements IWDObject {

    public static final String TAG = "CarbInsightModel";
    public String mTitle;
    public String mMessage;
    /**
     * Pairs a title and message with a BG model and a carb detail model; the class itself does not
     * require any of them to be set.
     */
    public WeeklyBGModel mBGMode;
    public CarbDetailsModel mCarbDetailModel;

    @Override
    public String GetClassName() {
        return TAG;
    }
}
