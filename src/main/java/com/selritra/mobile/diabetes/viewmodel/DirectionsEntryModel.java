/*
 * Plain data holder pairing an Id with its Description text; both fields are public and null until
 * assigned.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class DirectionsEntryModel implements IWDObject
{
	public static final String CLASS_NAME = "DirectionsEntryModel";
	
	public String Id;
	public String Description;

	@Override
	public String GetClassName()
	{
		return CLASS_NAME;
	}
}
