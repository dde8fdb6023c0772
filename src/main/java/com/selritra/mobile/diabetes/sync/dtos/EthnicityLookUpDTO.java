package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * 
 * This is a Custom Serializable Class Representing an Ethnicity Lookup Entity
 *
 */

public class EthnicityLookUpDTO extends DataObject {

	/**
	 * serialVersionUID looked up from the class
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(EthnicityLookUpDTO.class).getSerialVersionUID();

	/**
	 * The event id equals the simple class name, and TAG reuses it.
	 */
	public static final String EVENT_ID = "EthnicityLookUpDTO";
	
	public static final String TAG = EVENT_ID;
	
	/**
	 * EthnicityID is 0 and EthnicityDisplayName is null until they are assigned.
	 */
	public int EthnicityID;
	
	public String EthnicityDisplayName;
	
	/**
	 * Property to represent CRUD operation for this object on server side  
	 */
		
	public String CRUDOperation = "U"  ;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
	@Override
	public String GetClassName()
	{
		return getClass().getSimpleName();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.mobile.core.database.DataObject#GetEventId()
	 */
	@Override
	public String GetEventId()
	{
		return EVENT_ID;
	}
}
