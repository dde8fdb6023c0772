/*
 * Wraps a sync timestamp and a list of symptom entries as SymptomTrackerRequestDTO objects. clone
 * rebuilds the list by cloning each request, and each request clones its own answers, so copying a
 * response copies the entries at every level. equals and hashCode use the timestamp and the list.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SymptomTrackerResonseDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(SymptomTrackerResonseDTO.class).getSerialVersionUID();

	/**
	 * Not transient here, unlike the request's field of the same name, so it is serialized and
	 * counts in equals and hashCode.
	 */
	public long SyncDateTime;

	public final static int SYMPTOM_TRACKER_STABLE = 1;
	public final static int SYMPTOM_TRACKER_UNSTABLE = 2;	

	public IWDObjectList SymptomTrackerList;

	public final static String EVENT_ID = "SymptomTrackerResonseDTO";
	public final static String TAG = "SymptomTrackerResonseDTO";

	public String CRUDOperation = "U";

	@Override
	public SymptomTrackerResonseDTO clone() throws CloneNotSupportedException {

		SymptomTrackerResonseDTO copy = new SymptomTrackerResonseDTO();

		copy.SyncDateTime = this.SyncDateTime;
		// A null list stays null. Each item must be a SymptomTrackerRequestDTO, or the cast throws
		// ClassCastException.
		if (this.SymptomTrackerList != null) {
			WDObjectList list = new WDObjectList();

			for (int i = 0; i < this.SymptomTrackerList.Count(); i++) {
				final SymptomTrackerRequestDTO Tracker = (SymptomTrackerRequestDTO) this.SymptomTrackerList.GetItem(i);
				final SymptomTrackerRequestDTO clonedTracker = Tracker.clone();
				list.AddItem(clonedTracker);
			}
			copy.SymptomTrackerList = list;
		}		

		return copy;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Same high-to-low XOR fold as Long.hashCode. A timestamp of 0x100000001 adds 0 here.
		result = prime * result + (int) (SyncDateTime ^ (SyncDateTime >>> 32));
		result = prime * result
				+ ((SymptomTrackerList == null) ? 0 : SymptomTrackerList.hashCode());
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
		SymptomTrackerResonseDTO other = (SymptomTrackerResonseDTO) obj;
		if (SyncDateTime != other.SyncDateTime)
			return false;
		if (SymptomTrackerList == null) {
			if (other.SymptomTrackerList != null)
				return false;
		} else if (!SymptomTrackerList.equals(other.SymptomTrackerList))
			return false;
		return true;
	}
	
	@Override
	public Entity DeepCloneEntity() throws DomainException 
	{
		try
		{
			return this.clone();
		}catch (CloneNotSupportedException ex) 
		{
			DomainException domainException = new DomainException();
			domainException.initCause(ex);
			throw domainException;
		}		
	}

	@Override
	public boolean CompareEntity(Entity obj) 
	{
		return this.equals(obj);
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}


	@Override
	public String GetEventId() {
		return EVENT_ID;
	}



}
