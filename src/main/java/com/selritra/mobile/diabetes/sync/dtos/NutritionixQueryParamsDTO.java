/*
 * Carries a single brand_name string as a DataObject entity, with equality, hashing and cloning
 * defined over that one field only. DeepCloneEntity and CompareEntity forward to clone and equals
 * so the framework can copy and compare instances.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * DTO for Nutritionix Query Params<br>
 * 
 */
public class NutritionixQueryParamsDTO extends DataObject implements Cloneable{

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(NutritionixQueryParamsDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = NutritionixQueryParamsDTO.class
			.getSimpleName();

	public static final String TAG = NutritionixQueryParamsDTO.class
			.getSimpleName();

	/**
	 * CRUD Operation
	 */
	public String CRUDOperation;
	
	/**
	 * The JSON Brand Name
	 */
	public String brand_name;

	
	public NutritionixQueryParamsDTO() {
	}

	
	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null brand_name gives 31 * 1 + 0 = 31; otherwise the result is 31 plus the string's
		// hash.
		result = prime * result
				+ ((brand_name == null) ? 0 : brand_name.hashCode());
		return result;
	}




	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so subclasses never compare equal; CRUDOperation is ignored.
		if (getClass() != obj.getClass())
			return false;
		NutritionixQueryParamsDTO other = (NutritionixQueryParamsDTO) obj;
		if (brand_name == null) {
			if (other.brand_name != null)
				return false;
		} else if (!brand_name.equals(other.brand_name))
			return false;
		return true;
	}




	@Override
	public NutritionixQueryParamsDTO clone() throws CloneNotSupportedException {
		NutritionixQueryParamsDTO clone = new NutritionixQueryParamsDTO();
		// Sharing the immutable string is enough for an independent copy.
		clone.brand_name = this.brand_name;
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
			// The checked clone exception is rethrown as a DomainException carrying it as the
			// cause.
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
		// Null or an entity of another class yields false.
		return this.equals(entity);
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
