/*
 * Carries two dose slots, each a type string and a description string, plus a meal type; all
 * fields are public and start null.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class DoseViewModel implements IWDObject {

	public static final String CLASS_NAME = "DoseViewModel";
	
	public String firstDoseType;
	public String firstDoseDescription;
	public String secondDoseType;
	public String secondDoseDescription;
	public String mealType;
	
	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

}
