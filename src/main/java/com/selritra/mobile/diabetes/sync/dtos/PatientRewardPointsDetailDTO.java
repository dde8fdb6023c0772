/*
 * Records one reward-points entry: the rule applied, the points earned, a reference entry and the
 * user entry time. SyncDateTime is transient, so Java serialization skips it, and a deserialized
 * instance reads 0 there until it is set again.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

public class PatientRewardPointsDetailDTO extends DataObject {

	private static final long serialVersionUID = java.io.ObjectStreamClass
			.lookup(PatientRewardPointsDetailDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = "PatientRewardPointsDetailDTO";
	public static final String TAG = EVENT_ID;

	public DateTimeInfoDTO UserEntryDateTime;
	public int RuleID;
	public int RewardPoints;
	public String ReferenceEntryID;
	public String CRUDOperation = "U";

	/**
	 * This is a transient, not persisted property.
	 */
	public transient long SyncDateTime;

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
