package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Returns the user's food items and meals with the sync time. CRUDOperation defaults to "U". Both
 * lists stay null until assigned.
 */
public class FoodSuccessResponseDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
            FoodSuccessResponseDTO.class).getSerialVersionUID();
	
	public FoodSuccessResponseDTO(){
		CRUDOperation="U";
	}

	public final static int ID_CATEGORY_CUSTOM_FOOD = -1; // identifier
															// for a category
															// that represents
															// a user's custom
															// food

	/** A list of the user's food items. */
	public IWDObjectList FoodItemList;
	/** A list of the user's meals. */
	public IWDObjectList MealList;
	/** The time at which the user's food items were last synced. */
	public long SyncDateTime;

	public final static String TAG = "FoodSuccessResponseDTO";
	public final static String EVENT_ID = "FoodSuccessResponseDTO";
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
