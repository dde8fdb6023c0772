/*
 * Holds a contact number with a slot id and a source id as one request object, returning a fixed
 * event id and its runtime class name.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RequestTrainerDTO extends DataObject {

	private static final long serialVersionUID = (ObjectStreamClass
			.lookup(RequestTrainerDTO.class)).getSerialVersionUID();
	
	public static final String TAG = "RequestTrainerDTO";
    public static final String EVENT_ID = "RequestTrainerDTO";
    
    /**
     * Three time-slot codes, 1 to 3; an int field left unset is 0, which is none of them.
     */
    public static final int TIMESLOT_MORNING = 1;
    public static final int TIMESLOT_AFTERNOON = 2;
    public static final int TIMESLOT_EVENING = 3;
    
    public String ContactNumber;
    public int SlotID;
    public int SourceID;
    
    public String CRUDOperation = "U";
    
    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

}
