/*
 * Pairs an external token with an integer source code for sync, with the default "U" CRUD marker.
 * It defines no clone, equals or hashCode of its own.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ExternalTokenDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass.lookup(ExternalTokenDTO.class).getSerialVersionUID();
	public static final String TAG = ExternalTokenDTO.class.getSimpleName();
	public static final String EVENT_ID = TAG;
	
	
	public String CRUDOperation="U";
	public String ExternalToken;
	public int ExternalSource;


	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}


	/**
	 * Returns the fixed class name, while GetClassName reflects the runtime class.
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}


	
}
