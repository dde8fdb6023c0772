/*
 * Carries weight and height entries as two IWDObjectList fields that stay null until a caller
 * assigns them. CRUDOperation defaults to "U", and the class has the usual class-name and event-id
 * overrides.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SHealthRequestDTO extends DataObject {

	public final static String EVENT_ID = "SHealthRequestDTO";
	public static final String TAG = "SHealthRequestDTO";
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(SHealthRequestDTO.class).getSerialVersionUID();
	public IWDObjectList WeightList = null;
	public IWDObjectList HeightList = null;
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
