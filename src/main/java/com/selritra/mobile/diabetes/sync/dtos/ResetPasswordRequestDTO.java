/*
 * Groups a reset token, a new password and a terms-and-conditions flag into one request object,
 * with a fixed event id and its runtime class name.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ResetPasswordRequestDTO extends DataObject {

	private static final long serialVersionUID = (ObjectStreamClass
			.lookup(ResetPasswordRequestDTO.class)).getSerialVersionUID();
	
	public static final String EVENT_ID = "ResetPasswordRequestDTO";
	public static final String TAG = "ResetPasswordRequestDTO";
	/**
	 * The flag uses 1 for yes and 2 for no, so the default 0 is neither.
	 */
	public static final int SAVE_TERMS_AND_CONDITIONS_YES = 1;
	public static final int SAVE_TERMS_AND_CONDITIONS_NO = 2;
	
	public String TempPasswordResetToken;
	public String Password;
	public int SaveTermsAndConditions;
	
	public String CRUDOperation = "U";

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
