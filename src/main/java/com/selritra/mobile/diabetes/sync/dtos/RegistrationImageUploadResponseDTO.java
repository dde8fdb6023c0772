/*
 * Response to an image upload, holding the returned image ID and a transient request ID.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RegistrationImageUploadResponseDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			RegistrationImageUploadResponseDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "RegistrationImageUploadResponseDTO";
	public static final String TAG = "RegistrationImageUploadResponseDTO";
	
	public String CRUDOperation = "U";
	
	public String ImageID;
	
	/**
	 * Transient, so Java serialization leaves it out and it reads null after deserialization.
	 */
	public transient String RequestId;

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
