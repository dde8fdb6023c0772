/*
 * Wraps a food search result page, held in foods, as a DataObject with a fixed event id and class
 * name.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FoodSearchResultResponseDTO extends DataObject {

	/**
	 * Leaves foods and CRUDOperation null; no default operation code is set here.
	 */
	public FoodSearchResultResponseDTO() {
	}

	/** Lists and describes search results. */
	public FoodSearchResultPageDTO foods;

	public String CRUDOperation;

	public static final String TAG = "FoodSearchResultResponseDTO";
	public static final String EVENT_ID = "FoodSearchResultResponseDTO";

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			FoodSearchResultResponseDTO.class).getSerialVersionUID();

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
