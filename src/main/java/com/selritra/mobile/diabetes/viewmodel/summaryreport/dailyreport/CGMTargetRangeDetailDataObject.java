/*
 * Plain data holder for one target-range entry: its percentage, count, display color and name, an
 * integer type code and a decimal value. GetClassName returns the TAG constant.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport;

import com.selritra.framework.IWDObject;

public class CGMTargetRangeDetailDataObject implements IWDObject
{
    public static final String TAG = "CGMTargetRangeDetailDataObject";
    public double TargetRangePerncentage;
    public double TargetRangeCount;
    public String TargetColor;
    public int TargetRangeType;
    public String TargetName;
    public double DecimalValue;

    @Override
    public String GetClassName ()
    {
        return TAG;
    }
}
