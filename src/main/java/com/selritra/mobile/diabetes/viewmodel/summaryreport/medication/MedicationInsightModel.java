/*
 * Plain data holder for one medication insight: name, message and title strings, an untyped list
 * of reading models, and a flag for whether the name repeats.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.medication;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class MedicationInsightModel implements IWDObject
{

    public static final String TAG = "MedicationInsightModel";

    public String mMedName;
    public String mMessage;
    public IWDObjectList mBGModelList;
    public boolean mIsMedicationNameRepeated;
    public String mTitle;


    @Override
    public String GetClassName ()
    {
        return TAG;
    }
}
