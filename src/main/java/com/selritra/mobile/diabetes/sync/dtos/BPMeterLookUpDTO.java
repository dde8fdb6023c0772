/*
 * Holds one meter record (serial number, identifiers, image, name, last-sync time, status) as
 * public fields and supplies the copy, equality and naming hooks that DataObject's Entity contract
 * calls for. DeepCloneEntity gets its copy from clone, and CompareEntity decides sameness through
 * equals. Adding or removing a field therefore means editing clone, hashCode and equals together,
 * so that equal objects keep hashing alike.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class BPMeterLookUpDTO extends DataObject implements Cloneable {
	/**
	 * Codes for create, update and delete; nothing in this class restricts Status to these three
	 * values.
	 */
	public static final int BPMETER_STATUS_CREATE = 1;
	public static final int BPMETER_STATUS_UPDATE = 2;
	public static final int BPMETER_STATUS_DELETE = 3;
	public static final String TAG = "BPMeterLookUpDTO";
	public static final String EVENT_ID = "BPMeterLookUpDTO";
	public String SerialNumber;
	public String MeterId;
	public int PeriPheralID;
	public String Image;
	public String ModelId;
	public String MakeId;
	public String Name;
	public long LastSyncDateTime;
	public int Status;
	/**
	 * Transient, so Java serialization skips it and a deserialized object holds false; hashCode
	 * and equals also ignore it.
	 */
	public transient boolean IsPaired;
	/**
	 * Each new instance starts with "U"; the value plays no part in hashCode or equals.
	 */
	public String CRUDOperation = "U";

	private static final long serialVersionUID = ObjectStreamClass.lookup( BPMeterLookUpDTO.class ).getSerialVersionUID();

	/**
	 * Builds the copy with the no-arg constructor and plain assignments rather than Object.clone;
	 * String references are shared, and String is immutable.
	 */
	public BPMeterLookUpDTO clone() throws CloneNotSupportedException {
		BPMeterLookUpDTO entity = new BPMeterLookUpDTO();
		entity.SerialNumber = this.SerialNumber;
		entity.MeterId = this.MeterId;
		entity.PeriPheralID = this.PeriPheralID;
		entity.Image = this.Image;
		entity.ModelId = this.ModelId;
		entity.MakeId = this.MakeId;
		entity.Name = this.Name;
		entity.LastSyncDateTime = this.LastSyncDateTime;
		entity.Status = this.Status;
		entity.IsPaired = this.IsPaired;
		return entity;
	}

	@Override
	public int hashCode() {
		// Each field is folded in as result = 31 * result + fieldHash, with null counting as 0 and
		// int overflow wrapping; e.g. a null SerialNumber turns the starting 1 into 31 after the
		// first step.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.SerialNumber == null) ? 0 : this.SerialNumber.hashCode());
		result = prime * result + ((this.MeterId == null) ? 0 : this.MeterId.hashCode());
		result = prime * result + this.PeriPheralID;
		result = prime * result + ((this.Image == null) ? 0 : this.Image.hashCode());
		result = prime * result + ((this.ModelId == null) ? 0 : this.ModelId.hashCode());
		result = prime * result + ((this.MakeId == null) ? 0 : this.MakeId.hashCode());
		result = prime * result + ((this.Name == null) ? 0 : this.Name.hashCode());
		// Folds the 64-bit time into 32 bits by XORing its high half onto its low half; e.g. 2^32
		// + 5 gives 1 ^ 5 = 4.
		result = prime * result + (int) (this.LastSyncDateTime ^ (this.LastSyncDateTime >>> 32));
		result = prime * result + this.Status;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance is never equal to one of this
		// class.
		if (getClass() != obj.getClass())
			return false;
		BPMeterLookUpDTO other = (BPMeterLookUpDTO) obj;
		if (this.SerialNumber == null) {
			if (other.SerialNumber != null)
				return false;
		} else if (!this.SerialNumber.equals(other.SerialNumber))
			return false;
		if (this.MeterId == null) {
			if (other.MeterId != null)
				return false;
		} else if (!this.MeterId.equals(other.MeterId))
			return false;
		if (this.PeriPheralID != other.PeriPheralID)
			return false;
		if (this.Image == null) {
			if (other.Image != null)
				return false;
		} else if (!this.Image.equals(other.Image))
			return false;
		if (this.ModelId == null) {
			if (other.ModelId != null)
				return false;
		} else if (!this.ModelId.equals(other.ModelId))
			return false;
		if (this.MakeId == null) {
			if (other.MakeId != null)
				return false;
		} else if (!this.MakeId.equals(other.MakeId))
			return false;
		if (this.Name == null) {
			if (other.Name != null)
				return false;
		} else if (!this.Name.equals(other.Name))
			return false;
		if (this.LastSyncDateTime != other.LastSyncDateTime)
			return false;
		if (this.Status != other.Status)
			return false;
		return true;
	}

	/**
	 * Any CloneNotSupportedException from clone reaches callers as a DomainException that carries
	 * it as the cause.
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException domainException = new DomainException();
			domainException.initCause(e);
			throw domainException;
		}
	}

	@Override
	public boolean CompareEntity(Entity otherEntity) {
		return equals(otherEntity);
	}

	/**
	 * Reports the runtime class, so a subclass reports its own name, while GetEventId stays the
	 * fixed constant.
	 */
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return BPMeterLookUpDTO.EVENT_ID;
	}
}
