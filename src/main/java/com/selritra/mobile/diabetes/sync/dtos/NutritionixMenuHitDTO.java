/*
 * Pairs an _id string with a nested NutritionixFoodFieldsDTO as a DataObject entity. Identity,
 * hashing and copying cover both members, and the nested part is handled through its own equals,
 * hashCode and clone. DeepCloneEntity and CompareEntity route the framework Entity calls to clone
 * and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * 
 * DTO for Nutritionix Hit Menu<br>
 * 
 */
public class NutritionixMenuHitDTO extends DataObject implements Cloneable{

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(NutritionixMenuHitDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = NutritionixMenuHitDTO.class
			.getSimpleName();

	public static final String TAG = NutritionixMenuHitDTO.class
			.getSimpleName();

	/**
	 * CRUD Operation
	 */
	public String CRUDOperation;
	
	/**
	 * The JSON Object ID
	 */
	public String _id;

	
	/**
	 * The JSON Object Fields
	 */
	public NutritionixFoodFieldsDTO fields;

	
	
	public NutritionixMenuHitDTO() {
	}

	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each null member contributes 0, so an instance with both null hashes to 961.
		result = prime * result + ((_id == null) ? 0 : _id.hashCode());
		result = prime * result + ((fields == null) ? 0 : fields.hashCode());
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
		NutritionixMenuHitDTO other = (NutritionixMenuHitDTO) obj;
		if (_id == null) {
			if (other._id != null)
				return false;
		} else if (!_id.equals(other._id))
			return false;
		// The nested fields object decides its own equality, so how deep this comparison goes
		// depends on NutritionixFoodFieldsDTO.equals.
		if (fields == null) {
			if (other.fields != null)
				return false;
		} else if (!fields.equals(other.fields))
			return false;
		return true;
	}



	@Override
	public NutritionixMenuHitDTO clone() throws CloneNotSupportedException {
		NutritionixMenuHitDTO clone = new NutritionixMenuHitDTO();
		clone._id = this._id;
		
		// The nested object is cloned rather than shared, so editing the copy's fields leaves the
		// source untouched; a null fields stays null.
		if(this.fields != null){
			clone.fields = this.fields.clone();
		}
			
		return clone;
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {

		Entity clone = null;
		// A CloneNotSupportedException from the nested fields clone reaches the caller as a
		// DomainException with the original as its cause.
		try {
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
