/*
 * Request payload for ordering a meter: a DeviceID plus a nested ShipmentAddressDTO. The
 * constructor marks it "U", and it reports its class name and event id for sync.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MeterOrderRequestDTO extends DataObject {
	
	private static final long serialVersionUID =
			ObjectStreamClass.lookup(MeterOrderRequestDTO.class).getSerialVersionUID();
	/** CRUD operation of this DTO; defaults to "U". */
	public String CRUDOperation;
	public int DeviceID;
	
	/**
	 * Null until a caller sets it, since no constructor fills it.
	 */
	public ShipmentAddressDTO ShipmentAddress;
	
	public MeterOrderRequestDTO() {
		this.CRUDOperation = "U";
	}
	/** Tag for debugging purposes. */
	public static final String TAG = "MeterOrderRequestDTO";
	public static final String EVENT_ID = "MeterOrderRequestDTO";

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
