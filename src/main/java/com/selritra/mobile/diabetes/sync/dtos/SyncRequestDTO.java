/*
 * Carries the two values of a sync request, a last-sync timestamp and a day count, with equality,
 * hashing and copying over exactly those two fields. CompareEntity delegates to equals, and
 * DeepCloneEntity returns the result of clone.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * SyncRequestDTO is the Request Thing object for Post data operation to the sync webservice
 *
 */
public class SyncRequestDTO extends DataObject implements Cloneable {
	private final static long serialVersionUID = ObjectStreamClass.lookup(
			SyncRequestDTO.class).getSerialVersionUID();
	public long LastSyncDateTime;
	public int RequestDataForDays;
	public SyncRequestDTO() {
		CRUDOperation = "U";
	}
	public String CRUDOperation;
	public static final String EVENT_ID = "SyncRequestDTO";
	public static final String TAG = "SyncRequestDTO";

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Same high/low XOR fold as Long.hashCode; a timestamp of 5 contributes 5 ^ 0 = 5, so with
		// RequestDataForDays 7 the hash is 31 * (31 + 5) + 7 = 1123.
		result = prime * result
				+ (int) (LastSyncDateTime ^ (LastSyncDateTime >>> 32));
		result = prime * result + RequestDataForDays;
		return result;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		SyncRequestDTO other = (SyncRequestDTO) o;
		if (LastSyncDateTime != other.LastSyncDateTime)
			return false;
		if (RequestDataForDays != other.RequestDataForDays)
			return false;
		return true;
	}

	public boolean CompareEntity(Entity entity) {
		return equals(entity);
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			// Wraps any CloneNotSupportedException in a DomainException that keeps the original as
			// its cause.
			return this.clone();
		} catch (CloneNotSupportedException t) {
			DomainException de = new DomainException();
			de.initCause(t);
			throw de;
		}
	}

	public SyncRequestDTO clone() throws CloneNotSupportedException {

		// CRUDOperation is not copied; the copy gets "U" from the constructor.
		SyncRequestDTO obj = new SyncRequestDTO();
		obj.LastSyncDateTime = this.LastSyncDateTime;
		obj.RequestDataForDays = this.RequestDataForDays;
		return obj;
	}

}
