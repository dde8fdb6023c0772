/*
 * Holds one reward tier: an int level id, a name, and a long point range from MinPoints to
 * MaxPoints. Nothing here checks that the minimum is below the maximum, and the overrides return
 * the simple class name and EVENT_ID.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RewardTierLevelsLookUpDTO extends DataObject{
	public final static String EVENT_ID = "RewardTierLevelsLookUpDTO";
	public static final String TAG = "RewardTierLevelsLookUpDTO";
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(RewardTierLevelsLookUpDTO.class)
			.getSerialVersionUID();

	public int LevelId;
	public long MinPoints;
	public long MaxPoints;
	public String LevelName;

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
