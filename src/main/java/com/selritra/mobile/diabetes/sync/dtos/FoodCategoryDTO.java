/*
 * Describes one food category by id, display name, display order and carb value, and reports its
 * class name and event id to the framework.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FoodCategoryDTO extends DataObject  {

	public String CategoryId;
	public String DisplayName;
	public int DisplayOrder;
	public int CarbValue;
	/**
	 * CarbBadgeCount, ImageResource and FoodItemList are transient, so Java serialization skips
	 * them and they read back as 0 or null after deserialization.
	 */
	public transient int CarbBadgeCount;
	public transient String ImageResource;
	public transient IWDObjectList<FoodItemDTO> FoodItemList;

	public static final String TAG = "FoodCategoryDTO";
	public static final String EVENT_ID = TAG;
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(FoodCategoryDTO.class).getSerialVersionUID();
	
	/**
	 * Field CRUDOperation
	 */
	public String CRUDOperation = "U";

	public FoodCategoryDTO() {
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
