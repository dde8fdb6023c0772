/*
 * Holds a list named branded and a CRUDOperation string, identified to the DataObject framework by
 * its runtime class name and a fixed event id; unlike the item DTOs, it defines no clone, equals
 * or hashCode of its own.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class NutritionixFoodItemListDTO extends DataObject
{
	public static final String TAG = "NutritionixFoodItemListDTO";
	public static final String EVENT_ID = "NutritionixFoodItemListDTO";
	private static final long serialVersionUID = ObjectStreamClass.lookup(NutritionixFoodItemListDTO.class).getSerialVersionUID();
	
	public IWDObjectList branded;
	public String CRUDOperation;
	
	public NutritionixFoodItemListDTO() { }
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
