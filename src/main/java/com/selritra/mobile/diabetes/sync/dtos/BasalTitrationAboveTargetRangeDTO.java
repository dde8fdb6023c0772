/*
 * Holds a lower limit, an upper limit and a value as doubles, with the copy, equality and event-id
 * hooks used by the Entity framework. Every field is a primitive, so clone's field-by-field copy
 * already shares no state with the original, and DeepCloneEntity simply returns it.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class BasalTitrationAboveTargetRangeDTO extends DataObject implements Cloneable {
	public static final String TAG = "BasalTitrationAboveTargetRangeDTO";
	public static final String EVENT_ID = "BasalTitrationAboveTargetRangeDTO";
	public double LowerLimit;
	public double UpperLimit;
	public double Value;

	public String CRUDOperation = "U";

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			BasalTitrationAboveTargetRangeDTO.class).getSerialVersionUID();

	public BasalTitrationAboveTargetRangeDTO clone()
			throws CloneNotSupportedException {
		BasalTitrationAboveTargetRangeDTO entity = new BasalTitrationAboveTargetRangeDTO();
		entity.LowerLimit = this.LowerLimit;
		entity.UpperLimit = this.UpperLimit;
		entity.Value = this.Value;
		return entity;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each double is hashed through its bit pattern, with the high 32 bits XORed onto the low
		// 32 bits. For example, 0.0 contributes 0, while -0.0 contributes Integer.MIN_VALUE
		// because its sign bit is set.
		long temp;
		temp = Double.doubleToLongBits(this.LowerLimit);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(this.UpperLimit);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(this.Value);
		result = prime * result + (int) (temp ^ (temp >>> 32));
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
		BasalTitrationAboveTargetRangeDTO other = (BasalTitrationAboveTargetRangeDTO) obj;
		// Compares bit patterns rather than using ==, so NaN equals NaN and 0.0 differs from -0.0.
		// This keeps equals consistent with hashCode.
		if (Double.doubleToLongBits(this.LowerLimit) != Double
				.doubleToLongBits(other.LowerLimit))
			return false;
		if (Double.doubleToLongBits(this.UpperLimit) != Double
				.doubleToLongBits(other.UpperLimit))
			return false;
		if (Double.doubleToLongBits(this.Value) != Double
				.doubleToLongBits(other.Value))
			return false;
		return true;
	}

	/**
	 * Converts a CloneNotSupportedException into a DomainException that keeps the original as its
	 * cause.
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

	/**
	 * Returns false for null and for any Entity of another class.
	 */
	@Override
	public boolean CompareEntity(Entity otherEntity) {
		return equals(otherEntity);
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return BasalTitrationAboveTargetRangeDTO.EVENT_ID;
	}
}
