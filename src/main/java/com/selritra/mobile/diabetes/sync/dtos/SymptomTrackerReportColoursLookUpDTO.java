/*
 * Holds one row of a report colour lookup: a numeric id, a colour string and a description. It is
 * not Cloneable, defines no equals or hashCode of its own, and overrides only the two naming
 * methods.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SymptomTrackerReportColoursLookUpDTO extends DataObject {
	
	private static final long serialVersionUID = ObjectStreamClass.lookup(SymptomTrackerReportColoursLookUpDTO.class).getSerialVersionUID();

	public int ID;
	public String Colour;
	public String Description;
	
	public final static String EVENT_ID = "SymptomTrackerReportColoursLookUpDTO";

	public final static String TAG = "SymptomTrackerReportColoursLookUpDTO";

	/**
	 * Every new instance starts as "U".
	 */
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
