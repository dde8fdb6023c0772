/*
 * Holds a list of severity scores for lookup. It defines no clone, equals or hashCode and
 * overrides only the two naming methods.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SymptomTrackerSeverityLookUpDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass.lookup(SymptomTrackerSeverityLookUpDTO.class).getSerialVersionUID();

	public IWDObjectList SeverityScoreList;

	public final static String EVENT_ID = "SymptomTrackerSeverityLookUpDTO";

	public final static String TAG = "SymptomTrackerSeverityLookUpDTO";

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
