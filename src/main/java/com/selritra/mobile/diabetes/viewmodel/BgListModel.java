/*
 * Groups glucose readings into five lists: bedtime, before breakfast, before lunch, before dinner
 * and hypo readings; each list is null until assigned.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class BgListModel implements IWDObject
{
    public IWDObjectList BedtimeBGList;
    public IWDObjectList BeforeBreakFastBGList;
    public IWDObjectList BeforeLunchBGList;
    public IWDObjectList BeforeDinnerBGList;
    public IWDObjectList HypoBGList;

    public static final String TAG = "BgListModel";

    @Override
    public String GetClassName() {
        return "BgListModel";
    }
}
