/*
 * Carries a list of restaurants with a CRUDOperation marker as a DataObject; it defines no
 * equality, hashing or cloning of its own.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * DTO for Nutritionix Restaurant List<br>
 * 
 */
public class NutritionixRestaurantListDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(NutritionixRestaurantListDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = NutritionixRestaurantListDTO.class
			.getSimpleName();

	public static final String TAG = NutritionixRestaurantListDTO.class
			.getSimpleName();

	/**
	 * CRUD Operation
	 */
	public String CRUDOperation;

	/**
	 * The JSON Object restaurants
	 */
	public IWDObjectList restaurants;

	public NutritionixRestaurantListDTO() {
	}

	/**
	 * EVENT_ID is the simple class name, so events for this type are keyed by that name.
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
