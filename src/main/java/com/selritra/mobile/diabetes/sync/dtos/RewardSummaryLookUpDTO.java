/*
 * Holds a reward summary as plain fields: a running point total as a long, an int entry source id,
 * and several last-calculated and last-sync times as longs. It has the usual class-name and
 * event-id overrides.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RewardSummaryLookUpDTO extends DataObject {
	public final static String EVENT_ID = "RewardSummaryLookUpDTO";
	public static final String TAG = "RewardSummaryLookUpDTO";
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(RewardSummaryLookUpDTO.class).getSerialVersionUID();

	public long LastBGCalculatedDate;
	public long LastMealCalculatedDate;
	public long LastMobileSyncDate;
	public long TotalRewardPoints;
	public int EntrySourceID;
	public long LastMedicationCalculatedDate;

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
