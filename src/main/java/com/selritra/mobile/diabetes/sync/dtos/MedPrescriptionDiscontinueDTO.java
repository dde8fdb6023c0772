/*
 * Carries the data for discontinuing one prescription: its IDs, a discontinue date, a stop reason
 * ID and text, and a row version.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MedPrescriptionDiscontinueDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			MedPrescriptionDiscontinueDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = "MedPrescriptionDiscontinueDTO";

	public static final String TAG = "MedPrescriptionDiscontinueDTO";

	public String PrescriptionGUID;
	public long PrescriptionID;
	public long PatientID;
	public long DiscontinueDate;
	public int PrescriptionStopReasonID;
	public String PrescriptionStopReason;
	public String RowVersionID;

	/**
	 * Each new instance starts as "U"; nothing in this class changes it.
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
