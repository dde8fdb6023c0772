/*
 * Lookup entry that pairs a numeric ReasonId with the text shown for it. It has the standard "U"
 * CRUDOperation, class-name and event-id hooks and no equality of its own.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class NoRefillReasonLookUpDTO extends DataObject {
	
	private static final long serialVersionUID =
			ObjectStreamClass.lookup(NoRefillReasonLookUpDTO.class).getSerialVersionUID();
	public String CRUDOperation;
	public int ReasonId;
	public String ReasonDisplayName;
	

	public NoRefillReasonLookUpDTO() {
		this.CRUDOperation = "U";
	}
	/** Tag for logging purposes. */
	public static final String TAG = "NoRefillReasonLookUpDTO";
	public static final String EVENT_ID = "NoRefillReasonLookUpDTO";
	
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
