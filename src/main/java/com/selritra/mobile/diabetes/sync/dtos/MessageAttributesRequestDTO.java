/*
 * Carries a message's like/unlike and favourite state with its entry time, sent for sync under a
 * fixed event id. It keeps no equality or cloning of its own, so these objects compare by
 * identity.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MessageAttributesRequestDTO extends DataObject {
	
	private static final long serialVersionUID =
			ObjectStreamClass.lookup(MessageAttributesRequestDTO.class).getSerialVersionUID();
	public String CRUDOperation;

	
	public long EntryDateTime;
	/**
	 * Expected to hold STATUS_LIKE (1) or STATUS_UNLIKE (2). Nothing here checks this, and the int
	 * default 0 is neither.
	 */
	public int LikeUnlikeStatus;
	public int FavoriteStatus;
	public String MessageId;
	
	public static final int STATUS_LIKE = 1;
	public static final int STATUS_UNLIKE = 2;
	
	
	public MessageAttributesRequestDTO() {
		this.CRUDOperation = "U";
	}
	
	/** Tag for logging purposes. */
	public static final String TAG = "MessageAttributesRequestDTO"; 
	public static final String EVENT_ID = "MessageAttributesRequestDTO";
	
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
