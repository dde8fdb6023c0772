package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * 
 * This is a Custom Serializable Class Representing an Encrypted Auth Code Response Entity
 *
 */

public class EncryptAuthCodeResponseDTO extends DataObject {

	/**
	 * serialVersionUID looked up from the class
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(EncryptAuthCodeResponseDTO.class).getSerialVersionUID();

	/**
	 * The event id is the simple class name, also used as TAG.
	 */
	public static final String EVENT_ID = "EncryptAuthCodeResponseDTO";
	
	public static final String TAG = EVENT_ID;
	
	/**
	 * Type defaults to 0 until set. Message and AuthCode default to null.
	 */
	public int Type;
	public String Message;
	public String AuthCode;
	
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
