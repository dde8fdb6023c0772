/*
 * Pairs an int feature id with an int Enabled value as a DataObject payload under a fixed event
 * id.
 */
package com.selritra.mobile.core.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public  class FeatureLookUpDTO extends DataObject
{	
	public static final String TAG = "FeatureLookUpDTO";
	public static final String EVENT_ID = "FeatureLookUpDTO";
	
	private static final long serialVersionUID = ObjectStreamClass.lookup(FeatureLookUpDTO.class).getSerialVersionUID();
	public int Id;
	/**
	 * Enabled is an int, not a boolean, so values other than 0 and 1 fit, and this class does not
	 * check the range.
	 */
	public int Enabled;
	

	
	public	String	CRUDOperation	=	"U";


	@Override public String GetClassName(){
		return this.getClass().getSimpleName();
	}


	@Override public String GetEventId() {
		return FeatureLookUpDTO.EVENT_ID;
	}



}
