/*
 * Describes one restaurant by restaurant_id and name as a DataObject entity. Both strings drive
 * equals, hashCode and clone alike, so two instances that compare equal also hash alike.
 * DeepCloneEntity and CompareEntity expose clone and equals through the framework Entity methods.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * 
 * DTO for Nutritionix Restaurant <br>
 * 
 */
public class NutritionixRestaurantDTO extends DataObject implements Cloneable{

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(NutritionixRestaurantDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = NutritionixRestaurantDTO.class
			.getSimpleName();

	public static final String TAG = NutritionixRestaurantDTO.class
			.getSimpleName();

	/**
	 * CRUD Operation
	 */
	public String CRUDOperation;

	/**
	 * The JSON Object restaurant_id
	 */
	public String restaurant_id;

	/**
	 * The JSON Object restaurant name
	 */
	public String name;

	@Override
	public NutritionixRestaurantDTO clone() throws CloneNotSupportedException {
		NutritionixRestaurantDTO clone = new NutritionixRestaurantDTO();
		// Both strings are immutable, so copying the references gives an independent instance.
		clone.restaurant_id = this.restaurant_id;
		clone.name = this.name;
		return clone;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// restaurant_id is mixed in first, so swapping the two values between fields normally
		// changes the hash.
		result = prime * result
				+ ((restaurant_id == null) ? 0 : restaurant_id.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match: subclasses never compare equal, and CRUDOperation does not take part.
		if (getClass() != obj.getClass())
			return false;
		NutritionixRestaurantDTO other = (NutritionixRestaurantDTO) obj;
		if (restaurant_id == null) {
			if (other.restaurant_id != null)
				return false;
		} else if (!restaurant_id.equals(other.restaurant_id))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	public NutritionixRestaurantDTO() {

	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity clone = null;
		try {
			// The checked clone exception is wrapped in a DomainException with the original kept
			// as the cause.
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
		// Null or any other entity class gives false through equals.
		return this.equals(entity);
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
}
