/*
 * Carries three doubles (lower limit, upper limit, value) and the Entity hooks for copying,
 * comparing and naming. Because every field is primitive, clone builds a fully independent copy by
 * assignment, and DeepCloneEntity returns that copy directly. Only these three fields count for
 * hashCode and equals, and both go through the doubles' bit patterns.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class BasalTitrationBelowTargetRangeDTO extends DataObject implements
		Cloneable {
	public static final String TAG = "BasalTitrationBelowTargetRangeDTO";
	public static final String EVENT_ID = "BasalTitrationBelowTargetRangeDTO";
	public double LowerLimit;
	public double UpperLimit;
	public double Value;

	public String CRUDOperation = "U";

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			BasalTitrationBelowTargetRangeDTO.class).getSerialVersionUID();

	public BasalTitrationBelowTargetRangeDTO clone()
			throws CloneNotSupportedException {
		BasalTitrationBelowTargetRangeDTO entity = new BasalTitrationBelowTargetRangeDTO();
		entity.LowerLimit = this.LowerLimit;
		entity.UpperLimit = this.UpperLimit;
		entity.Value = this.Value;
		return entity;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// temp holds each double's raw bits, so XORing its two 32-bit halves gives that field's
		// hash. For example, 1.0 (bits 0x3FF0000000000000) contributes 0x3FF00000.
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
		BasalTitrationBelowTargetRangeDTO other = (BasalTitrationBelowTargetRangeDTO) obj;
		// Bit-pattern comparison makes two NaN limits equal and keeps 0.0 apart from -0.0,
		// matching how hashCode treats them.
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
	 * The checked CloneNotSupportedException is rethrown as a DomainException, with the original
	 * attached through initCause.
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
	 * Uses the runtime class, so a subclass reports its own simple name; GetEventId below always
	 * returns the fixed constant.
	 */
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return BasalTitrationBelowTargetRangeDTO.EVENT_ID;
	}
}
