/*
 * Carries one FAQ entry, a question and an answer tagged with an int category, as a DataObject
 * that reports its runtime class name and a fixed event id.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FaqLookUpDTO extends DataObject {

	
	private static final long serialVersionUID = ObjectStreamClass.lookup(FaqLookUpDTO.class).getSerialVersionUID();
	
	public static final String EVENT_ID = "FaqLookUpDTO";
	public static final String TAG = EVENT_ID; 

	public String CRUDOperation = "U";
	public String Question;
	public String Answer;
	/**
	 * Nothing here checks that Category holds one of the CATEGORY_ values below, which run from 1
	 * to 5.
	 */
	public int Category;
	
	public static final int CATEGORY_FORGOT_CREDENTIAL = 1;
	public static final int CATEGORY_SMART_VISIT = 2;
	public static final int CATEGORY_LOGBOOK = 3;
	public static final int CATEGORY_REMINDER = 4;
	public static final int CATEGORY_USABILITY = 5;
	
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	
	@Override
	public String GetEventId() {
		return FaqLookUpDTO.EVENT_ID;
	}
}
