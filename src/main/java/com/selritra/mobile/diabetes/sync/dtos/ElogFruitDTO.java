/*
 * Holds one fruit-log entry for sync: who created it, serving size, patient, entry time, status
 * and an optional nested ObservationDateTime. clone(), hashCode() and equals() cover the same
 * fields, all except CRUDOperation, and DeepCloneEntity and CompareEntity route through clone()
 * and equals().
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class ElogFruitDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(ElogFruitDTO.class).getSerialVersionUID();
	public static final String TAG = "ElogFruitDTO";

	public static final String EVENT_ID = "ElogFruitDTO";

	public String CreatedBy, EntryId;
	public int UpdateSourceId, ObservationStatus, ServingSize;
	public long PatientId, EntryDateTime;
	public DateTimeInfoDTO ObservationDateTime;

	/**
	 * Each new instance, copies from clone() included, starts with this value; equals() and
	 * hashCode() ignore it.
	 */
	public String CRUDOperation = "U";

	@Override
	public ElogFruitDTO clone() throws CloneNotSupportedException {
		// A new instance filled field by field; strings are shared, and the nested time object is
		// cloned below.
		ElogFruitDTO clonedElement = new ElogFruitDTO(); 
		clonedElement.CreatedBy = this.CreatedBy;		
		clonedElement.UpdateSourceId = this.UpdateSourceId;
		clonedElement.PatientId = this.PatientId;
		clonedElement.ObservationStatus = this.ObservationStatus;
		clonedElement.ServingSize = this.ServingSize;
		clonedElement.EntryDateTime = this.EntryDateTime;
		
		// Deep-copies the time so changes to the copy do not affect the source; null stays null.
		if(ObservationDateTime != null){
			clonedElement.ObservationDateTime = this.ObservationDateTime.clone();
		}
		clonedElement.EntryId = this.EntryId;
		
		return clonedElement;		
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((CreatedBy == null) ? 0 : CreatedBy.hashCode());
		result = prime * result + UpdateSourceId;
		// XOR-folds the 64-bit id into an int; for example 4294967297 (2^32 + 1) becomes 0.
		result = prime * result + (int) ((this.PatientId ^ (this.PatientId >>> 32)));
		result = prime * result + ObservationStatus;
		result = prime * result + ServingSize;
		result = prime * result + (int) ((this.EntryDateTime ^ (this.EntryDateTime >>> 32)));
		result = prime * result + ((ObservationDateTime == null) ? 0 : ObservationDateTime.hashCode());
		result = prime * result + ((EntryId == null) ? 0 : EntryId.hashCode());
		
		return result; 
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Exact class match, so subclasses never compare equal.
		if (getClass() != obj.getClass()) return false;
		ElogFruitDTO other = (ElogFruitDTO) obj;
		if (CreatedBy == null) {
			if (other.CreatedBy != null){
				return false;
			}
		} 
		else if (!CreatedBy.equals(other.CreatedBy)){
			return false;
		}
		if (UpdateSourceId != other.UpdateSourceId){
			return false;
		}
		if (this.PatientId != other.PatientId){
			return false;
		}
		if (ObservationStatus != other.ObservationStatus){
			return false;
		}
		if (ServingSize != other.ServingSize){
			return false;
		}	
		if (this.EntryDateTime != other.EntryDateTime){
			return false;
		}
		if (ObservationDateTime == null) {
			if (other.ObservationDateTime != null){
				return false;
			}
		} 
		else if (!ObservationDateTime.equals(other.ObservationDateTime)){
			return false;
		}
		if (EntryId == null) {
			if (other.EntryId != null){
				return false;
			}
		} 
		else if (!EntryId.equals(other.EntryId)){
			return false;
		}
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		return this.equals(entity);
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return ElogFruitDTO.EVENT_ID;
	}

}
