/*
 * Pairs a numeric level-of-education id with its display name as a lookup entry for sync, exposing
 * only the class name and the constant event id.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class LevelOfEducationLookUpDTO extends DataObject {
	private static final long serialVersionUID;
	public final static String TAG = "LevelOfEducationLookUpDTO";
	public final static String EVENT_ID = TAG;

	static {
		serialVersionUID = ObjectStreamClass.lookup(
				LevelOfEducationLookUpDTO.class).getSerialVersionUID();
	}

	public String CRUDOperation = "U";

	public int LevelOfEducationID;
	public String LevelOfEducationDisplayName;

	@Override
	public String GetClassName() {
		// Uses the runtime class, so a subclass reports its own simple name rather than this one.
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;

	}
}
