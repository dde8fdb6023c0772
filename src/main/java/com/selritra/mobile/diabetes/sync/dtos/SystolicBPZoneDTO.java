/*
 * Describes one systolic blood pressure zone as an id with minimum and maximum values. hashCode,
 * equals and clone all cover exactly these three ints, so a clone of a SystolicBPZoneDTO equals
 * its source and CompareEntity reports field-for-field equality.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * SystolicBPZoneDTO is the Systolic blood pressure ZoneDTO
 * 
 */
public class SystolicBPZoneDTO extends DataObject implements Cloneable {
	private final static long serialVersionUID = ObjectStreamClass.lookup(
			SystolicBPZoneDTO.class).getSerialVersionUID();
	public int BPZoneID;
	/**
	 * Both bounds are stored as given; this class enforces no ordering between minimum and
	 * maximum.
	 */
	public int MinimumBPValue;
	public int MaximumBPValue;
	public SystolicBPZoneDTO() {
		CRUDOperation = "U";
	}
	public String CRUDOperation;
	public static final String EVENT_ID = "SystolicBPZoneDTO";
	public static final String TAG = "SystolicBPZoneDTO";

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
		// Worked example: zone 2 with bounds 120 and 139 gives ((31 + 2) * 31 + 120) * 31 + 139 =
		// 35572.
		result = prime * result + BPZoneID;
		result = prime * result + MinimumBPValue;
		result = prime * result + MaximumBPValue;
		return result;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		SystolicBPZoneDTO other = (SystolicBPZoneDTO) o;
		if (BPZoneID != other.BPZoneID)
			return false;
		if (MinimumBPValue != other.MinimumBPValue)
			return false;
		if (MaximumBPValue != other.MaximumBPValue)
			return false;
		return true;
	}

	public boolean CompareEntity(Entity entity) {
		return equals(entity);
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		// Wraps a CloneNotSupportedException in a DomainException that carries it as cause.
		try {
			return this.clone();
		} catch (CloneNotSupportedException t) {
			DomainException de = new DomainException();
			de.initCause(t);
			throw de;
		}
	}

	public SystolicBPZoneDTO clone() throws CloneNotSupportedException {

		// The copy is built through the constructor, so its CRUDOperation is "U" whatever the
		// source holds.
		SystolicBPZoneDTO obj = new SystolicBPZoneDTO();
		obj.BPZoneID = this.BPZoneID;
		obj.MinimumBPValue = this.MinimumBPValue;
		obj.MaximumBPValue = this.MaximumBPValue;
		return obj;
	}

}
