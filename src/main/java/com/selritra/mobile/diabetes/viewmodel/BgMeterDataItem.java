/*
 * Pairs a meter image name with an integer meter type; the constructor sets both, and both stay
 * public and writable.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class BgMeterDataItem implements IWDObject
{
    public String mMeterImageName;
    public int mMeterType;

    public BgMeterDataItem(final String meterImageName, final int meterType)
    {
        mMeterImageName = meterImageName;
        mMeterType = meterType;
    }

    @Override
    public String GetClassName() {
        return null;
    }
}
