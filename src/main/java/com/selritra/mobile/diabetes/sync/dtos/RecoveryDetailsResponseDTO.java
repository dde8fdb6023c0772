/*
 * Response carrying recovery details: a phone number, an email ID, a numeric delivery type and a
 * message text.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RecoveryDetailsResponseDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			RecoveryDetailsResponseDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "RecoveryDetailsResponseDTO";
	public static final String TAG = "RecoveryDetailsResponseDTO";
	/**
	 * Named values for Type; the field is a plain int, so other values are not rejected here.
	 */
	public static final int TYPE_SMS = 1;
	public static final int TYPE_EMAIL = 2;
	
	public String CRUDOperation = "U";
	
	public String PhoneNumber;
	public String EmailId;
	public int Type;
	public String Message;

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
