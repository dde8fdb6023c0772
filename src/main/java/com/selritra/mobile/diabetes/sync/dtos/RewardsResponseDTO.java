/*
 * Has the same shape as the reward request: an IWDObjectList of point-detail entries and a nested
 * RewardSummaryLookUpDTO, both null until assigned. CRUDOperation defaults to "U", and the class
 * has the usual class-name and event-id overrides.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RewardsResponseDTO extends DataObject {
	public final static String EVENT_ID = "RewardsResponseDTO";
	public static final String TAG = "RewardsResponseDTO";
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(RewardsResponseDTO.class)
			.getSerialVersionUID();

	public IWDObjectList PatientRewardPointsDetailsList;
	public RewardSummaryLookUpDTO RewardSummary;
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
