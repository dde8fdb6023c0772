/*
 * Request payload naming one entry by EntryId, with CRUDOperation defaulting to "U". It declares
 * no clone or equality overrides, and GetEventId reports EVENT_ID, which TAG also holds.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ElogCarbImageRequestDTO extends DataObject
		{
	private static final long serialVersionUID = ObjectStreamClass.lookup(ElogCarbImageRequestDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "ElogCarbImageRequestDTO";
	public static final String TAG = EVENT_ID;
	public String EntryId;
	public String CRUDOperation = "U";
	
	  	@Override
	    public String GetClassName() {
	        return this.getClass().getSimpleName();
	    }

	    @Override
	    public String GetEventId() {
	        return EVENT_ID;
	    }
		
	}
