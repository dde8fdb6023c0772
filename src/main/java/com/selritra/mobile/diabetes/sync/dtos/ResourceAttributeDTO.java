/*
 * Holds per-resource state as plain public fields: read, like and favourite values, an entry
 * source, and millisecond timestamps. The overrides return the simple class name and EVENT_ID.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ResourceAttributeDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(ResourceAttributeDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "ResourceAttributeDTO";
	public static final String TAG = "ResourceAttributeDTO";
	/**
	 * The read pair and the like pair share the values 1 and 2, so a bare 1 means something only
	 * alongside the field that holds it; the default 0 matches neither pair.
	 */
	public static final int RESOURCE_STATUS_UNREAD = 1;
	public static final int RESOURCE_STATUS_READ = 2;
	public static final int RESOURCE_STATUS_LIKE = 1;
	public static final int RESOURCE_STATUS_DISLIKE = 2;
	public final static int ENTRY_SOURCEID_MOBILE = 1;
	public String ResourceId;
	public int ContentType;
	public int ReadUnreadStatus;
	public int LikeUnlikeStatus;
	public int IsFavorite;
	public int EntrySourceId;
	public long UpdatedDateTimeInMillis;
	public long LessonsUnlockedStartDateTime;
	public String ResourceParentId;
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
