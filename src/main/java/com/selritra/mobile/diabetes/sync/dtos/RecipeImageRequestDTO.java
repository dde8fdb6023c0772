/*
 * Carries an encoded image and an entry source ID as a request body, adding only the class name
 * and event ID accessors.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RecipeImageRequestDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			RecipeImageRequestDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "RecipeImageRequestDTO";
	public static final String TAG = "RecipeImageRequestDTO";
	
	public String CRUDOperation = "U";
	
	public String EncodedImage;
	/**
	 * A primitive int, so an unset value reads as 0 rather than null.
	 */
	public int EntrySourceID;
	
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
