/*
 * Holds one device category for sync: its ID, a type code, a connection type code and a list of
 * devices, with named integer codes for category and connection types and a CRUDOperation
 * defaulting to "U".
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class CategoryLookUpDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(CategoryLookUpDTO.class).getSerialVersionUID();
	public static final String TAG = "CategoryLookUpDTO";
	public static final String EVENT_ID = "CategoryLookUpDTO";
	/**
	 * Category-type codes run 1 to 6 and connection-type codes 1 to 2; both start at 1, so a field
	 * left at its default 0 matches none of them.
	 */
	public static final int CATEGORY_TYPE_BLOOD_GLUCOSE_METER = 1;
	public static final int CATEGORY_TYPE_BLOOD_PRESSURE_MONITOR = 2;
	public static final int CATEGORY_TYPE_WEIGHT_SCALE = 3;
	public static final int CATEGORY_TYPE_CONTINUOUS_GLUCOSE_METER = 4;
	public static final int CATEGORY_TYPE_IMPORT_MEDICATIONS_AND_LABS = 5;
	public static final int CATEGORY_TYPE_HEALTH_AND_FITNESS_APPS = 6;
	public static final int CONNECTION_TYPE_API = 1;
	public static final int CONNECTION_TYPE_PERIPHERAL = 2;
	

	public int CategoryID;
	public int CategoryType;
	public IWDObjectList DeviceList;
	public int ConnectionType;

	public String CRUDOperation = "U";

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
