/*
 * Carries one meter reading: a glucose value, its entry time in milliseconds and a short code. The
 * constructor sets all three, and they stay public and writable afterwards.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class BGMeterModel implements IWDObject
{
    public double mBgValue;
    public long mEntryTimeInMillies;
    public short mBgCode;

    public BGMeterModel(final double bgValue, final long entryTimeInMillis, final short bgCode)
    {
        mBgValue = bgValue;
        mEntryTimeInMillies = entryTimeInMillis;
        mBgCode = bgCode;
    }

    @Override
    public String GetClassName() {
        return null;
    }
}
