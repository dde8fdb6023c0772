/*
 * Carries one patient's batch of usage events, identified by PatientId and SourceType, with the
 * events held in EventDetails. clone copies the scalar fields and then clones each listed event
 * into a fresh list, so the copy shares no event objects with the source. equals and hashCode
 * include the list through its own equals and hashCode. DeepCloneEntity and CompareEntity route to
 * clone and equals.
 */
package com.selritra.mobile.core.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class UsageTrackingRequestDTO extends DataObject implements Cloneable {
	public static final String EVENT_ID = "UsageTrackingRequestDTO"; 
	private static final long serialVersionUID = ObjectStreamClass.lookup(UsageTrackingRequestDTO.class).getSerialVersionUID();
	public static final String TAG="UsageTrackingRequestDTO";
	
	public long PatientId;
	public int SourceType;
	public IWDObjectList EventDetails;
	
	public String CRUDOperation = "U";


	public UsageTrackingRequestDTO clone() throws CloneNotSupportedException {
		UsageTrackingRequestDTO temp = new UsageTrackingRequestDTO();
		temp.PatientId = this.PatientId;
		temp.SourceType = this.SourceType;
		// A null list stays null in the copy, and an empty list becomes a new empty list. Every
		// element must be a UsageDetailsDTO, or the cast throws ClassCastException.
		if (this.EventDetails != null) {
			IWDObjectList tempEventDetails = new WDObjectList();
			for (int i = 0; i < this.EventDetails.Count(); i++) {
				tempEventDetails.AddItem(((UsageDetailsDTO) this.EventDetails.GetItem(i)).clone());
			}
			temp.EventDetails = tempEventDetails;
		}
		return temp;
	}


	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the high and low 32 bits of the long together. For example, PatientId 4294967298
		// (high word 1, low word 2) contributes 1 XOR 2 = 3.
		result = prime * result + (int) (PatientId ^ (PatientId >>> 32));
		result = prime * result + SourceType;
		result = prime * result + ((EventDetails == null) ? 0 : EventDetails.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		UsageTrackingRequestDTO other = (UsageTrackingRequestDTO) obj;
		if (PatientId != other.PatientId) {
			return false;
		}
		if (SourceType != other.SourceType) {
			return false;
		}
		if (EventDetails == null) {
			if (other.EventDetails != null) {
				return false;
			}
		} else if (!EventDetails.equals(other.EventDetails)) {
			return false;
		}
		return true;
	}

	/**
	 * Wraps CloneNotSupportedException in a DomainException with the original exception as its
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
