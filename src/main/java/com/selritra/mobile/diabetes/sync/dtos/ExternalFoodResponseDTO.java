/*
 * Wraps an external food service response as one string. Unlike the sibling DTOs, its
 * CRUDOperation has no default and so starts null.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ExternalFoodResponseDTO extends DataObject{
	private static final long serialVersionUID = ObjectStreamClass.lookup(ExternalFoodResponseDTO.class).getSerialVersionUID();
	public static final String TAG = ExternalFoodResponseDTO.class.getSimpleName();
	/**
	 * Equal to TAG, the simple class name "ExternalFoodResponseDTO".
	 */
	public static final String EVENT_ID = TAG;
	
	public String CRUDOperation;
	public String ExternalFoodResponse;
	
	
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}


	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
