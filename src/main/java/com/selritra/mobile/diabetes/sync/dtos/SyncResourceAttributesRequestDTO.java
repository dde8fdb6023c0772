/*
 * Wraps a list of latest resource modification timestamps for a request and reports a fixed event
 * id and its simple class name. It defines no equality or cloning of its own, so any such
 * behaviour is inherited.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SyncResourceAttributesRequestDTO extends DataObject {

	private final static long serialVersionUID = ObjectStreamClass.lookup(
			SyncResourceAttributesRequestDTO.class).getSerialVersionUID();

	public IWDObjectList LatestResourceModifiedTimeStampList;

	public SyncResourceAttributesRequestDTO() {
		// CRUDOperation starts as "U"; the list field stays null until a caller sets it.
		CRUDOperation = "U";
	}
	public String CRUDOperation;
	public static final String EVENT_ID = "SyncResourceAttributesRequestDTO";
	public static final String TAG = "SyncResourceAttributesRequestDTO";

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

}
