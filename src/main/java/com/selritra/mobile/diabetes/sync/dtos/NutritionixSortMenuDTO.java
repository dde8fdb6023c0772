/*
 * Holds one sort instruction, a field string and an order string, as a DataObject entity. equals,
 * hashCode and clone all cover exactly these two strings. DeepCloneEntity and CompareEntity
 * forward to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * DTO for Nutritionix Sort Menu<br>
 * 
 */
public class NutritionixSortMenuDTO extends DataObject implements Cloneable{

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(NutritionixSortMenuDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = NutritionixSortMenuDTO.class
			.getSimpleName();

	public static final String TAG = NutritionixSortMenuDTO.class
			.getSimpleName();

	/**
	 * CRUD Operation
	 */
	public String CRUDOperation;

	/**
	 * The JSON Object field
	 */
	public String field;

	/**
	 * The JSON Object order
	 */
	public String order;

	public NutritionixSortMenuDTO() {
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// field is mixed in before order; with both null the result is 31 * (31 * 1 + 0) + 0 =
		// 961.
		result = prime * result + ((field == null) ? 0 : field.hashCode());
		result = prime * result + ((order == null) ? 0 : order.hashCode());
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
		// Comparison is positional, so field "a" with order "b" is not equal to field "b" with
		// order "a".
		NutritionixSortMenuDTO other = (NutritionixSortMenuDTO) obj;
		if (field == null) {
			if (other.field != null)
				return false;
		} else if (!field.equals(other.field))
			return false;
		if (order == null) {
			if (other.order != null)
				return false;
		} else if (!order.equals(other.order))
			return false;
		return true;
	}

	@Override
	public NutritionixSortMenuDTO clone() throws CloneNotSupportedException {
		NutritionixSortMenuDTO clone = new NutritionixSortMenuDTO();
		// The copy shares the immutable strings, which is enough for an independent instance.
		clone.field = this.field;
		clone.order = this.order;
		return clone;
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity clone = null;
		// The checked clone exception surfaces as a DomainException with the original as cause.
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
		// Null or an entity of another class gives false.
		return this.equals(entity);
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
