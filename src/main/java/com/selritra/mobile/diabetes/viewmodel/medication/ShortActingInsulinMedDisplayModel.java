package com.selritra.mobile.diabetes.viewmodel.medication;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

/**
 * This class is used for the cell for short acting insulin in the mhi screen
 */
public class ShortActingInsulinMedDisplayModel implements IWDObject
{
    /**
     * Plain public fields set by whoever builds the cell. None are initialised, so strings and the
     * list start as null.
     */
    public String mInsulinName;
	
	public boolean mIsMultipleDose;
	
	public String mCorrectionFactorDose;
	
	public String mFixedDose;
	
	public String mICRDose;
	
	public IWDObjectList mSlidingScaleDoseList;

    @Override
    public String GetClassName()
    {
        return "ShortActingInsulinMedDisplayModel";
    }
}
