/*
 * Holds a date, a value string and its unit id string, all as text; GetClassName returns TAG.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class TitrationHomeCardDateAndBGModel implements IWDObject{
    
    public static final String TAG = "TitrationHomeCardDateAndBGModel";
    public String mDate;
    public String mBGValue;
    public String mBGUOMId;
    @Override
    public String GetClassName() {
        return TAG;
    }

}
