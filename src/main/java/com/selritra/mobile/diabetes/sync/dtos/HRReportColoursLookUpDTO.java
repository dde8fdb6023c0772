/*
 * Holds one colour lookup row for HR reports: an int ID, a Colour string and a Description. Apart
 * from the naming hooks, which return the simple class name and the fixed EVENT_ID, it has no
 * logic.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * HRReportColoursLookUpDTO Entity
 * 
 */
public class HRReportColoursLookUpDTO extends DataObject {
	 
	/**
	 * Tag used for logging
	 */
	public static final String TAG = "HRReportColoursLookUpDTO";
	public static final String EVENT_ID = "HRReportColoursLookUpDTO";
	private static final long serialVersionUID = ObjectStreamClass.lookup(HRReportColoursLookUpDTO.class).getSerialVersionUID();
    
    public int ID;

    public String Colour;
    
    public String Description;
    
	/**
	 * CRUD Operation associated with the data object.
	 */
	public String CRUDOperation="U";

    
    @Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
