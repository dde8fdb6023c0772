/*
 * Holds a weight as a double and its entry time as a long millisecond value, both set through the
 * constructor.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class WeightMeterModel implements IWDObject {

	
	public double mWeight;
	public long mEntryDateTimeInMillies;
	
	public WeightMeterModel(double weight, long entryDateTimeInMillis) {
		
		this.mWeight = weight;
		this.mEntryDateTimeInMillies = entryDateTimeInMillis;
	}

	@Override
	public String GetClassName() {
		return null;
	}

}
