/*
 * Holds a sync reply with a single int, IsPreviousProviderPresent, which is 0 on a new instance.
 * CRUDOperation defaults to "U", and the class has the usual class-name and event-id overrides.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SHealthSyncResponseDTO extends DataObject {

	public final static String EVENT_ID = "SHealthSyncResponseDTO";
	public static final String TAG = "SHealthSyncResponseDTO";
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(SHealthSyncResponseDTO.class)
			.getSerialVersionUID();
	public String CRUDOperation = "U";
	public int IsPreviousProviderPresent;

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
