/*
 * Holds display strings for a medication's name, recommended and current doses, unit id, increase,
 * dose description and info, plus an IWDObjectList QFBGvalueList.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class TitrationMoreDetailModel implements IWDObject{
    
    public static final String TAG = "TitrationMoreDetailModel";
    public String medicationName;
    public String recommendedDose;
    public String currentDose;
    public String medicationUOMId;
    public IWDObjectList QFBGvalueList;
    public String increasedAmount;
    public String doseDescription;
    public String doseInfo;
    @Override
    public String GetClassName() {
        return TAG;
    }

}
