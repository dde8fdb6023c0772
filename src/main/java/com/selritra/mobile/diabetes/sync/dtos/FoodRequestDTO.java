/*
 * Wraps one user-created food item, held in CustomFoodDTO, as a DataObject with the operation code
 * "U" and a fixed event id.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FoodRequestDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
            FoodRequestDTO.class).getSerialVersionUID();
	
	/**
	 * Each new instance starts with the operation code "U".
	 */
	public FoodRequestDTO(){
		CRUDOperation="U";
	}
	
	/**User created food item.*/
	public ElogFoodItemDTO CustomFoodDTO;

	public static final String TAG = "FoodRequestDTO";
	public static final String EVENT_ID = "FoodRequestDTO";
	public String CRUDOperation;

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
