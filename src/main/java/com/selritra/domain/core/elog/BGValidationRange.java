package com.selritra.domain.core.elog;

import com.selritra.framework.IWDObject;

/**
 * Purpose:This class represents the BG Valid range for the patient. The UI 
 * should not accept values outside the upper and lower limits
 * of this range for the follwoing BG call types: pre and post meal, bedtime and adjustment
 * 
 */
public class BGValidationRange implements IWDObject {

   public static final String CLASS_NAME = "BGValidationRange";
    // Upper limit
private double upperLimit;
       
   // Lower limit
private double lowerLimit;

/**
 * 
 * @param upperLimit upper limit of the range
 * @param lowerLimit lower limit of the range
 */
    public BGValidationRange(double upperLimit,double lowerLimit){
    	// Arguments are upper first, then lower. Callers must keep lower at or below upper,
    	// because the values are stored exactly as given.
    	this.upperLimit = upperLimit;
        this.lowerLimit = lowerLimit;
    }

    /**
     * Retrieves the upper limit for the BG validation range
     * 
     * @param None
     * return double
     */
    public double GetUpperLimit()
    {
    	return this.upperLimit;
    }

    /**
     * Sets the upper limit for the BG validation range
     * 
     * @param limit
     * return None
     */
    public void SetUpperLimit(int limit)
    {
    	// Only whole numbers can be set here. The int widens to double, so 180 is stored as 180.0.
    	this.upperLimit = limit;
    }

    /**
     * Retrieves the Lower limit for the BG validation range
     * 
     * @param None
     * return double
     */
    public double GetLowerLimit()
    {
    	return this.lowerLimit;
    }

    /**
     * Sets the Lower limit for the BG validation range
     * 
     * @param limit
     * return None
     */
    public void SetLowerLimit(int limit)
    {
    	// Same whole-number rule as SetUpperLimit, so a limit of 3.9 cannot be set through this
    	// method.
    	this.lowerLimit = limit;
    }

    /**
     * Returns the class name for this object
     * 
     * @param None
     * return string
     */
    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }

}
