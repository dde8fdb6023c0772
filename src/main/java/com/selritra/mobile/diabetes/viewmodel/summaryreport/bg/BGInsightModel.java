/*
 * Carries one BG insight for display: text fields, a single detail reading, a pair-type string and
 * a list of pair rows.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.bg;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class BGInsightModel  implements IWDObject {
    public static  String TAG = "BGInsightModel";
    private static final java.lang.String CLASS_NAME="BGInsightModel";

    @Override
    public String GetClassName() {
        // Returns TAG rather than CLASS_NAME, and TAG is not final, so reassigning TAG changes the
        // name reported here.
        return TAG;
    }

    public String mTitle;

    public WeeklyBGModel mBGDetail;

    public String mSubTitle;
    /*
    *priority value to define the model sequence
     */
    public int mType;

    public String mMessage;

    public String mBGPairType;

    public IWDObjectList mBGPairModelList;
}
