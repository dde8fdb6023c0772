/*
 * Holds an IDateTime with date and time strings, an integer mFastingBG, a value string and two
 * flags, of which isOptionSelected starts false. It also declares the constants 1 and 2.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObject;

public class TitrationSmartPromptViewModel implements IWDObject{
    
    public static final String TAG = "TitrationSmartPromptViewModel";
    public IDateTime mDateTime;
    public String mDate;
    public String mTime;
    public int mFastingBG;
    public String mBGValue;
    public boolean isOptionSelected = false;
    public boolean isBgValueEntered;
    
    public static final int HAVE_FASTING_BG = 1;
    public static final int DONT_HAVE_FASTING_BG = 2;
    @Override
    public String GetClassName() {
        return TAG;
    }

   

}
