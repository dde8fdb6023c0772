/*
 * Holds an integer from/to pair with copying, hashing and value equality for the DataObject/Entity
 * framework, and is the range type embedded in the carbohydrate filter. clone copies both ints
 * into a new instance, DeepCloneEntity wraps that call, and CompareEntity passes its argument on
 * to equals. Nothing here requires from to be at most to.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class NutritionixCarbRangeDTO extends DataObject implements Cloneable
{
	public static final String TAG = "NutritionixCarbRangeDTO";
	public static final String EVENT_ID = "NutritionixCarbRangeDTO";
	private static final long serialVersionUID = ObjectStreamClass.lookup(NutritionixCarbRangeDTO.class).getSerialVersionUID();
	
	public int from;
	public int to;
	public String CRUDOperation;
	
	public NutritionixCarbRangeDTO() { }
	@Override
	public NutritionixCarbRangeDTO clone() throws CloneNotSupportedException {
		final NutritionixCarbRangeDTO copy = new NutritionixCarbRangeDTO();		
		copy.from = this.from;
		copy.to = this.to;
		return copy;
	}
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity clone = null;
		try 
		{
			clone = this.clone();
		} 
		catch (CloneNotSupportedException e) 
		{
			// Rewraps the checked exception as a DomainException with the original as its cause,
			// so callers working through Entity see only the framework exception.
			DomainException de = new DomainException();
			de.initCause(e);
			throw de;
		}
		return clone;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Worked example: from 10 and to 20 gives 31*1+10=41, then 41*31+20=1291; swapping them
		// gives 31+20=51, then 51*31+10=1591, so the hash depends on which bound holds which
		// value.
		result = prime * result + from;
		result = prime * result	+ to;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		NutritionixCarbRangeDTO other = (NutritionixCarbRangeDTO) obj;
		if (from != other.from) return false;
		// Two ranges are equal only when both bounds match exactly.
		if (to != other.to) return false;
		return true;
	}
	@Override
	public boolean CompareEntity(Entity p_compareEntity) {
		if(p_compareEntity != null && p_compareEntity instanceof NutritionixCarbRangeDTO)
			return this.equals((NutritionixCarbRangeDTO)p_compareEntity);
		return false;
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
