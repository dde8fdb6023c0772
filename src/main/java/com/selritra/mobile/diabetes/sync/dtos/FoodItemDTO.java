/*
 * Describes one food entry: identifiers, serving data, nutrient amounts as doubles, timestamps as
 * long values and a CategoryId string like the one on FoodCategoryDTO. It also reports its class
 * name and event id to the framework.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FoodItemDTO extends DataObject {

	public String FoodId;
	public String FoodName;
	public String FoodImageId;
	public String ServingType;
	public double DefaultServingSize;
	public double Carbs;
	public double Calories;
	public double Fat;
	public double Fiber;
	public double Protein;
	public double Sodium;
	public long EntryDateTime;
	public int EntrySourceId;
	public int ObservationStatus;
	public int IsFoodImageOnly;
	public String CategoryId;
	public int DisplayOrder;
	public long EditedDateTime;
	/**
	 * Marked transient, so Java serialization skips it and it reads back as 0, while EntryDateTime
	 * and EditedDateTime are serialized normally.
	 */
	public transient long SyncDateTime;

	public static final String TAG = "FoodItemDTO";
	public static final String EVENT_ID = TAG;
	private static final long serialVersionUID = ObjectStreamClass.lookup(
			FoodItemDTO.class).getSerialVersionUID();
	
	/**
	 * Field CRUDOperation
	 */
	public String CRUDOperation = "U";

	public FoodItemDTO() {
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
