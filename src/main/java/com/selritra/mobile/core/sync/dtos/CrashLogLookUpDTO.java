/*
 * Holds one crash record as a DataObject payload: a stack trace, a message and a creation time
 * kept as a long.
 */
package com.selritra.mobile.core.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public  class CrashLogLookUpDTO extends DataObject
{	
	public static final String TAG = "CrashLogLookUpDTO";
	public static final String EVENT_ID = "CrashLogLookUpDTO";
	
	private static final long serialVersionUID = ObjectStreamClass.lookup(CrashLogLookUpDTO.class).getSerialVersionUID();
	public String StackTrace;
	public String Message;
	/**
	 * A plain long with no unit conversion in this class; it stays 0 until set.
	 */
	public long CreatedDateTime;
	

	
	public	String	CRUDOperation	=	"U";


	@Override public String GetClassName(){
		return this.getClass().getSimpleName();
	}


	@Override public String GetEventId() {
		return CrashLogLookUpDTO.EVENT_ID;
	}



}
