/*
 * Request record describing onboarding steps: the previous step's ID, its action code and
 * PreviousStepCompletedDateTimeInMillis, together with the current step ID.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class OnboardingStatusRequestDTO extends DataObject {
	private static final long serialVersionUID = ObjectStreamClass.lookup(OnboardingStatusRequestDTO.class)
			.getSerialVersionUID();
	@SuppressWarnings("unused")
	public static final String TAG = "OnboardingStatusRequestDTO";
	public static final String EVENT_ID = TAG;

	/**
	 * Codes for PreviousStepAction. The field defaults to 0, which matches neither code until it
	 * is set.
	 */
	public static final int STEP_ACTION_DONE = 1;

	public static final int STEP_ACTION_SKIPPED = 2;
	public int PreviousStepAction;
	public int CurrentStepId;
	public String CRUDOperation = "U";
	public int PreviousStepId;
	/**
	 * Held as a long of milliseconds, since an int overflows once a millisecond count passes about
	 * 24.8 days.
	 */
	public long PreviousStepCompletedDateTimeInMillis;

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
