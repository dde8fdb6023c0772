package com.selritra.domain.weight.elog;

import com.selritra.framework.IWDObject;

/**
 * <!-- Begin-Documentation -->
 * Defines the range of weight that will
 * be used for validation.
 * <!-- END-Documentation -->
 */
public class WeightValidationRange implements IWDObject {
	
	public static final String CLASS_NAME = "WeightValidationRange";
	
	private double weightUpperLimit;
	private double weightLowerLimit;
	
	/**
	 * WeightValidationRange parameterized constructor
	 */
	public WeightValidationRange(double weightUpperLimit, double weightLowerLimit) {
		// Argument order is upper, then lower. ValidateWeight treats both limits as inclusive and
		// does not check that lower is at most upper.
		this.weightUpperLimit = weightUpperLimit;
		this.weightLowerLimit = weightLowerLimit;
	}
	
	/**
	 * 
	 * @return the weightUpperLimit
	 */
	public double GetWeightUpperLimit() {
		return weightUpperLimit;
	}
	
	/**
	 * 
	 * @param weightUpperLimit the weightUpperLimit to set
	 */
	public void SetWeightUpperLimit(int weightUpperLimit) {
		// This setter takes an int, so fractional limits can only be set through the constructor.
		// The same applies to the lower-limit setter.
		this.weightUpperLimit = weightUpperLimit;
	}
	
	
	
	/**
	 * 
	 * @return the weightLowerLimit
	 */
	public double GetWeightLowerLimit() {
		return weightLowerLimit;
	}
	
	/**
	 * 
	 * @param weightLowerLimit the weightLowerLimit to set
	 */
	public void SetWeightLowerLimit(int weightLowerLimit) {
		this.weightLowerLimit = weightLowerLimit;
	}
	
	/**
	 * 
	 * Returns the class name of the WeightValidationRange entity.
	 */
	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}
}
