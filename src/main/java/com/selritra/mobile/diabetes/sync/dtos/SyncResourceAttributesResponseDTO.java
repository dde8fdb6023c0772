/*
 * Pairs a list of learning library resources with a sync timestamp as a response object. It
 * reports a fixed event id and its simple class name and adds no equality or cloning, so those are
 * inherited.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * SyncResourceAttributesResponseDTO is the response Thing DataObject for downloading
 * the data from the web service
 * 
 */
public class SyncResourceAttributesResponseDTO extends DataObject {

	private final static long serialVersionUID = ObjectStreamClass.lookup(
			SyncResourceAttributesResponseDTO.class).getSerialVersionUID();

	public IWDObjectList LearningLibraryResourcesList;
	/**
	 * Not transient here, unlike the field of the same name in SymptomTrackerSyncDTO, so default
	 * serialization includes it.
	 */
	public long SyncDateTime;

	public SyncResourceAttributesResponseDTO() {
		CRUDOperation = "U";
	}
	public String CRUDOperation;
	public static final String EVENT_ID = "SyncResourceAttributesResponseDTO";
	public static final String TAG = "SyncResourceAttributesResponseDTO";

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public String GetClassName() {
		// getSimpleName reads the runtime class, so a subclass reports its own name while
		// GetEventId still returns this class's constant.
		return getClass().getSimpleName();
	}

}
