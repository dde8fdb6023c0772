/*
 * Bundles a list of reminders into one request object with a fixed event id and its runtime class
 * name; it has no copy or equality logic of its own.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ReminderRequestDTO extends DataObject {

	private static final long serialVersionUID = (ObjectStreamClass
			.lookup(ReminderRequestDTO.class)).getSerialVersionUID();
	
	public static final String TAG = "ReminderRequestDTO";
	public static final String EVENT_ID = "ReminderRequestDTO";
	
	public IWDObjectList ReminderList;
	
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
