/*
 * Wraps an IWDObjectList of crash log entries as one DataObject payload under a fixed event id,
 * with no copy or equality logic of its own.
 */
package com.selritra.mobile.core.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public  class CrashLogListRequestDTO extends DataObject
{	
	public static final String TAG = "CrashLogListRequestDTO";
	public static final String EVENT_ID = "CrashLogListRequestDTO";
	
	private static final long serialVersionUID = ObjectStreamClass.lookup(CrashLogListRequestDTO.class).getSerialVersionUID();
	public IWDObjectList CrashLogList;
	

	
	public	String	CRUDOperation	=	"U";


	/**
	 * Returns the runtime class name, so a subclass would report its own name while GetEventId
	 * still returns this class's constant.
	 */
	@Override public String GetClassName(){
		return this.getClass().getSimpleName();
	}


	@Override public String GetEventId() {
		return CrashLogListRequestDTO.EVENT_ID;
	}



}
