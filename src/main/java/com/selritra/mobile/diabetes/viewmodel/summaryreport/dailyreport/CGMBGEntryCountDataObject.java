/*
 * Plain data holder for a daily report's range summary: an average reading plus two untyped
 * framework lists, one of range details and one of messages.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class CGMBGEntryCountDataObject implements IWDObject
{
    public static final String TAG = "CGMBGEntryCountDataObject";
    public double AverageBG;
    public IWDObjectList TargetRangeDetailsList;
    public IWDObjectList MessageList;

    @Override
    public String GetClassName ()
    {
        return TAG;
    }
}
