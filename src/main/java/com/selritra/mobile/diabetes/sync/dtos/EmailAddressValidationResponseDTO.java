package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * 
 * This is a Custom Serializable Class Representing an Email Address Validation Response Entity
 *
 */

public class EmailAddressValidationResponseDTO extends DataObject {
	/**
	 * serialVersionUID looked up from the class
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(EmailAddressValidationResponseDTO.class).getSerialVersionUID();

	/**
	 * The event id matches the simple class name, and TAG reuses it.
	 */
	public static final String EVENT_ID = "EmailAddressValidationResponseDTO";
	
	public static final String TAG = EVENT_ID;
	
	
	/**
	 * This class fixes no element type for the list and defines no copy or equality logic for it.
	 */
	public IWDObjectList SecurityQuestionDTOList;
	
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
