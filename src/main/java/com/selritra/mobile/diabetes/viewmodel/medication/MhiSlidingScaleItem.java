package com.selritra.mobile.diabetes.viewmodel.medication;

import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;

/**
 * One sliding scale row: dose text, unit, range text and the numeric BG bounds.
 */
public class MhiSlidingScaleItem implements IWDObject
{
    public static final String CLASS_NAME = "MhiSlidingScaleItem";

    private String medUnit;
	private String medDose;
	private String range;
	
	//	These fields act as a place in which to store the data for the pick list (Sliding Scale)
	private double upperBG;
	private double lowerBG;

    public MhiSlidingScaleItem( ){
        // The unit defaults to the "LBL_UNITS" text, the strings default to empty rather than
        // null, and both bounds start at 0.
        medUnit = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider().GetString("LBL_UNITS");
        medDose = "";
        range = "";
        upperBG = 0;
        lowerBG = 0;
    }

	public String getMedDose() {
		return medDose;
	}
	public void setMedDose(String medDose) {
		this.medDose = medDose;
	}
	public String getMedUnit() {
		return medUnit;
	}
	public void setMedUnit(String medUnit) {
		this.medUnit = medUnit;
	}
	public String getRange() {
		return range;
	}
	public void setRange(String range) {
		this.range = range;
	}
	
	//	These fields act as a place in which to store the data for the pick list (Sliding Scale)
    public	double GetUpperBG()
	{
		return upperBG;
	}
    public void SetUpperBG( double aupperBG)
	{
		upperBG = aupperBG;
	}
    /**
     * ConvertToMhiMedication stores the lower bound here already converted for the user's BG unit.
     */
    public	double GetLowerBG()
	{
		return lowerBG;
	}
    public void SetLowerBG( double alowerBG)
	{
		lowerBG = alowerBG;
	}

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
