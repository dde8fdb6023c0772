/*
 * Holds a single reset token string for sync, with CRUDOperation defaulting to "U"; the overrides
 * return the simple class name and the fixed EVENT_ID.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ResetTokenDTO extends DataObject {

	public final static String EVENT_ID = "ResetTokenDTO";
	public static final String TAG = "ResetTokenDTO";
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(ResetTokenDTO.class).getSerialVersionUID();
	public String TempPasswordResetToken;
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
