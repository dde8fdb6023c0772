/*
 * Response carrying only the next shipment date, with the class name and event ID accessors.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RefillShippingDateResponseDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			RefillShippingDateResponseDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "RefillShippingDateResponseDTO";
	public static final String TAG = "RefillShippingDateResponseDTO";
	
	public String CRUDOperation = "U";
	
	/**
	 * A primitive long, so a missing value reads as 0 rather than null.
	 */
	public long NextShipmentDate;

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
