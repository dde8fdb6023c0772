/*
 * Request body for an Apple-based external login. It carries an identity token string and an
 * AppleUserNameDTO, plus the default "U" CRUD marker.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ExternalAppleLoginRequestDTO extends DataObject {
	private static final long serialVersionUID = ObjectStreamClass.lookup(ExternalAppleLoginRequestDTO.class).getSerialVersionUID();
	public static final String TAG = ExternalAppleLoginRequestDTO.class.getSimpleName();
	public static final String EVENT_ID = TAG;
	
	public String CRUDOperation="U";
	public String id_token;
	public AppleUserNameDTO userInfo;

	/**
	 * Returns the runtime simple name, while GetEventId returns the fixed EVENT_ID.
	 */
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}


	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
