/*
 * Describes a saved meal for sync: its id, name, edit time and list of items, plus three transient
 * fields used for display. Java serialization skips those transient fields, so they must be filled
 * in again after the object is read back.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MealDTO extends DataObject {
	private static final long serialVersionUID;
	public final static String TAG = "MealDTO";
	public final static String EVENT_ID = TAG;

	static {
		serialVersionUID = ObjectStreamClass.lookup(MealDTO.class)
				.getSerialVersionUID();
	}

	public String CRUDOperation = "U";

	public String MealId;
	public String Name;
	public long EditedDateTime;
	public IWDObjectList MealItemList;
	/**
	 * Defaults to false on each new instance and is not kept through serialization.
	 */
	public transient boolean IsChecked;
	public transient String DisplayCarbValue;
	public transient String InRangeStatus;

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;

	}

}
