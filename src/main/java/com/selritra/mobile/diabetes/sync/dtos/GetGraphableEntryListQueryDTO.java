package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

/**
 * Holds one graphable entry: glucose value, type, entry ID, meal type and observation time. Unlike
 * the others here, it has no CRUDOperation, clone or equals.
 */
public class GetGraphableEntryListQueryDTO extends DataObject {
	
	private static final long serialVersionUID = ObjectStreamClass.lookup(
            GetGraphableEntryListQueryDTO.class).getSerialVersionUID();
	
	/**Glucose value of the entry*/
	public double BGValue;
	
	/**Type of the activity or meal*/
	public int ActivityTypeId;
	
	/**Meal ID or Activity ID of the meal/activity logged*/
	public String EntryId;
	
	/**Meal type of the entry*/
	public String MealEntryType;
	
	/**Observation date time of the entry*/
	public DateTimeInfoDTO ObservationDateTime;
	
	public static final String TAG = "GetGraphableEntryListQueryDTO";
	public static final String EVENT_ID = "GetGraphableEntryListQueryDTO";

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
