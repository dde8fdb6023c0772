/*
 * Holds a target range, with lower and upper limits and a value; the lookup DTO uses it as its
 * InTargetRange part. clone copies the three doubles into a new instance. equals compares their
 * bit patterns and hashCode folds those same bits. DeepCloneEntity and CompareEntity route the
 * Entity API to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class BasalTitrationInTargetRangeDTO extends DataObject implements Cloneable  {
	private static final long serialVersionUID = ObjectStreamClass
	.lookup(BasalTitrationInTargetRangeDTO.class)
	.getSerialVersionUID();
	public static final String TAG = "BasalTitrationInTargetRangeDTO";
	public static final String EVENT_ID = "BasalTitrationInTargetRangeDTO";

	@Override
	public String GetEventId()
	{
		return EVENT_ID;
	}
	
	@Override
	 public String GetClassName() {
		return this.getClass().getSimpleName();
	}
	
	/**
	 * Starts as "U". It is not copied by clone and is ignored by equals and hashCode.
	 */
	public String CRUDOperation = "U";
	public double LowerLimit;
	public double UpperLimit;
	public double Value;
	
	@Override
	public BasalTitrationInTargetRangeDTO clone() throws CloneNotSupportedException {
		// Only primitive fields are copied, so the new instance shares nothing with the source.
		BasalTitrationInTargetRangeDTO clone = new BasalTitrationInTargetRangeDTO();
		clone.LowerLimit = this.LowerLimit;
		clone.UpperLimit = this.UpperLimit;
		clone.Value	 = this.Value;
		return clone;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		
		long tempLowerLimit = Double.doubleToLongBits(LowerLimit);
		result = prime* result + (int) (tempLowerLimit ^ (tempLowerLimit >>> 32));
		
		long tempUpperLimit = Double.doubleToLongBits(UpperLimit);
		result = prime* result + (int) (tempUpperLimit ^ (tempUpperLimit >>> 32));
		
		long tempValue = Double.doubleToLongBits(Value);
		// >>> binds tighter than ^, so this is the same high-XOR-low fold used for the two limits.
		result = prime * result + (int) (tempValue >>> 32 ^ tempValue);
	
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
		BasalTitrationInTargetRangeDTO other = (BasalTitrationInTargetRangeDTO) obj;
		// Bit-pattern comparison: NaN equals NaN and 0.0 differs from -0.0, which keeps equals
		// consistent with hashCode.
		if (Double.doubleToLongBits(LowerLimit) != Double.doubleToLongBits(other.LowerLimit))
			return false;
		if (Double.doubleToLongBits(UpperLimit) != Double.doubleToLongBits(other.UpperLimit))
			return false;
		if (Double.doubleToLongBits(Value) != Double.doubleToLongBits(other.Value))
			return false;
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			// Rethrows any CloneNotSupportedException as a DomainException, keeping the original
			// as its cause.
			return (Entity) this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException domainException = new DomainException();
			domainException.initCause(e);
			throw domainException;
		}
	}
	
	@Override
	public boolean CompareEntity(Entity compareTo) {
		return this.equals(compareTo);
	}
}
