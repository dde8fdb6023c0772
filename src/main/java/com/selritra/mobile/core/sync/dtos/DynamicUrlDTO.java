/*
 * Pairs a request id with a URL string as a DataObject payload under a fixed event id; no copy or
 * equality logic is defined.
 */
package com.selritra.mobile.core.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public  class DynamicUrlDTO extends DataObject
{	
	public static final String TAG = "DynamicUrlDTO";
	public static final String EVENT_ID = "DynamicUrlDTO";
	
	private static final long serialVersionUID = ObjectStreamClass.lookup(DynamicUrlDTO.class).getSerialVersionUID();
	public String RequestId;
	public String DynamicUrl;
	

	
	/**
	 * Starts as "U" for each new instance.
	 */
	public	String	CRUDOperation	=	"U";


	@Override public String GetClassName(){
		return this.getClass().getSimpleName();
	}


	@Override public String GetEventId() {
		return DynamicUrlDTO.EVENT_ID;
	}



}
