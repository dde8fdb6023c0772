/*
 * Carries a new password value for sync, identified by the event ID "ChangePasswordDetailsDTO" and
 * a CRUDOperation that defaults to "U".
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Entity class to hold the DTO properties for Change Password details.
 */
public class ChangePasswordDetailsDTO extends DataObject {
	/**
	 * Held as a plain public String, so it stays in memory as long as this object does.
	 */
	public String NewPassword;
	public static final String TAG = "ChangePasswordDetailsDTO";
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(ChangePasswordDetailsDTO.class).getSerialVersionUID();
	public String CRUDOperation = "U";
	public static final String EVENT_ID = "ChangePasswordDetailsDTO";

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;

	}

}
