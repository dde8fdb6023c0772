/*
 * Carries one marketing-consent flag for sync under a fixed event id; the flag is meant to hold
 * one of the two constants below.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

public class PatientConsentRequestDTO extends DataObject {

	private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(PatientConsentRequestDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = "PatientConsentRequestDTO";
	public static final String TAG = EVENT_ID;
	
	public static final int ALLOW_MARKETING_MESSAGES_YES = 1;
	public static final int ALLOW_MARKETING_MESSAGES_NO = 2;

	/**
	 * Left unset it is 0, which matches neither constant.
	 */
	public int AllowMarketingMessages;
	public String CRUDOperation="U";
	
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
	

}
