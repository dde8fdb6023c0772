/*
 * Carries a notification's Type and a days-left value. Equality, hashing and cloning use only
 * these two fields. CRUDOperation starts as "U" from its initializer and takes no part in equals
 * or hashCode.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class NotificationDTO extends DataObject implements Cloneable {
	
	private static final long serialVersionUID =
			ObjectStreamClass.lookup(NotificationDTO.class).getSerialVersionUID();
	/** Type of notification. */
	public int Type;
	/**
	 * This is a String, so equals compares the text exactly: "5" and "05" count as different.
	 */
	public String NumberOfDaysLeft;
	public String CRUDOperation = "U";
	

	@Override
	public NotificationDTO clone()
	throws CloneNotSupportedException {
		// The copy gets CRUDOperation "U" from the field initializer, not from this object.
		NotificationDTO m = new NotificationDTO();
		m.Type = Type;
		m.NumberOfDaysLeft = NumberOfDaysLeft;
		return m;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: Type 2 and a null NumberOfDaysLeft give 31*1+2 = 33, then 31*33+0 = 1023.
		result = prime * result + Type;
		result = prime * result
		+ ((NumberOfDaysLeft == null) ? 0 : NumberOfDaysLeft.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NotificationDTO other = (NotificationDTO) obj;
		if (Type != other.Type)
			return false;
		if (NumberOfDaysLeft == null) {
			if (other.NumberOfDaysLeft != null)
				return false;
		} else if (!NumberOfDaysLeft.equals(other.NumberOfDaysLeft))
			return false;
		return true;
	}
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return clone();
		} catch(CloneNotSupportedException e) {
			// Any clone failure surfaces as a DomainException that keeps the original exception as
			// its cause.
			DomainException dex = new DomainException();
			dex.initCause(e);
			throw dex;
		}
	}
	@Override
	public boolean CompareEntity(Entity entity) {
		return equals(entity);
	}
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	/** Tag for logging purposes. */
	public static final String TAG = "NotificationDTO";
	public static final String EVENT_ID = "NotificationDTO";

	/**
	 * The values Type is expected to hold. Type is a plain int and nothing here checks it.
	 */
	public static final int NOTIFICATION_TYPE_ADD_PROVIDER = 1;
	public static final int NOTIFICATION_TYPE_PAIR_METER = 2;
	public static final int NOTIFICATION_TYPE_LINK_OTR_ACCOUNT = 3;
	public static final int NOTIFICATION_TYPE_HIPAA_AUTH_REQUIRED = 4;

	/**
	 * @return Returns this class's event id {@link #EVENT_ID}. 
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
