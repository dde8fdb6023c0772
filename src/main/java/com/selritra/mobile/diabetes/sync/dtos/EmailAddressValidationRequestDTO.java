package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * 
 * This is a Custom Serializable Class Representing an Email Address Validation Request Entity
 *
 */

public class EmailAddressValidationRequestDTO extends DataObject {
	
	/**
	 * serialVersionUID looked up from the class
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(EmailAddressValidationRequestDTO.class).getSerialVersionUID();

	/**
	 * The event id is the simple class name. TAG and GetEventId both return it.
	 */
	public static final String EVENT_ID = "EmailAddressValidationRequestDTO";
	
	public static final String TAG = EVENT_ID;
	
	/**
	 * No clone, equals or hashCode is defined in this class, and its fields are read and written
	 * directly.
	 */
	public  String EmailID;
	public  String AccessCode;
	public String ExternalToken;
	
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
