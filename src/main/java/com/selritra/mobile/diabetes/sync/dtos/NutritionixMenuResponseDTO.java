package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * DTO for Nutritionix Menu Response<br>
 * 
 */
public class NutritionixMenuResponseDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(NutritionixMenuResponseDTO.class).getSerialVersionUID();

	/**
	 * GetEventId returns this name fixed to this class, while GetClassName reports the runtime
	 * class, which differs for a subclass.
	 */
	public static final String EVENT_ID = NutritionixMenuResponseDTO.class
			.getSimpleName();

	public static final String TAG = NutritionixMenuResponseDTO.class
			.getSimpleName();

	/**
	 * CRUD Operation
	 */
	public String CRUDOperation;

	/**
	 * The JSON Object int total
	 */
	public int total;

	/**
	 * The JSON Object String Request Id
	 */
	public String RequestId;

	/**
	 * The JSON Object hits list
	 */
	public IWDObjectList hits;
	
	

	public NutritionixMenuResponseDTO() {
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
