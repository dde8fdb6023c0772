/*
 * Carries a list of questions and four severity score constants with values 1 to 4. It defines no
 * clone, equals or hashCode of its own and overrides only the two naming methods.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SymptomTrackerLookUpDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass.lookup(SymptomTrackerLookUpDTO.class).getSerialVersionUID();

	public IWDObjectList QuestionsList;

	public final static String EVENT_ID = "SymptomTrackerLookUpDTO";

	public static final int SEVERITY_SCORE_SERIOUS = 3;
	public static final int SEVERITY_SCORE_GOOD = 1;
	public static final int SEVERITY_SCORE_CAUTIOUS = 2;
	public static final int SEVERITY_SCORE_NO_DATA = 4;

	public final static String TAG = "SymptomTrackerLookUpDTO";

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
