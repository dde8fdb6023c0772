package com.selritra.mobile.diabetes.viewmodel.summaryreport.carb;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

/**
 *
 * - Model class for summary data for people enrolled in carb report program
 */
public class CarbSummaryModel implements IWDObject {

    public static final String TAG = "CarbSummaryModel";
    /**
     * The list holding the detail models stays null until it is assigned.
     */
    public IWDObjectList mCarbDetailModelList;

    @Override
    public String GetClassName() {
        return TAG;
    }

}
