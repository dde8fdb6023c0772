/*
 * Pairs an int category type with a string value and reports its class name and event id to the
 * framework; it defines no clone or equality logic of its own.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FilterCategoryForRecipesDTO extends DataObject {
	public static final String TAG = "FilterCategoryForRecipesDTO";
	public static final String EVENT_ID = TAG;
	private static final long serialVersionUID = ObjectStreamClass.lookup(
			FilterCategoryForRecipesDTO.class).getSerialVersionUID();

	public int FilterCategoryType;
	public String FilterCategoryValue;

	public FilterCategoryForRecipesDTO() {
		super();
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	public String CRUDOperation = "U";
}
