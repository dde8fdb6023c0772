/*
 * Lookup record holding two lists, StepList and RuleList, plus a CRUDOperation string that starts
 * as "U". GetEventId returns the TAG as its event ID.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class OnboardingLookUpDTO extends DataObject {
	private static final long serialVersionUID = ObjectStreamClass.lookup(OnboardingLookUpDTO.class)
			.getSerialVersionUID();
	@SuppressWarnings("unused")
	public static final String TAG = "OnboardingLookUpDTO";
	public static final String EVENT_ID = TAG;
	/**
	 * Both lists start null and nothing in this class creates them, so code that reads them must
	 * allow for null.
	 */
	public IWDObjectList StepList;
	public String CRUDOperation = "U";
	public IWDObjectList RuleList;

	/* 
	 * (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	/* 
	 * (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetEventId()
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
