/*
 * Carries a patient's video call request under a fixed event id. It holds the problem description,
 * the preferred time zone, offset, date-time and language, the requested time slot, the request
 * time, a status and a list of days of the week.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

public class PatientVideoCallScheduleRequestDTO extends DataObject{

	private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(PatientVideoCallScheduleRequestDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = "PatientVideoCallScheduleRequestDTO";
	public static final String TAG = EVENT_ID;

	public String CRUDOperation="U";
	public long PatientID;
	public int Status;
	public String PatientProblemDescription;
	public String CallPreferedTimeZone;
	public int CallPreferedTimeZoneOffset;
	public long CallPreferedDateTime;
	public int PreferedLangID;
	public long PatientCallRequestedDateTime;
	public String TimeSlot;
	public IWDObjectList DayOfTheWeekList;
	
	/**
	 * Reports the simple name of the runtime class, so it can differ from the constant event id.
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
