/*
 * Request payload for updating a patient profile. It carries a user name, email, external patient
 * code, contact number, a Base64 profile picture string and a current/new password pair, sent
 * under a fixed event id with CRUDOperation set to "U".
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MobilePatientProfileRequestDTO extends DataObject {
	
	private static final long serialVersionUID =
			ObjectStreamClass.lookup(MobilePatientProfileRequestDTO.class).getSerialVersionUID();
	public String CRUDOperation;
	
	public String UserName;
	public String EmailId;
	
	public String ExternalPatientCode;
	
	public String CurrentPassword;
	public String NewPassword;
	public String Base64EncodedProfilePicture;
	public String ContactNumber;
	
	
	public MobilePatientProfileRequestDTO() {
		this.CRUDOperation = "U";
	}
	
	/** Tag for logging purposes. */
	public static final String TAG = 
		"MobilePatientProfileRequestDTO"; 
	public static final String EVENT_ID = "MobilePatientProfileRequestDTO";
	
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
