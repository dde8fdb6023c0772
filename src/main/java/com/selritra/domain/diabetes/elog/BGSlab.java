package com.selritra.domain.diabetes.elog;

import com.selritra.framework.IWDObject;

/**
 * Class defines Blood glucose slab  levels
 *
 */
public class BGSlab implements IWDObject
{
	/**
	 * BGTargets matches a value against these limits inclusively at both ends.
	 */
	private double upperLimit;
	private double lowerLimit;
	/**
	 * sectionId takes one of the constants below, from CRITICAL_LOW (1) to CRITICAL_HIGH (8).
	 * BloodGlucose counts 1 and 2 as hypo and 7 and 8 as hyper.
	 */
	private int sectionId;
	private boolean bgRecheckFlag;
	private String carbIndicator;
	
	/** Constants defining critical low  **/
	public static final int CRITICAL_LOW = 1;
	/** Constants defining low **/
	public static final int LOW = 2;
	/** Constants defining below target **/
	public static final int BELOW_TARGET = 3;
	/** Constants defining target **/
	public static final int IN_TARGET = 4;
	/** Constants defining above target **/
	public static final int ABOVE_TARGET = 5;
	/** Constants defining high **/
	public static final int HIGH = 6;
	/** Constants defining very high **/
	public static final int VERY_HIGH = 7;
	/** Constants defining Critical high **/
	public static final int CRITICAL_HIGH = 8;

	public static final String CLASS_NAME = "BGSlab";
	
	/**
	 *  Constructor for BGSlab entity 
	 * @param upperLimit Upper limit of Blood glucose slab
	 * @param lowerLimit Lower limit of Blood glucose slab
	 * @param sectionId Section Id for slab
	 * @param bgRecheckFlag Recheck flag for slab
	 * @param carbIndicator Carb indiactor for slab
	 */
	public BGSlab(double upperLimit,double lowerLimit, int sectionId, boolean bgRecheckFlag, String carbIndicator)
	{
		this.upperLimit = upperLimit;
		this.lowerLimit = lowerLimit;
		this.sectionId = sectionId;
		this.bgRecheckFlag = bgRecheckFlag;
		this.carbIndicator = carbIndicator;
		
		// A critical-high slab given an upper limit of 0 is treated as open-ended. Its limit
		// becomes 999, so a value such as 450 still falls in it. This happens only in the
		// constructor; a later SetUpperLimit(0) keeps 0.
		if(sectionId == CRITICAL_HIGH && upperLimit == 0)
		{
			this.upperLimit = 999;
		}
	}

	/**
	 * Returns upper limit of Blood Glucose Slabs
	 * @return Upper limit of Blood Glucose Slabs
	 */
	public double GetUpperLimit() {
		return this.upperLimit;
	}

	/**
	 * Sets the upper limit of Blood Glucose Slabs
	 * @param upperLimit Upper limit of Blood Glucose Slabs
	 */
	public void SetUpperLimit(int upperLimit) {
		// This setter takes an int although the field is a double, so a fractional limit can only
		// come from the constructor.
		this.upperLimit = upperLimit;
	}

	/**
	 * Gets lower limit of Blood Glucose Slabs
	 * @return Lower limit of Blood Glucose Slabs
	 */
	public double GetLowerLimit() {
		return this.lowerLimit;
	}

	/**
	 * Sets the lower limit of Blood Glucose Slabs
	 * @param lowerLimit Lower limit of Blood Glucose Slabs
	 */
	public void SetLowerLimit(int lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	/**
	 * Gets section Id
	 * @return Section Id
	 */
	public int GetSectionID() {
		return this.sectionId;
	}

	/**
	 * Sets section Id
	 * @param sectionId SectionId
	 */
	public void SetSectionID(int sectionId) {
		this.sectionId = sectionId;
	}

	/**
	 * Getter for recheck flag
	 * @return recheck flag 
	 */
	public boolean IsBGRecheckFlag() 
	{
		return this.bgRecheckFlag;
	}
	
	/**
	 * Sets recheck flag
	 * @param bgRecheckFlag recheck flag
	 */
	public void SetBGRecheckFlag(boolean bgRecheckFlag)
	{
		this.bgRecheckFlag = bgRecheckFlag;
	}
	
	/**
	 * Gets Carb indicator
	 * @return Carb Indicator
	 */
	public String GetCarbIndicator()
	{
		return this.carbIndicator;
	}
	
	/**
	 * Sets Carb indicator
	 * @param carbIndicator Carb Indicator
	 */
	public void SetCarbIndicator(String carbIndicator)
	{
		this.carbIndicator = carbIndicator;
	}

	/**
	 * Returns class name
	 * @return  Class name
	 */
	@Override
	public String GetClassName() 
	{
		return this.CLASS_NAME;
	}

}
