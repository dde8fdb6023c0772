/*
 * Carries a provider's ID string, first and last name and office phone number as a DataObject that
 * reports a fixed event id and its runtime simple class name; CRUDOperation defaults to "U".
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ProviderInformationDTO extends DataObject{

	private static final long serialVersionUID = ObjectStreamClass.lookup(ProviderInformationDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "ProviderInformationDTO";
	
	public String CRUDOperation = "U";
	
	public String LastName;
	public String OfficePhoneNumber;
	public String FirstName;
	public String ProviderID;
	
	public static final String TAG = "ProviderInformationDTO";

	@Override
	public String GetClassName() {
		
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		
		return EVENT_ID;
	}
	
	
}
