/*
 * Carries one string result along with a CRUDOperation marker, and names itself through
 * GetClassName and GetEventId for the DataObject framework. Unlike the activity DTOs, it sets no
 * default CRUDOperation and defines no clone or equality overrides.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class AddressAutoPopulateResponseDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			AddressAutoPopulateResponseDTO.class).getSerialVersionUID();

	public String AddressAutoPopulateResponse;

	/**
	 * Starts as null, unlike the other DTOs here, which default it to "U".
	 */
	public String CRUDOperation;

	public static final String TAG = "AddressAutoPopulateResponseDTO";
	public static final String EVENT_ID = "AddressAutoPopulateResponseDTO";

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
