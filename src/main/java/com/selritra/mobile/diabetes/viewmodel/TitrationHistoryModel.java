/*
 * Holds a date, a title and two description lines, all as display strings; GetClassName returns
 * TAG.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class TitrationHistoryModel implements IWDObject {

    public static final String TAG = "TitrationHistoryModel";
    public String date;
    public String firstDescription;
    public String secondDescription;
    public String title;

    @Override
    public String GetClassName() {
        return TAG;
    }
}
