/*
 * Response record that pairs a Message and an int Type with a list of request detail entries.
 * GetEventId reports it under its TAG.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class OTCToRxProviderRequestDetailResponseDTO extends
                                                     DataObject {
	private static final long serialVersionUID = ObjectStreamClass.lookup(OTCToRxProviderRequestDetailResponseDTO.class)
			.getSerialVersionUID();
	@SuppressWarnings("unused")
	public static final String TAG = "OTCToRxProviderRequestDetailResponseDTO";
	public static final String EVENT_ID = TAG;
	public String Message;
	/**
	 * Starts as "U" on each new instance, and nothing in this class changes it.
	 */
	public String CRUDOperation = "U";
	public IWDObjectList OTCToRxProviderRequestDetailList;
	public int Type;

	/* 
	 * (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
	@Override
	public String GetClassName() {
		// Returns the runtime class's simple name, so a subclass reports its own name while
		// GetEventId still returns this class's TAG.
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
