/*
 * Holds one heart-rate target row as an ID with a minimum and a maximum rate in public int fields;
 * nothing here checks that MinimumRate is at most MaximumRate.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class HeartRateTargetLookUpDTO extends DataObject{

	
	private static final long serialVersionUID = 
		ObjectStreamClass.lookup(HeartRateTargetLookUpDTO.class).getSerialVersionUID();

	public static final String TAG = "HeartRateTargetLookUpDTO";
	public static final String EVENT_ID = "HeartRateTargetLookUpDTO";
	
	public int ID;
	
	public int MinimumRate;
	
	public int MaximumRate;
	
	
	
	public String CRUDOperation = "U";

	public String GetEventId() 
	{
		return EVENT_ID;
	}
	public String GetClassName() 
	{
		return getClass().getSimpleName();
	}

	
}
