/*
 * Response payload saying whether a meter order's shipping address was accepted. It holds one flag
 * plus the class-name and event-id hooks.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MeterOrderResponseDTO extends DataObject {
	
	private static final long serialVersionUID =
			ObjectStreamClass.lookup(MeterOrderResponseDTO.class).getSerialVersionUID();
	/** CRUD operation of this DTO; defaults to "U". */
	public String CRUDOperation;
	
	public MeterOrderResponseDTO() {
		this.CRUDOperation = "U";
	}
	/**
	 * Holds IS_VALID_ADDRESS_YES (1) or IS_VALID_ADDRESS_NO (2). If the response never sets it,
	 * the int default 0 matches neither constant.
	 */
	public int IsValidAddress;
	public static final int IS_VALID_ADDRESS_YES = 1;
	public static final int IS_VALID_ADDRESS_NO = 2;
	/** Tag for debugging purposes. */
	public static final String TAG = "MeterOrderResponseDTO";
	public static final String EVENT_ID = "MeterOrderResponseDTO";

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
