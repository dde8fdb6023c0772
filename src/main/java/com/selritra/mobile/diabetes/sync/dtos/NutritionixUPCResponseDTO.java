/*
 * Holds the flat description of one item, with its name, id, serving size, carbohydrate and
 * calories, as a DataObject, and adds only event id and class name methods.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * DTO for Nutritionix UPC Response<br>
 * 
 */
public class NutritionixUPCResponseDTO extends DataObject{

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(NutritionixUPCResponseDTO.class).getSerialVersionUID();

	public final static String EVENT_ID = NutritionixUPCResponseDTO.class
			.getSimpleName();

	public static final String TAG = NutritionixUPCResponseDTO.class
			.getSimpleName();
	
	public String CRUDOperation;
	public String item_name;
	public String item_id;
	/**
	 * Field types differ: the serving quantity is a double, calories an int, and total
	 * carbohydrate is held as text.
	 */
	public double nf_serving_size_qty;
	public String nf_serving_size_unit;
	public String nf_total_carbohydrate;
	public int   nf_calories;
	
	
	public NutritionixUPCResponseDTO() {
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

}
