/*
 * Holds one tracked usage event (id, type, optional text and timestamp) as a record that can be
 * copied and compared by value. clone builds a new instance field by field and gives it its own
 * copy of the timestamp. equals and hashCode use the same four fields. DeepCloneEntity and
 * CompareEntity expose clone and equals through the framework's entity methods.
 */
package com.selritra.mobile.core.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class UsageDetailsDTO extends DataObject implements Cloneable {
	public static final String EVENT_ID = "UsageDetailsDTO";
	private static final long serialVersionUID = ObjectStreamClass.lookup(UsageDetailsDTO.class).getSerialVersionUID();
	public static final String TAG="UsageDetailsDTO";


	public int EventId;
	public int EventType;
	public String AdditionalInfo;
	public DateTimeInfoDTO TrackedDateTime;

	public String CRUDOperation = "U";

	/**
	 * Transient, so default Java serialization skips it. clone copies it, but equals and hashCode
	 * ignore it, so two events that differ only here compare equal.
	 */
	transient public long SyncDateTime;

	/**
	 * Builds the copy with the constructor instead of super.clone(), so nothing here raises
	 * CloneNotSupportedException. Strings are shared because they are immutable, while the
	 * timestamp is cloned so the copy does not share it.
	 */
	@Override
	public UsageDetailsDTO clone() throws CloneNotSupportedException {
		UsageDetailsDTO temp = new UsageDetailsDTO();
		temp.EventId = this.EventId;
		temp.EventType = this.EventType;
		if (this.AdditionalInfo != null) {
			temp.AdditionalInfo = this.AdditionalInfo;
		}
		if (this.TrackedDateTime != null) {
			temp.TrackedDateTime = this.TrackedDateTime.clone();
		}
		temp.SyncDateTime = this.SyncDateTime;
		return temp;
	}

	/**
	 * Uses the same fields as equals, so equal objects hash alike. For example, EventId 2,
	 * EventType 3 and both references null give 31*1+2=33, then 31*33+3=1026, then 31806, then
	 * 985986.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + EventId;
		result = prime * result + EventType;
		result = prime * result + ((AdditionalInfo == null) ? 0 : AdditionalInfo.hashCode());
		result = prime * result + ((TrackedDateTime == null) ? 0 : TrackedDateTime.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Compares exact runtime classes, so an instance of a subclass is never equal to a plain
		// UsageDetailsDTO.
		if (getClass() != obj.getClass()) {
			return false;
		}
		UsageDetailsDTO other = (UsageDetailsDTO) obj;
		if (EventId != other.EventId) {
			return false;
		}
		if (EventType != other.EventType) {
			return false;
		}
		if (AdditionalInfo == null) {
			if (other.AdditionalInfo != null) {
				return false;
			}
		} else if (!AdditionalInfo.equals(other.AdditionalInfo)) {
			return false;
		}
		if (TrackedDateTime == null) {
			if (other.TrackedDateTime != null) {
				return false;
			}
		} else if (!TrackedDateTime.equals(other.TrackedDateTime)) {
			return false;
		}
		return true;
	}

	/**
	 * Turns the checked clone exception into a DomainException and keeps the original as its
	 * cause.
	 */
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return (Entity) this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException de = new DomainException();
			de.initCause(e);
			throw de;
		}
	}

	public boolean CompareEntity(Entity toCompare) {
		if (this.equals(toCompare)) {
			return true;
		} else {
			return false;
		}
	}

	public String GetClassName() {
		return getClass().getSimpleName();
	}

	public String GetEventId() {
		return EVENT_ID;
	}
}
