/*
 * Sync request carrying the latest XML lookup version string and a sync time as a DateTimeInfoDTO.
 * equals and hashCode compare both fields null-safely and ignore CRUDOperation. clone shares the
 * string reference and clones the time object, and DeepCloneEntity returns that copy through the
 * Entity API.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

/**
 * SyncUpdatesRequestDTO is the Request Thing object for Post data operation to
 * the sync webservice
 * 
 */
public class SyncUpdatesRequestDTO extends DataObject implements Cloneable {
	private final static long serialVersionUID = ObjectStreamClass.lookup(
			SyncUpdatesRequestDTO.class).getSerialVersionUID();
	public String LatestXMLLookupVersion;
	public DateTimeInfoDTO SyncDateTime;
	public SyncUpdatesRequestDTO() {
		CRUDOperation = "U";
	}
	public String CRUDOperation;
	public static final String EVENT_ID = "SyncUpdatesRequestDTO";
	public static final String TAG = "SyncUpdatesRequestDTO";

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
		// A null field contributes 0; e.g. with both fields null the hash is 31 * (31 * 1 + 0) + 0
		// = 961.
		result = prime
				* result
				+ ((LatestXMLLookupVersion == null) ? 0
						: LatestXMLLookupVersion.hashCode());
		result = prime * result
				+ ((SyncDateTime == null) ? 0 : SyncDateTime.hashCode());
		return result;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		SyncUpdatesRequestDTO other = (SyncUpdatesRequestDTO) o;
		// Two nulls count as equal; null against non-null is unequal in either direction.
		if (LatestXMLLookupVersion == null) {
			if (other.LatestXMLLookupVersion != null)
				return false;
		} else if (!LatestXMLLookupVersion.equals(other.LatestXMLLookupVersion))
			return false;
		if (SyncDateTime == null) {
			if (other.SyncDateTime != null)
				return false;
		} else if (!SyncDateTime.equals(other.SyncDateTime))
			return false;
		return true;
	}

	public boolean CompareEntity(Entity entity) {
		return equals(entity);
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			// The checked CloneNotSupportedException becomes a DomainException with the original
			// kept as cause.
			return this.clone();
		} catch (CloneNotSupportedException t) {
			DomainException de = new DomainException();
			de.initCause(t);
			throw de;
		}
	}

	public SyncUpdatesRequestDTO clone() throws CloneNotSupportedException {

		SyncUpdatesRequestDTO obj = new SyncUpdatesRequestDTO();
		// Sharing the reference is enough because Java strings are immutable.
		obj.LatestXMLLookupVersion = this.LatestXMLLookupVersion;

		// Left null in the copy when null here; otherwise the copy holds the object returned by
		// DateTimeInfoDTO.clone rather than the same reference.
		if (this.SyncDateTime != null) {
			obj.SyncDateTime = this.SyncDateTime.clone();
		}
		return obj;
	}

}
