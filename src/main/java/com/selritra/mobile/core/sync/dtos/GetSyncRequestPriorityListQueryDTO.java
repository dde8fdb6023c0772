/*
 * Carries a single int priority as a DataObject query payload under a fixed event id; unlike the
 * other DTOs here, it has no CRUDOperation field.
 */
package com.selritra.mobile.core.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public  class GetSyncRequestPriorityListQueryDTO extends DataObject
{	
	public static final String TAG = "GetSyncRequestPriorityListQueryDTO";
	public static final String EVENT_ID = "GetSyncRequestPriorityListQueryDTO";
	
	private static final long serialVersionUID = ObjectStreamClass.lookup(GetSyncRequestPriorityListQueryDTO.class).getSerialVersionUID();
	/**
	 * No range check is made here, so any int is accepted.
	 */
	public int Priority;
	


	@Override public String GetClassName(){
		return this.getClass().getSimpleName();
	}


	@Override public String GetEventId() {
		return GetSyncRequestPriorityListQueryDTO.EVENT_ID;
	}



}
