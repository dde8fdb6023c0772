/*
 * Request body asking for recovery details by user name and email ID, with no behaviour beyond the
 * class name and event ID accessors.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RecoveryDetailsRequestDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			RecoveryDetailsRequestDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "RecoveryDetailsRequestDTO";
	public static final String TAG = "RecoveryDetailsRequestDTO";
	
	public String CRUDOperation = "U";
	
	/**
	 * Both fields start null; nothing here requires either to be set.
	 */
	public String UserName;
	public String EmailId;

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
