/*
 * Lookup record that pairs an int ObservationID with a TargetItemList. GetEventId reports it under
 * its TAG.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ObservationTargetLookUpDTO extends DataObject {
	private static final long serialVersionUID = ObjectStreamClass.lookup(ObservationTargetLookUpDTO.class)
			.getSerialVersionUID();
	@SuppressWarnings("unused")
	public static final String TAG = "ObservationTargetLookUpDTO";
	public static final String EVENT_ID = TAG;
	public int ObservationID;
	public IWDObjectList TargetItemList;
	public String CRUDOperation = "U";

	/* 
	 * (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
	@Override
	public String GetClassName() {
		// getSimpleName follows the runtime class, so a subclass would report its own name while
		// GetEventId still returns this TAG.
		return getClass().getSimpleName();
	}

	/* 
	 * (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetEventId()
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
