/*
 * Request body pairing a request ID with an image string for upload.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RegistrationImageUploadRequestDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			RegistrationImageUploadRequestDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "RegistrationImageUploadRequestDTO";
	/**
	 * EVENT_ID and TAG equal the simple class name, so GetEventId and GetClassName return the same
	 * text for this class itself.
	 */
	public static final String TAG = "RegistrationImageUploadRequestDTO";
	
	public String CRUDOperation = "U";
	
	public String RequestId;
	public String Base64EncodedImage;

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
