/*
 * Carries two lists for one status update, ElogEntryList and DoseDetailList, each an
 * IWDObjectList, with CRUDOperation defaulting to "U". It only holds data and reports its simple
 * class name and a fixed event id.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class PremixDoseDetailStatusUpdateRequestDTO extends DataObject {
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(PremixDoseDetailStatusUpdateRequestDTO.class)
			.getSerialVersionUID();
	public static final String EVENT_ID = "PremixDoseDetailStatusUpdateRequestDTO";
	public static final String TAG = "PremixDoseDetailStatusUpdateRequestDTO";

	public String CRUDOperation = "U";
	public IWDObjectList ElogEntryList;
	public IWDObjectList DoseDetailList;

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
