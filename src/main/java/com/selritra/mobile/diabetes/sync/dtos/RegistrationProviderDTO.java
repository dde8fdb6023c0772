/*
 * Names one provider by numeric ID and display name, with only the class name and event ID
 * accessors.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RegistrationProviderDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			RegistrationProviderDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "RegistrationProviderDTO";
	public static final String TAG = "RegistrationProviderDTO";
	
	public String CRUDOperation = "U";
	
	/**
	 * A primitive long, so it reads as 0 when no value has been set.
	 */
	public long ProviderID;
	public String ProviderName;

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
