/*
 * Request body for recovering a user name or password, holding a type string with user name, email
 * and password; it overrides only GetClassName and GetEventId.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RecoverUserNamePasswordRequestDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(RecoverUserNamePasswordRequestDTO.class)
			.getSerialVersionUID();
	public static final String EVENT_ID = "RecoverUserNamePasswordRequestDTO";
	public static final String TAG = "RecoverUserNamePasswordRequestDTO";
	
	public String CRUDOperation = "U";
	
	/**
	 * A String here, unlike the int Type with TYPE_ constants in RecoveryDetailsResponseDTO.
	 */
	public String Type;
	public String UserName;
	public String EmailId;
	public String Password;

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
