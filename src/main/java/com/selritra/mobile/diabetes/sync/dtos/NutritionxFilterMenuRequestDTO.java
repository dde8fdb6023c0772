/*
 * Holds two int bounds, gte and lte, as a DataObject entity whose CRUDOperation starts as "U".
 * equals, hashCode and clone cover only the two ints, and DeepCloneEntity and CompareEntity
 * forward to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * DTO for Nutritionx Filter Menu Request<br>
 * 
 */
public class NutritionxFilterMenuRequestDTO extends DataObject implements Cloneable{

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(NutritionxFilterMenuRequestDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = NutritionxFilterMenuRequestDTO.class
			.getSimpleName();

	public static final String TAG = NutritionxFilterMenuRequestDTO.class
			.getSimpleName();
	
	
	/**
	 * CRUD Operation
	 */
	public String CRUDOperation="U";

	/**
	 * Both default to 0, so any two instances whose bounds were never set compare equal.
	 */
	public int gte;
	public int lte;

	public NutritionxFilterMenuRequestDTO() {
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For gte 10 and lte 20 the result is 31 * (31 * 1 + 10) + 20 = 1291.
		result = prime * result + gte;
		result = prime * result + lte;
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
		NutritionxFilterMenuRequestDTO other = (NutritionxFilterMenuRequestDTO) obj;
		if (gte != other.gte)
			return false;
		if (lte != other.lte)
			return false;
		return true;
	}

	
	

	@Override
	public NutritionxFilterMenuRequestDTO clone()
			throws CloneNotSupportedException {
		// The new instance already carries "U" from the field initialiser before the two bounds
		// are copied.
		NutritionxFilterMenuRequestDTO clone = new NutritionxFilterMenuRequestDTO();
		clone.gte = this.gte;
		clone.lte = this.lte;
		return clone;
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {

		Entity clone = null;
		try {
			// The checked clone exception is rethrown as a DomainException with the original as
			// its cause.
			clone = this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
		return clone;
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		return this.equals(entity);
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
