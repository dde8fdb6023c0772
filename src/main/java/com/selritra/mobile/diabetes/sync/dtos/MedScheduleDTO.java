/*
 * Groups a list of medication occurrences with the view mode used to show them, as a DataObject
 * with its own event ID.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MedScheduleDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			MedScheduleDTO.class).getSerialVersionUID();
	
	public static final String EVENT_ID = "MedScheduleDTO";

	public static final String TAG = "MedScheduleDTO";
	
	public int MedicationViewMode;
	
	public IWDObjectList MedOccurrenceList;
	
    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
    
    /**
     * Values meant for MedicationViewMode; nothing in this class checks that the field holds one
     * of them.
     */
    public static final int MEDICATION_VIEWMODE_BY_MEAL = 1;
    public static final int MEDICATION_VIEWMODE_BY_TIME_OF_DAY = 2;

	public String CRUDOperation = "U";

}
