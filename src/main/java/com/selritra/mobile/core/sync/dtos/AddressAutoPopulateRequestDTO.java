/*
 * Carries a request id and a URL string as a DataObject payload tagged with a fixed event id; it
 * defines no clone, equality or hash logic of its own.
 */
package com.selritra.mobile.core.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public  class AddressAutoPopulateRequestDTO extends DataObject
{	
	public static final String TAG = "AddressAutoPopulateRequestDTO";
	public static final String EVENT_ID = "AddressAutoPopulateRequestDTO";
	
	private static final long serialVersionUID = ObjectStreamClass.lookup(AddressAutoPopulateRequestDTO.class).getSerialVersionUID();
	public String RequestId;
	public String AddressAutoPopulateUrl;
	

	
	/**
	 * Every new instance starts with "U"; the field is public and callers may overwrite it.
	 */
	public	String	CRUDOperation	=	"U";


	@Override public String GetClassName(){
		return this.getClass().getSimpleName();
	}


	@Override public String GetEventId() {
		return AddressAutoPopulateRequestDTO.EVENT_ID;
	}



}
