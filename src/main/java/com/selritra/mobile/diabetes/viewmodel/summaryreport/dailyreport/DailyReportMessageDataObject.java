/*
 * Plain data holder for one report message: its text, an integer type code and an image name.
 * GetClassName returns TAG.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport;

import com.selritra.framework.IWDObject;

public class DailyReportMessageDataObject implements IWDObject
{
    public static final String TAG = "DailyReportMessageDataObject";
    public String Message;
    public int MessageType;
    public String ImageName;

    @Override
    public String GetClassName ()
    {
        return TAG;
    }
}
