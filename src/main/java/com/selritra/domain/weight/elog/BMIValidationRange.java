package com.selritra.domain.weight.elog;

import com.selritra.framework.IWDObject;

/**
 * <!-- Begin-Documentation -->
 * Defines the range of BMI that will
 * be used for validation.
 * <!-- END-Documentation -->
 */
public class BMIValidationRange  implements IWDObject {
	public static final String CLASS_NAME = "BMIValidationRange";

	private double bmiUpperLimit;
	private double bmiLowerLimit;
	private double bmiMaxLimit;

	/**
	 * BMIValidationRange parameterized constructor
	 */
	public BMIValidationRange(double bmiUpperLimit, double bmiLowerLimit, double bmiMaxLimit) {
		// Argument order is upper, lower, max. All three are doubles, so swapping them still
		// compiles. No ordering between the three limits is checked here or in the setters.
		this.bmiUpperLimit = bmiUpperLimit;
		this.bmiLowerLimit = bmiLowerLimit;
		this.bmiMaxLimit = bmiMaxLimit;
	}

	public double GetBMIUpperLimit() {
		return bmiUpperLimit;
	}

	public void SetBMIUpperLimit(double bmiUpperLimit) {
		this.bmiUpperLimit = bmiUpperLimit;
	}

	public double GetBMILowerLimit() {
		return bmiLowerLimit;
	}

	public void SetBMILowerLimit(double bmiLowerLimit) {
		this.bmiLowerLimit = bmiLowerLimit;
	}

	public double GetBMIMaxLimit() {
		return bmiMaxLimit;
	}

	public void SetBMIMaxLimit(double bmiMaxLimit) {
		this.bmiMaxLimit = bmiMaxLimit;
	}
	/**
	 * 
	 * Returns the class name of the BMIValidationRange entity.
	 */
	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}
}
