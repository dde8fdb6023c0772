/*
 * Holds a person's first, middle and last name with an AuthorizedDate stored as a long, all in
 * public fields, and reports a fixed event id and its runtime class name.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class HipaaAuthDetailDTO extends DataObject
{
	private static final long serialVersionUID = 
		ObjectStreamClass.lookup(HipaaAuthDetailDTO.class).getSerialVersionUID();
	
	public static final String TAG = "HipaaAuthDetailDTO";
	public static final String EVENT_ID = "HipaaAuthDetailDTO";

	
	public String FirstName;
	
	public String LastName;
	
	public String MiddleName; 
	
	public long AuthorizedDate;
	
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
