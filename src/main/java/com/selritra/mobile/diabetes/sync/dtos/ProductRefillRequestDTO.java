/*
 * Carries a refill answer code, the time of that answer as a long and a decline reason string as a
 * DataObject that reports a fixed event id and its runtime simple class name; CRUDOperation
 * defaults to "U".
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ProductRefillRequestDTO extends DataObject{

	
	
	private static final long serialVersionUID = ObjectStreamClass.lookup(ProductRefillRequestDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "ProductRefillRequestDTO";
	public int RefillAnswer;
	public long RefillAnsweredDateTime;
	public String RefillDeclineReason;
	public String CRUDOperation="U";
	
	public static final String TAG = "ProductRefillRequestDTO";

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
	

}
