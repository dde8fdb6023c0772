package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 *  class for sending grocery list Status request.
 */
public class GroceryIngredientStatusRequestDTO extends DataObject {
	/**
	 * Tag used for logging 
	 */
	public static final String TAG = "GroceryIngredientStatusRequestDTO";
	public static final String EVENT_ID = "GroceryIngredientStatusRequestDTO";
	/**
	 * Derived from the class's current members. Changing them breaks reading previously serialized
	 * instances.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(GroceryIngredientStatusRequestDTO.class).getSerialVersionUID();
	/**
	 * The list of GroceryIngredientStatusList.<br> Containes {@link GroceryIngredientStatusDTO}
	 */
	public IWDObjectList GroceryIngredientStatusList;
	
	/**
	 * CRUD Operation associated with the data object.
	 */
	public String CRUDOperation="U";
	
	/**
	 * Returns the runtime class's simple name, so subclasses report their own.
	 */
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
