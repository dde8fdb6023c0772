/*
 * Represents a successful usage-tracking reply, made of a sync timestamp, a Type code and an
 * optional Message, plus an in-memory list of UsageDetailsDTO events. clone deep-copies that list
 * by cloning each event. equals and hashCode look only at SyncDateTime, Type and Message, so two
 * replies with different event lists still compare equal and hash alike. DeepCloneEntity and
 * CompareEntity wrap clone and equals for the framework.
 */
package com.selritra.mobile.core.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class UsageTrackingSuccessResponseDTO extends DataObject implements Cloneable {
	public static final String EVENT_ID = "UsageTrackingSuccessResponseDTO";
	private static final long serialVersionUID = ObjectStreamClass.lookup(UsageTrackingSuccessResponseDTO.class).getSerialVersionUID();
	public static final String TAG="UsageTrackingSuccessResponseDTO";
	
	/**
	 * Unlike the field of the same name in UsageDetailsDTO, this one is serialized and also takes
	 * part in equality.
	 */
	public long SyncDateTime;	
	public int Type;
	public String Message ;		
	
	//is not cached
	public transient IWDObjectList UsageDetailList;//UsageDetailsDTO[]
	
	public String CRUDOperation = "U";
	
	public UsageTrackingSuccessResponseDTO clone() throws CloneNotSupportedException {
		UsageTrackingSuccessResponseDTO temp = new UsageTrackingSuccessResponseDTO();
		temp.SyncDateTime = this.SyncDateTime;
		temp.Type = this.Type;
		if (this.Message != null) {
			temp.Message = this.Message;
		}

		// Each element is cast to UsageDetailsDTO and cloned into a new list. A null list stays
		// null.
		if (this.UsageDetailList != null) {
			IWDObjectList tempList = new WDObjectList();
			for (int i = 0; i < this.UsageDetailList.Count(); i++) {
				tempList.AddItem(((UsageDetailsDTO) this.UsageDetailList.GetItem(i)).clone());
			}
			temp.UsageDetailList = tempList;
		}
		return temp;
	}
	
	
	/**
	 * Leaves out UsageDetailList to match equals. For example, with SyncDateTime 4294967298, Type
	 * 0 and a null Message, the result is 31*(31*(31+3)+0)+0 = 32674.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (SyncDateTime ^ (SyncDateTime >>> 32));
		result = prime * result + Type;
		result = prime * result + ((Message == null) ? 0 : Message.hashCode());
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
		UsageTrackingSuccessResponseDTO other = (UsageTrackingSuccessResponseDTO) obj;
		if (SyncDateTime != other.SyncDateTime) {
			return false;
		}
		if (Type != other.Type) {
			return false;
		}
		if (Message == null) {
			if (other.Message != null) {
				return false;
			}
		} else if (!Message.equals(other.Message)) {
			return false;
		}
		return true;
	}


	/**
	 * Any CloneNotSupportedException is rethrown as a DomainException that carries it as the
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
