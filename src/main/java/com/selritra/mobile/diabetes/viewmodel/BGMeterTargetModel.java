/*
 * Pairs a low and a high glucose target as whole numbers; the constructor stores them as given, so
 * callers must pass the low bound first.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class BGMeterTargetModel implements IWDObject
{
    public int mBgLowTargetRange;
    public int mBgHighTargetRange;

    public BGMeterTargetModel(final int bgLowTargetRange, final int bgHighTargetRange)
    {
        mBgLowTargetRange = bgLowTargetRange;
        mBgHighTargetRange = bgHighTargetRange;
    }
    @Override
    public String GetClassName() {
        return null;
    }
}
