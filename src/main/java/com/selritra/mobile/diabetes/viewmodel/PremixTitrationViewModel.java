/*
 * Holds display fields for premix titration, all set directly by callers: a list of values,
 * current and recommended dose texts with their change sign and label, and the medication name,
 * unit id and schedule.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

/**
 * View Model to show titration related data.
 * 
 */
public class PremixTitrationViewModel implements IWDObject
{
	public static final String TAG = "PremixTitrationViewModel";
	
	public IWDObjectList QFBGvalueList;
	
	public String currentDose;	
	public String medicationName;
	public String recommendedDose;
	public String doseInfo;
	public String doseDescription;
	public String medicationUOMId;
	public String medSchedule;
	public String doseChangesSign;
	public String doseDecreasedOrIncreasedLabel;
	

	public String doseAmountChanged;

	/**
	 * Returns the same text as TAG.
	 */
	@Override
	public String GetClassName()
	{
		return "PremixTitrationViewModel";
	}

}
