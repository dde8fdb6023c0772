/*
 * Holds the credentials, entry source and observation time for an account deletion request, under
 * a fixed event id.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

public class PatientDeleteAccountRequestDTO extends DataObject {

	private static final long serialVersionUID = java.io.ObjectStreamClass
			.lookup(PatientDeleteAccountRequestDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = "PatientDeleteAccountRequestDTO";
	public static final String TAG = EVENT_ID;

	public String UserName;
	public String Password;
	public int EntrySourceID;
	public DateTimeInfoDTO ObservationDateTime;
	public String CRUDOperation = "U";

	/**
	 * Uses the runtime class, so a subclass reports its own simple name while GetEventId still
	 * returns this class's constant.
	 */
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
