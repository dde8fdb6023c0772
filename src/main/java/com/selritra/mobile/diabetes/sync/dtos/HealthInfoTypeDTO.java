/*
 * Names one health-information category by number: HealthInfoTypeId holds the value, and the six
 * HEALTHINFOTYPE_ constants are the distinct codes 1 to 6. Nothing in the class checks that
 * HealthInfoTypeId is one of them, so any int, including 0 on a new instance, is stored as given.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class HealthInfoTypeDTO extends DataObject{
	
	private static final long serialVersionUID = 
		ObjectStreamClass.lookup(HealthInfoTypeDTO.class).getSerialVersionUID();
	
	public static final String TAG = "HealthInfoTypeDTO";
	public static final String EVENT_ID = "HealthInfoTypeDTO";

	public static final int HEALTHINFOTYPE_MEDICAL_HISTORY = 1;
	public static final int HEALTHINFOTYPE_CLINICAL_RESULTS = 2;
	public static final int HEALTHINFOTYPE_PREVENTIVE_HEALTH = 3;
	public static final int HEALTHINFOTYPE_LIFESTYLE = 4;
	public static final int HEALTHINFOTYPE_PROVIDER = 5;
	public static final int HEALTHINFOTYPE_PRESCRIPTION = 6;

	
	public int HealthInfoTypeId;
	
	public String CRUDOperation = "U";

	public String GetEventId() 
	{
		return EVENT_ID;
	}
	public String GetClassName() 
	{
		return getClass().getSimpleName();
	}
}
